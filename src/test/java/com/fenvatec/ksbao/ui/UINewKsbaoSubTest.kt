/*
 * Tests the web-based subject screen: the page it loads, its chrome and view clients, the demo and
 * NewWXPay JavaScript interfaces, the menu's clear-data sheet and the back key's cookie capture.
 * Shared state lives in ApiUtils.API_URL, the Session singleton and AppContext properties. reset()
 * restores these before and after every test. The payment test points the API at a local
 * MockWebServer and polls the main looper while the requests run.
 */
package com.fenvatec.ksbao.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.fenvatec.gongcheng.Activity.R
import com.fenvatec.ksbao.AppContext
import com.fenvatec.ksbao.bean.Subject
import com.fenvatec.ksbao.core.Session
import com.fenvatec.ksbao.util.ApiUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UINewKsbaoSubTest {
    private val home = "https://m.exam-portal.example/phone/?appename=jz&&clientType=android&&ac=9012"
    private val apiUrl = ApiUtils.API_URL
    private val app get() = AppContext.getAppContext()

    /**
     * Running both before and after keeps a failed test's API URL or session from leaking into the
     * next one.
     */
    @Before @After
    fun reset() {
        ApiUtils.API_URL = apiUrl
        Session.getSession().subject = null
        Session.getSession().isLogin = false
    }

    private fun start() = Robolectric.buildActivity(UINewKsbaoSub::class.java, Intent().putExtra("appename", "jz")).setup().get()
    private fun web(a: UINewKsbaoSub) = shadowOf(a.findViewById<WebView>(R.id.webView))
    private fun sure(d: AlertDialog) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls for up to 20 seconds, idling the main looper every 10 ms so posted results get
     * handled, then asserts once more so a timeout fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun loadsTheWebAppAndTheOfflinePage() {
        val a = start()
        val view = a.findViewById<WebView>(R.id.webView)
        val web = shadowOf(view)
        assertEquals(home, web.lastLoadedUrl)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        web.webChromeClient.onProgressChanged(view, 100)
        assertFalse(progress.isShowing)
        // With a null JsResult this only checks that the handler does not throw.
        web.webChromeClient.onJsAlert(view, home, "hi", null)   // an alert after the content is set
        val page = "https://m.exam-portal.example/phone/html/a.html"
        // A link on the same site is loaded in the WebView itself and reported as handled.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, page) && web.lastLoadedUrl == page)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "http://other.example/x"))   // another site: the browser
        // The outside link leaves the WebView's last URL unchanged and starts a view intent that
        // carries it as data.
        assertEquals(page to "http://other.example/x", web.lastLoadedUrl to shadowOf(a).nextStartedActivity.dataString)
        web.webViewClient.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "$page?q='x")
        // The error page puts the failing URL in a single-quoted href, so its quote has to arrive
        // as &#39; to keep the attribute closed.
        assertTrue(web.lastLoadData.data.contains("<a href='$page?q=&#39;x'"))
        web.webChromeClient.onJsAlert(view, page, "hi", null)
    }

    @Test
    fun clickonAndroidOpensTheOldVersion() {
        val a = start()
        (web(a).getJavascriptInterface("demo") as UINewKsbaoSub.DemoJavaScriptInterface).clickonAndroid("true")
        // Without a session subject the switch goes to the subject category screen, stores version
        // old and finishes.
        assertEquals(UISubjectCategory::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals("old", app.getProperty("version"))
        assertTrue(a.isFinishing)

        Session.getSession().subject = Subject()
        val b = start()
        (web(b).getJavascriptInterface("demo") as UINewKsbaoSub.DemoJavaScriptInterface).clickonAndroid("true")
        val center = shadowOf(b).nextStartedActivity
        // With a subject already chosen it goes to the subject center instead, flagged as coming
        // from the new version.
        assertEquals(UISubjectCenter::class.java.name, center.component!!.className)
        assertTrue(center.getBooleanExtra("fromNew", false))
    }

    @Test
    fun paidOrderStaysUnpaidWithoutWeChat() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        try {
            ApiUtils.API_URL = "http://127.0.0.1:${server.port}/API/"
            // Responses are served in request order: first the money list with two durations, then
            // the order reply.
            server.enqueue(MockResponse().setBody("""{"status":200,"data":[{"day":"30","price":"￥12"},{"day":"365","price":"￥98"}]}"""))
            server.enqueue(MockResponse().setBody("""{"status":200,"msg":"","data":""}"""))
            val a = start()
            (web(a).getJavascriptInterface("NewWXPay") as UINewKsbaoSub.NewWXPay)
                .wxPay("""{"appName":"Jianzhu","orderID":"A1","dayType":"1","appEName":"jz"}""")
            // The duration list dialog is filled only once the money list has been fetched.
            idleUntil { ShadowAlertDialog.getLatestAlertDialog().listView != null }
            val times = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("/API/GetMoneyList?appEName=jz", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
            // Item 1 picks the 365-day entry priced ￥98.
            times.listView.performItemClick(null, 1, 1)
            sure(times)
            val order = server.takeRequest(10, TimeUnit.SECONDS)!!
            // The order body is form-encoded; duration and money come from the chosen entry, with
            // the ￥ sign as UTF-8 percent escapes.
            assertEquals("orderID=A1&appName=Jianzhu&duration=365&money=%EF%BF%A598", order.body.readUtf8())
            // a paid order goes to WeChat, which is not installed here
            idleUntil { app.getProperty("dayType") == "1" }
            assertEquals("您还没有安装微信。", ShadowToast.getTextOfLatestToast())
            assertNull(app.getProperty("activateMessage"))
            assertFalse(a.isFinishing)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun clearDataFromTheMenu() {
        val a = start()
        val file = File(a.cacheDir, "page.cache").apply { writeText("x") }
        a.onKeyDown(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        // The menu opens a dialog whose content is a layout of buttons, the first being the
        // clear-data button.
        val sheet = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (sheet.getChildAt(0) as Button).apply { assertEquals("清除数据", text) }.performClick()
        sure(ShadowAlertDialog.getLatestAlertDialog())
        // Confirming removes files in the cache directory, as the deleted page.cache shows.
        assertFalse(file.exists())
    }

    @Test
    fun backOnTheHomePageStoresTheLoginCookies() {
        val a = start()
        // Cookies set on the home page's host are what the back key reads to save the login.
        CookieManager.getInstance().setCookie("https://m.exam-portal.example/phone/", "USERNAME=bob")
        CookieManager.getInstance().setCookie("https://m.exam-portal.example/phone/", "USERPWD=e10adc%1")
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("bob", app.getProperty("username"))
        assertEquals("e10adc%1", app.getProperty("password"))
        assertEquals("true", app.getProperty("auto_login"))
        assertTrue(Session.getSession().isLogin)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
