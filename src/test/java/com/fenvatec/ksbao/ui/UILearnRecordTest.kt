/*
 * Tests the learning-record list, which is built from serialized ExamSheet files in the app's
 * records folder. Helpers write records with chosen modification times, start the screen and read
 * which of the list, prompt and error logo show and which file names the adapter holds. The tests
 * cover the logged-out state, ordering, taps on four kinds of record and confirmed deletion.
 */
package com.fenvatec.ksbao.ui

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import com.fenvatec.gongcheng.Activity.R
import com.fenvatec.ksbao.AppContext
import com.fenvatec.ksbao.bean.ExamPaper
import com.fenvatec.ksbao.bean.ExamSheet
import com.fenvatec.ksbao.bean.ExamTest
import com.fenvatec.ksbao.bean.ExamTest.TestType.EXAM
import com.fenvatec.ksbao.bean.ExamTest.TestType.PRACTICE
import com.fenvatec.ksbao.controller.ExamController
import com.fenvatec.ksbao.core.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class UILearnRecordTest {
    private val dir = File(RuntimeEnvironment.getApplication().filesDir, "records").apply { mkdirs() }

    private fun record(name: String, type: ExamTest.TestType, time: Long, model: String = name) {
        val file = File(dir, name)
        ObjectOutputStream(file.outputStream()).use { it.writeObject(ExamSheet(ExamTest(type, model))) }
        file.setLastModified(time)
    }

    private fun start() = Robolectric.buildActivity(UILearnRecord::class.java, Intent()).setup()
    private fun UILearnRecord.list() = findViewById<ListView>(R.id.lv_record)
    /**
     * Visibility flags in the order list, prompt, error logo; [false, true, true] is the empty or
     * logged-out state.
     */
    private fun UILearnRecord.shown() = listOf(R.id.lv_record, R.id.prompt, R.id.error_logo)
        .map { findViewById<View>(it).visibility == View.VISIBLE }
    private fun ListView.names() = (0 until adapter.count).map { (adapter.getItem(it) as ExamPaper).file.name }

    @After
    fun logout() = Session.getSession().setLogin(false)

    @Test
    fun listsRecordsNewestFirstWhenLoggedIn() {
        record("old", PRACTICE, 1_000_000)
        val screen = start()
        assertEquals(listOf(false, true, true), screen.get().shown())
        Session.getSession().setLogin(true)
        record("new", EXAM, 2_000_000)
        // Pausing and resuming makes the screen reread the folder with the new login, so the
        // record added meanwhile comes first (2 000 000 > 1 000 000).
        screen.pause().resume()
        assertEquals(listOf(true, false, false), screen.get().shown())
        assertEquals(listOf("new", "old"), screen.get().list().names())
    }

    @Test
    fun tapOpensResultOrReviewOrToasts() {
        Session.getSession().setLogin(true)
        record("exam1", EXAM, 5_000_000)
        record("prac", PRACTICE, 4_000_000)
        File(dir, "bad").apply { writeText("not a record"); setLastModified(3_000_000) }
        record("lost", EXAM, 2_000_000, model = "gone")
        // By modification time the positions are exam1 (5 000 000), prac (4 000 000), bad (3 000
        // 000) and lost (2 000 000); bad is listed even though it holds plain text.
        val screen = start().get()
        // nextStartedActivity consumes the intent, so each tap is checked only against what it
        // started, or null.
        val next = { pos: Int -> screen.list().performItemClick(null, pos, 0L); shadowOf(screen).nextStartedActivity }

        val result = next(0)
        assertEquals(UIQuickRdoSTResultOnlyTB::class.java.name, result.component!!.className)
        assertEquals(true, result.getBooleanExtra("only_result", false))
        assertEquals(false, result.getBooleanExtra("is_online_exam", true))
        assertEquals("exam1", (result.getSerializableExtra("exam_sheet") as ExamSheet).test.modelEname)
        Robolectric.buildActivity(UIQuickRdoSTResultOnlyTB::class.java, result).setup()

        val review = next(1)
        assertEquals(UIExamReview::class.java.name, review.component!!.className)
        assertEquals("UILearnRecord", review.getStringExtra("from"))
        // Besides the from extra, the practice sheet is placed as the ExamController's work paper.
        val work = (screen.application as AppContext).getComponent(ExamController::class.java).workPaper as ExamSheet
        assertEquals("prac", work.test.modelEname)
        Robolectric.buildActivity(UIExamReview::class.java, review).setup()

        assertEquals(null, next(2))
        // The text file fails deserialization, so no screen starts and the stream error message is
        // shown as a toast.
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("invalid stream header"))

        // A well-formed record whose model name differs from its file name makes the screen
        // restart itself with a parse-error toast.
        assertEquals(UILearnRecord::class.java.name, next(3).component!!.className)
        assertEquals("数据解析错误，请重试！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun longPressDeletesOnlyOnConfirm() {
        Session.getSession().setLogin(true)
        record("r", PRACTICE, 1_000_000)
        val screen = start().get()
        val list = screen.list()
        // Each call long-presses the only record, checks the confirm dialog's message, presses the
        // given button and idles the main looper so work posted by the click runs.
        val answer = { button: Int ->
            assertTrue(list.onItemLongClickListener.onItemLongClick(list, null, 0, 0L))   // handled: no item click follows
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("你确定删除该记录吗？", shadowOf(dialog).message)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        answer(BUTTON_NEGATIVE)
        assertEquals(listOf("r"), list.names())
        answer(BUTTON_POSITIVE)
        // Confirming removes the only record, so the screen falls back to its empty state.
        assertEquals(listOf(false, true, true), screen.shown())
    }
}
