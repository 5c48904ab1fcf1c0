/*
 * Drives the help screen under Robolectric: it checks the five tab titles, that tapping a tab
 * moves the pager and shows the matching help text, and that the title and left button behave.
 */
package com.fenvatec.ksbao.ui

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.TextView
import com.fenvatec.gongcheng.Activity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UIHelpTest {
    @Test
    fun tabsOverHelpPagesWithTitleBar() {
        val activity = Robolectric.buildActivity(UIHelp::class.java).setup().get()
        val strip = activity.findViewById<ViewGroup>(R.id.help_tabs).getChildAt(0) as ViewGroup
        val titles = (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("下载与安装", "登录", "注册", "充值", "题库升级"), titles)
        strip.getChildAt(3).performClick()
        // Idling the main looper lets the click's posted page change and fragment work run before
        // the pager is read.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager>(R.id.help_pager)
        assertEquals(3, pager.currentItem)
        // The tag follows the form the fragment pager adapter gives its pages: android:switcher:,
        // the pager id, then the position.
        val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.help_pager}:3")!!
        assertEquals(activity.resources.getStringArray(R.array.help_texts)[3], (page.view as TextView).text)

        activity.findViewById<TextView>(R.id.custom_titile).performClick()
        assertEquals("帮助", ShadowToast.getTextOfLatestToast())
        activity.findViewById<TextView>(R.id.custom_title_left_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
