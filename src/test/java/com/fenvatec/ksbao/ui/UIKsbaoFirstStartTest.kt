/*
 * Drives the first-start pager screen, whose start button appears only on the second page.
 * Pressing it puts a subject into the shared Session, opens the subject center and finishes the
 * screen; the back key also finishes it.
 */
package com.fenvatec.ksbao.ui

import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import com.fenvatec.gongcheng.Activity.R
import com.fenvatec.ksbao.core.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UIKsbaoFirstStartTest {
    /**
     * Session is a process-wide singleton, so the subject set by the click is cleared before the
     * next test.
     */
    @After
    fun resetSession() = Session.getSession().setSubject(null)

    @Test
    fun startButtonOnSecondPageOpensTheSubject() {
        val activity = Robolectric.buildActivity(UIKsbaoFirstStart::class.java).setup().get()
        val start = activity.findViewById<View>(R.id.btn_start)
        assertEquals(View.GONE, start.visibility)
        // Setting the page directly, with no swipe, is enough to reveal the button.
        activity.findViewById<ViewPager>(R.id.new_pager).currentItem = 1
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        // classification_type "3": the subject comes from the subject strings
        assertEquals(UISubjectCenter::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("建筑工程", Session.getSession().subject.name)
        // The screen finishes itself after starting the subject center, so it does not stay behind
        // it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesTheScreen() {
        val activity = Robolectric.buildActivity(UIKsbaoFirstStart::class.java).setup().get()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }
}
