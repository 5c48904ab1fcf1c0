/*
 * Drives MainActivity, a WebView host whose single JsUtil object answers every JavaScript
 * interface name, through page calls and Android callbacks. Each test gets a fresh activity and a
 * MockWebServer on a loopback port. The init block then points both Const API URLs at that server,
 * and stop() restores them, destroys the activity if needed, shuts the server down and nulls
 * UserInfoCache's instance fields. Helpers send JSON to toAndroidListener and poll the main looper
 * until the app's answer shows, since many answers arrive asynchronously.
 */
package com.misazo.ksbao.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.widget.TextView
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.NetworkUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.misazo.ksbao.Client.KtChromeClient
import com.misazo.ksbao.Client.KtWebViewClient
import com.misazo.ksbao.R
import com.misazo.ksbao.bdylive.mvp.activity.LiveRoomShow
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.service.DownloadService
import com.misazo.ksbao.util.ObjectBox
import com.qiyukf.unicorn.api.ConversationActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Modifier
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** The device is offline (the code pings to know). */
    @Implements(NetworkUtils::class)
    class Offline {
        /**
         * Replaces the library's availability check so the app sees no network; only
         * lostNetworkOpensNetError uses it, and that test also instruments the library's package.
         */
        companion object {
            @JvmStatic @Implementation fun isAvailable() = false
        }
    }

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val urls = listOf(Const.G_AjaxApi_video, Const.G_AjaxApi_activity)
    /**
     * Declared before init, so the activity is set up while Const still holds the real URLs; urls
     * above captured those values first, for stop() to restore.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
    private val activity = controller.get()
    private val web = shadowOf(activity.webView)
    /**
     * Every interface name maps to this one object, so js stands for all of them.
     */
    private val js = web.getJavascriptInterface("android") as JsUtil

    init {
        Const.G_AjaxApi_video = "http://127.0.0.1:${server.port}"
        Const.G_AjaxApi_activity = Const.G_AjaxApi_video
    }

    @After
    fun stop() {
        if (!activity.isDestroyed) controller.pause().stop().destroy()
        Const.G_AjaxApi_video = urls[0]
        Const.G_AjaxApi_activity = urls[1]
        server.shutdown()
        // The UserInfoCache singleton's instance fields are cleared by reflection so that a login
        // sent in one test is not seen by the next.
        for (f in UserInfoCache::class.java.declaredFields.filter { !Modifier.isStatic(it.modifiers) })
            f.apply { isAccessible = true }.set(UserInfoCache.getInstance(), null)
    }

    private fun until(what: () -> Boolean) {
        // Up to 1000 rounds of idling plus a 5 ms sleep, about five seconds, then a final assert
        // so a timeout fails.
        for (i in 1..1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(5)
        }
        assertTrue(what())
    }

    /** the page's call through toAndroidListener, waited for until the app has answered */
    private fun page(json: String, done: () -> Boolean) {
        js.toAndroidListener(json)
        until(done)
    }

    /**
     * Consumes the intent, so polling with it drops any other activity started in between.
     */
    private fun next() = shadowOf(activity).nextStartedActivity
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun ok(d: AlertDialog?) {
        d!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * The body is URL-decoded so that form fields such as videoID=7,8, can be compared as plain
     * text.
     */
    private fun body() = URLDecoder.decode(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8(), "UTF-8")

    @Test
    fun startLoadsThePageWithTheBridgeAndTheClients() {
        assertEquals(Const.INITIAL_URL, web.lastLoadedUrl)
        for (name in listOf("KtJsUtil", "KFPhone", "NewWXPay", "android", "chat", "video", "voice", "hybridInterface",
                "editHead", "screenApi", "Screen", "dataOptimization", "forJS", "baiDuSpeech", "newVideo", "newShare"))
            // Identity check: all sixteen names share the one JsUtil object.
            assertTrue(web.getJavascriptInterface(name) === js)
        assertTrue(web.webViewClient is KtWebViewClient && web.webChromeClient is KtChromeClient)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.settings.mixedContentMode)
        assertEquals(View.GONE, activity.videoPlay.visibility)
    }

    @Test
    fun pageCallsReachTheListener() {
        // Before any login the user query answers an empty userName.
        assertTrue(js.getJsonData("""{"tag":102}""").contains(""""userName":"""""))
        page("""{"tag":100,"userName":"u1","password":"p","guid":"g1"}""") { js.getJsonData("""{"tag":102}""").contains("u1") }
        // Once logged in, the answer also carries the guid and the plant field.
        assertTrue(js.getJsonData("""{"tag":102}""").contains(""""guid":"g1","plant":"9012""""))
        js.opeanHtml("https://docs.example/a")
        until { next()?.let { it.action == Intent.ACTION_VIEW && it.dataString == "https://docs.example/a" } == true }
        js.call("10086")
        until { next()?.dataString == "tel:10086" }
        js.clip("abc")
        assertEquals("abc", (activity.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        js.update("")
        until { web.lastLoadedUrl == "javascript:checkVersion('9.26.0')" }
        js.getDBPlayerInfo("r1", "", "u", "Room")
        // An empty nickname makes the live-room call show an error toast instead of opening the
        // room.
        until { ShadowToast.getTextOfLatestToast() == "直播间有误请稍后在试" }
        js.getDBPlayerInfo("r1", "nick", "u", "Room")
        var live: Intent? = null
        until { next()?.also { live = it }?.component?.className == LiveRoomShow::class.java.name }
        assertEquals("r1 nick u", listOf("dbRoomID", "dbNickName", "dbUid").joinToString(" ") { live!!.getStringExtra(it)!! })
        val room = Robolectric.buildActivity(LiveRoomShow::class.java, live).setup().get()
        assertEquals("Room", room.findViewById<TextView>(R.id.live_room_title).text.toString())
        js.qiYuService()
        // peek leaves the intent queued, so next() below can still build the chat screen from it.
        until { shadowOf(activity).peekNextStartedActivity()?.component?.className == ConversationActivity::class.java.name }
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, next()).setup().get()
        assertEquals("考试宝典客服 安卓APP", shadowOf(chat.findViewById<View>(android.R.id.content)).innerText())
    }

    @Test
    fun dialogsAskBeforeLeavingForQqOrClearingTheCache() {
        js.showErweima("K7")
        until { dialog() != null }
        ok(dialog())
        // The started intent's data ends with the code as an encoded k=K7 parameter.
        assertTrue(next()!!.dataString!!.endsWith("k%3DK7"))
        js.cleanCacheFolder("")
        until { dialog()?.isShowing == true }
        ok(dialog())
        // Clearing the cache sends the page to its login route.
        assertEquals(Const.INITIAL_URL + "/login", web.lastLoadedUrl)
    }

    @Test
    fun pickedHeadImageIsUploaded() {
        js.getUserID("1", "g1")
        until { dialog() != null }
        // Item 0 of the choice dialog starts the image picker for a result.
        shadowOf(dialog()).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(activity.packageManager.resolveActivity(pick.intent, 0))   // the picker is declared
        val img = File(activity.cacheDir, "head.jpg").apply { writeText("jpeg") }
        val media = LocalMedia().apply { path = img.path; isCompressed = true; compressPath = img.path }
        // The picker result marks the file as compressed under the same path, and the app uploads
        // that file to the mock server.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/user/headimage", request.path)
        assertTrue(request.body.readUtf8().contains("jpeg"))
    }

    @Test
    fun fileChooserAnswersTheCompressedImageAndThePageCanClose() {
        val answers = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers.add(it) }
        // The relative path assumes the tests run from the module directory.
        val png = File("src/main/res/drawable/failed2load.png").copyTo(File(activity.cacheDir, "a.png"))
        web.webChromeClient.onShowFileChooser(activity.webView, callback, null)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(10000, pick.requestCode)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The picked PNG comes back as a single URI that points at a compressed copy.
        assertTrue(answers.single()!!.single().path!!.contains("compress_"))
        web.webChromeClient.onShowFileChooser(activity.webView, callback, null)
        // A cancelled pick still answers the pending callback, with null.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        assertEquals(null, answers[1])
        web.webChromeClient.onShowFileChooser(activity.webView, callback, null)
        // A page message with tag 15 also answers the open chooser with null.
        page("""{"tag":15}""") { answers.size == 3 }
        assertEquals(null, answers[2])
        shadowOf(activity).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_CANCELED, null)   // a cancelled head-image pick
        // A result for the head-image request code does not reach the chooser callback, which was
        // already answered.
        assertEquals(3, answers.size)   // the chooser was answered once
    }

    @Test
    fun backKeyOffersThePopupOnHomeAndGoesBackElsewhere() {
        web.pushEntryToHistory(Const.INITIAL_URL + "#/homePage")
        // On the home route the back key is consumed and opens a popup window; the popup's cancel
        // button calls the page's toAndroidCancelVoice.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        pop.contentView.findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals("javascript:toAndroidCancelVoice(true)", web.lastLoadedUrl)
        web.pushEntryToHistory(Const.INITIAL_URL + "#/course")
        activity.videoPlay.visibility = View.VISIBLE
        // On any other route, back goes back once in the WebView and hides the visible player.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertEquals(View.GONE, activity.videoPlay.visibility)
    }

    @Test
    fun playerPlaysDownloadsAndPostsTheProgress() {
        val player = activity.videoPlay
        // A progress update that arrives before any video is loaded must not fail.
        activity.videoPlayPresenter.updataUi(DbVideoBean(vid = "v1", downloadProgress = 10))   // before any video
        val video = """"video_id":"v1","vid":7,"app_id":3,"guid":"g1","function_type":2,"function_name":"课程""""
        page("""{"tag":26,"progress":5,$video}""") { player.visibility == View.VISIBLE && player.player.isPlaying }
        assertEquals("v1", (player.player.source as VidSts).vid)
        // The page's progress of 5 seeks to 5000 ms.
        assertEquals(5000, player.currentPosition)
        player.player.complete()
        assertEquals("javascript:clickShowNextVideo()", web.lastLoadedUrl)
        val topRight = player.controlView.getChildAt(0) as TextView
        server.enqueue(MockResponse().setBody("""{"data":{"videoResult":[{"video_id":"v1","videoName":"n1"}]}}"""))
        topRight.performClick()
        until { dialog()?.isShowing == true }
        // vid 7 from the page message is sent as videoID in the download request.
        assertTrue(body().contains("videoID=7&src=2"))
        // The downloaded video is recorded once in the ObjectBox store.
        assertEquals("v1", ObjectBox.getDbVideo().all.single().vid)
        EventBus.getDefault().post(DbVideoBean(vid = "v1", downloadProgress = 40))
        // Download progress posted on EventBus updates the top-right control's text.
        assertEquals("40%", topRight.text.toString())
        page("""{"tag":28,"pause":1,"hidden":1}""") { player.visibility == View.GONE }
        page("""{"tag":28}""") { player.visibility == View.VISIBLE && player.player.isPlaying }
        server.enqueue(MockResponse())
        page("""{"tag":27,"isShow":false}""") { player.visibility == View.GONE }
        // Closing the player posts progress=5 to the server, the value from the opening message.
        assertTrue(body().contains("progress=5"))
        val file = File(Const.EXTERNAL_STORAGE + Const.VIDEO_STORAGE, "v2.mp4").apply { parentFile!!.mkdirs(); writeText("") }
        page("""{"tag":26,"video_id":"v2"}""") { player.visibility == View.VISIBLE }
        // A local file named after the video id is played from disk as a UrlSource instead of by
        // vid.
        assertEquals(file.path, (player.player.source as UrlSource).uri)
    }

    @Test
    fun pageDownloadCallsAndLeavingPausesDownloads() {
        page("""{"tag":100,"userName":"u1","guid":"g1"}""") { js.getJsonData("""{"tag":102}""").contains("u1") }
        ObjectBox.getDbVideo().put(DbVideoBean(vid = "v9", videoCode = "c9", functionType = "2", downloadState = 5))
        // The stored video's code c9 is handed back to the page as a JSON array, and the download
        // service is started.
        page("""{"tag":29,"app_id":3,"function_type":2}""") { web.lastLoadedUrl == """javascript:localVideos('["c9"]')""" }
        assertEquals(DownloadService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        page("""{"tag":30,"app_id":3,"guid":"g1"}""") { next()?.getStringExtra("tag") == "AllVideo" }
        server.enqueue(MockResponse().setBody("""{"data":{"videoResult":[{"video_id":"v1"},{"video_id":"v2"}]}}"""))
        page("""{"tag":31,"vids":[7,8],"guid":"g1","app_id":3,"function_type":2,"function_name":"课程"}""") {
            dialog()?.isShowing == true
        }
        // Both vids go out in one comma-joined videoID field.
        assertTrue(body().contains("videoID=7,8,"))
        controller.pause().stop().destroy()
        // Destroying the activity leaves the two videos from the reply in state 3, while v9 keeps
        // state 5.
        assertEquals(listOf(3, 3, 5), ObjectBox.getDbVideo().all.map { it.downloadState }.sorted())
    }

    @Test
    @Config(shadows = [Offline::class], instrumentedPackages = ["com.blankj.utilcode.util"])
    fun lostNetworkOpensNetError() {
        // Clearing the active network and calling onLost on every registered callback simulates
        // losing the connection; the Offline shadow makes the follow-up check agree.
        val cm = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(null)
        cm.networkCallbacks.forEach { it.onLost(null) }
        until { next()?.component?.className == NetErrorActivity::class.java.name }
        // The main screen finishes after opening the network error screen.
        assertTrue(activity.isFinishing)
    }
}
