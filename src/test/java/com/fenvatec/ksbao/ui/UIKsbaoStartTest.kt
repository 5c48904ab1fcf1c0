/*
 * Checks where the splash screen goes after its animation, judged by the stored version and
 * subject properties. Each next() call launches a fresh splash activity against the same
 * application, so properties set between calls build up. The test starts from an empty store, then
 * adds a subject, then the old version with a subject and login, and finally removes the subject.
 */
package com.fenvatec.ksbao.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.fenvatec.gongcheng.Activity.R
import com.fenvatec.ksbao.AppContext
import com.fenvatec.ksbao.bean.User
import com.fenvatec.ksbao.core.Session
import com.tencent.bugly.crashreport.CrashReport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UIKsbaoStartTest {
    private val user = User().apply { username = "bob" }

    /** The screen UIKsbaoStart opens when its start image's animation has ended. */
    private fun next(): Intent {
        CrashReport.setServerUrl("http://127.0.0.1:9/rqd/async")
        val activity = Robolectric.buildActivity(UIKsbaoStart::class.java, Intent().putExtra("msg", user)).setup().get()
        // Three seconds of main-looper time let the start image's animation end, so the next
        // screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(activity).nextStartedActivity
    }

    @After
    fun reset() {
        Session.getSession().subject = null
        Session.getSession().user = null
    }

    @Test
    fun goesByTheStoredVersion() {
        val app = AppContext.getAppContext()
        // With no stored version the splash treats the app as new and stores "new".
        assertEquals(UINewKsbaoSub::class.java.name, next().component!!.className)
        assertEquals("new", app.getProperty("version"))

        app.setProperty("subject_ename", "jz")
        val toNew = next()
        assertEquals(UINewKsbaoSub::class.java.name, toNew.component!!.className)
        assertEquals("jz", toNew.getStringExtra("appename"))
        assertEquals("bob", (toNew.getSerializableExtra("msgobj") as User).username)

        app.setProperty("version", "old")
        for ((key, value) in listOf("subject_name" to "会计师", "auto_login" to "true", "username" to "amy")) app.setProperty(key, value)
        // The old-version intent is fed to a real UISubjectCenter to check that it shows the
        // stored subject name and that the auto-login properties filled the session user.
        val center = Robolectric.buildActivity(UISubjectCenter::class.java, next()).setup().get()
        assertEquals("会计师", (center.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString())
        assertEquals("amy", Session.getSession().user.username)
        // Removing subject_ename straight from the app_properties preferences leaves no subject,
        // so the target depends on the classification_type string resource.
        app.getSharedPreferences("app_properties", Context.MODE_PRIVATE).edit().remove("subject_ename").commit()
        val byType = if (app.getString(R.string.classification_type) == "3") UISubjectCenter::class else UISubjectCategory::class
        assertEquals(byType.java.name, next().component!!.className)
    }
}
