/*
 * Checks that each of two image buttons on the information-choosing screen starts a page that
 * loads its own URL and logs its own analytics event. A shadow replaces MobclickAgent.onEvent and
 * collects the event ids, so the test can compare both the loaded URLs and the order of the
 * events.
 */
package com.fenvatec.ksbao.ui

import android.content.Context
import android.webkit.WebView
import com.fenvatec.gongcheng.Activity.R
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UIInformationChooseTest.EventLog::class], instrumentedPackages = ["com.umeng.analytics"])
class UIInformationChooseTest {
    @Implements(MobclickAgent::class)
    class EventLog {
        companion object {
            /**
             * Held in the companion so the static shadow method can append to it; it outlives a
             * single test, hence the clear at the end.
             */
            val events = mutableListOf<String>()
            @JvmStatic @Implementation fun onEvent(context: Context, id: String) { events += id }
        }
    }

    @Test
    fun eachButtonOpensItsPageAndCountsItsEvent() {
        val activity = Robolectric.buildActivity(UIInformationChoose::class.java).setup().get()
        val urls = listOf(R.id.imageView_information, R.id.imageView_product).map {
            activity.findViewById<android.view.View>(it).performClick()
            val next = shadowOf(activity).nextStartedActivity
            val page = Robolectric.buildActivity(UITestInformation::class.java, next).setup().get()
            // The started page's WebView is read as the first child of its content view, and its
            // last loaded URL is the result for that button.
            shadowOf(page.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
        }
        assertEquals(listOf("http://www.info-station.example/", "http://products.example/"), urls)
        assertEquals(listOf("InformationStation", "ProductStation"), EventLog.events)
        EventLog.events.clear()
    }
}
