/*
 * Robolectric tests drive the video-management screens against videos seeded into the ObjectBox
 * DbVideoBean box. Each video's videoPath lists its levels separated by "|", and the tests treat
 * downloadState 5 as finished and 2 or 3 as unfinished. VideoManagementActivity groups videos by
 * top-level path and fetches VIP function points from a MockWebServer into the ACache key
 * "fpPermission". Clicks on a group open CurrencyListActivity, for a further level, or
 * VideoInfoListActivity, for a leaf list. Download controls travel over EventBus to a running
 * DownloadService. tearDown resets the static state the tests touch: the API constant,
 * AppManager's activity list and UserInfoCache's cached user.
 */
package com.misazo.ksbao.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.NetworkUtils
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.service.DownloadService
import com.misazo.ksbao.util.ACache
import com.misazo.ksbao.util.AppManager
import com.misazo.ksbao.util.ObjectBox
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.Serializable
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VideoManagementTest.Online::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class VideoManagementTest {
    /** The device is online (the code pings to know). */
    @Implements(NetworkUtils::class)
    class Online {
        companion object {
            @JvmStatic @Implementation fun isAvailableByPing() = true
        }
    }

    class Events {
        val got = mutableListOf<String>()
        /**
         * Records each EventOneBean as "tag time id", so one assertion can check a whole event.
         */
        @Subscribe fun on(e: EventOneBean) { got += "${e.tag} ${e.time} ${e.id}" }
    }

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val api = Const.G_AjaxApi_activity.also { Const.G_AjaxApi_activity = "http://127.0.0.1:${server.port}" }
    /**
     * These are getters, so the application and the strings are read on each use rather than while
     * the test instance is being built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val already get() = str(R.string.video_management_tag_already)
    private val process get() = str(R.string.video_management_tag_process)

    @After
    fun tearDown() {
        server.shutdown()
        Const.G_AjaxApi_activity = api
        // UserInfoCache has no public reset. Its private mUserInfoBean is cleared by reflection so
        // the next test starts with no user.
        AppManager.getAppManager().activityList.clear()
        UserInfoCache::class.java.getDeclaredField("mUserInfoBean").apply { isAccessible = true }.set(UserInfoCache.getInstance(), null)
    }

    private fun str(id: Int) = app.getString(id)
    private fun video(vid: String, path: String, state: Int) =
        ObjectBox.getDbVideo().put(DbVideoBean(vid = vid, title = vid, videoPath = path, downloadState = state))
    /**
     * Writes a one-byte file where the app expects the video's .mp4, so that playing and deleting
     * the file can be checked.
     */
    private fun file(vid: String) = File(Const.EXTERNAL_STORAGE + Const.VIDEO_STORAGE, "$vid.mp4").apply { parentFile!!.mkdirs(); writeText("x") }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        assertTrue(done())
    }
    private fun <T : Activity> start(cls: Class<T>, key: Int, value: Serializable) =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra(str(key), value)).setup()
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Idles first so the RecyclerView has bound its rows. The !! fails the test if row i is not
     * laid out.
     */
    private fun row(a: Activity, i: Int): View { idle(); return rows(a).findViewHolderForAdapterPosition(i)!!.itemView }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun group(a: Activity, i: Int) = text(row(a, i), R.id.item_video_management_tv_name) + " " + text(row(a, i), R.id.item_video_management_tv_label)
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun allVideosAreGroupedAndTheFunctionPointsFetched() {
        server.enqueue(MockResponse().setBody("""{"status":200,"data":{"VideoCourse":{"IsVip":true},"ExamPointRemembe":{"IsVip":true}}}"""))
        UserInfoCache.getInstance().setUserInfo(UserInfoBean(guid = "g1", appID = 7))
        // v1 and v3 share 视频课程, but only v1 is finished. The unfinished v3 is counted in the
        // separate download-task row, which comes first.
        video("v1", "视频课程|", 5); video("v2", "考点速记|第一章|", 5); video("v3", "视频课程|", 2)
        start(VideoManagementActivity::class.java, R.string.intent_tag_tag, "AllVideo").use { c ->
            val a = c.get()
            waitFor { rows(a).adapter!!.itemCount == 3 && ACache.get(a).getAsString("fpPermission") != null }
            assertEquals(listOf("下载任务 即将下载1个视频", "视频课程 已下载1个视频", "考点速记 已下载1个视频"), (0..2).map { group(a, it) })
            assertTrue(text(a.window.decorView, R.id.tv_storage_info).matches(Regex("已用空间：[0-9.]+GB/[0-9.]+GB")))
            assertEquals("ExamPointRemembe,VideoCourse,", ACache.get(a).getAsString("fpPermission"))
            val request = server.takeRequest()
            // The function points are requested with a form POST carrying the cached user's guid
            // and appID.
            assertEquals("/api/app/moduleInfoX" to "guid=g1&appID=7", request.path to request.body.readUtf8())
            // The task row opens with tag Caching. 视频课程, whose paths have one level, opens the
            // video list. 考点速记, which has a second level, opens the level list.
            row(a, 0).performClick()
            assertEquals("Caching", next(a).getStringExtra("tag"))
            row(a, 1).performClick()
            assertEquals(VideoInfoListActivity::class.java.name, next(a).component!!.className)
            row(a, 2).performClick()
            assertEquals(CurrencyListActivity::class.java.name, next(a).component!!.className)
        }
    }

    @Test
    fun aGroupWithoutItsFunctionPointShowsTheExpiredDialog() {
        // No server reply is queued here, so the permission cache is written directly after
        // loading to control which groups may open.
        video("v1", "视频课程|", 5); video("v4", "冲刺包|", 5)
        start(VideoManagementActivity::class.java, R.string.intent_tag_tag, "CacheCompletion").use { c ->
            val a = c.get()
            waitFor { rows(a).adapter!!.itemCount == 2 }
            ACache.get(a).put("fpPermission", "ExamPointRemembe,")
            row(a, 0).performClick()   // its function point is not among the VIP ones
            assertEquals(str(R.string.video_management_expire), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            assertNull(next(a))
            ACache.get(a).put("fpPermission", "VideoCourse,")
            // Row 1 is 冲刺包, which is not allowed either. Only once VideoCourse is listed does row
            // 0 open its list.
            row(a, 1).performClick()
            assertNull(next(a))
            row(a, 0).performClick()
            assertEquals(VideoInfoListActivity::class.java.name, next(a).component!!.className)
        }
    }

    @Test
    fun aFailedRequestShowsItsMessageAndNoVideosTheEmptyBackground() {
        // A 500 reply shows the function-point failure toast. With no videos in the box, the empty
        // background is shown.
        server.enqueue(MockResponse().setResponseCode(500))
        UserInfoCache.getInstance().setUserInfo(UserInfoBean(guid = "g1"))
        start(VideoManagementActivity::class.java, R.string.intent_tag_tag, "AllVideo").use { c ->
            waitFor { ShadowToast.getTextOfLatestToast() == "功能点接口请求失败" && c.get().findViewById<View>(R.id.default_background).isShown }
        }
    }

    @Test
    fun currencyListShowsTheNextLevel() {
        // v6 is unfinished, so 第一章 counts only v2. 第二章 counts v5, whose deeper 小节 level makes it
        // open another level list.
        video("v2", "考点速记|第一章|", 5); video("v5", "考点速记|第二章|小节|", 5); video("v6", "考点速记|第一章|", 2)
        start(CurrencyListActivity::class.java, R.string.intent_tag_data, VideoBaseBean(already, 0, "考点速记", "考点速记|")).use { c ->
            val a = c.get()
            waitFor { rows(a).adapter!!.itemCount == 2 }
            assertEquals(listOf("第一章 已下载1个视频", "第二章 已下载1个视频"), (0..1).map { group(a, it) })
            row(a, 0).performClick()
            // The child bean keeps the tag, raises the second argument from 0 to 1, and carries
            // the level's own name, the extended path and the label shown on the row.
            assertEquals(VideoBaseBean(already, 1, "第一章", "考点速记|第一章|", true, "已下载1个视频", R.drawable.video_management_video),
                next(a).getSerializableExtra("data"))
            row(a, 1).performClick()
            assertEquals(CurrencyListActivity::class.java.name, next(a).component!!.className)
        }
    }

    @Test
    fun finishedVideosPlayAndAreDeletedInEditMode() {
        val f1 = file("v1"); val f7 = file("v7")
        video("v1", "视频课程|", 5); video("v7", "视频课程|", 5)
        start(VideoInfoListActivity::class.java, R.string.intent_tag_data, VideoBaseBean(already, 0, "视频课程", "视频课程|", true)).use { c ->
            val a = c.get()
            val b = a.binding
            waitFor { rows(a).adapter!!.itemCount == 2 }
            // Outside edit mode a click plays the video offline, passing its vid as the bean's
            // label.
            row(a, 0).performClick()
            assertEquals("v1", (next(a).getSerializableExtra("data") as AbaseBean).label)
            b.toolbar.toolbarRight.performClick()
            assertTrue(row(a, 0).findViewById<View>(R.id.video_info_list_cb).isShown)
            // Pressing select-all twice leaves no row selected, so after clicking row 1 only v7 is
            // deleted.
            b.videoInfoListTvElection.performClick()
            b.videoInfoListTvElection.performClick()
            row(a, 1).performClick()
            b.videoInfoListTvDelete.performClick()
            waitFor { rows(a).adapter!!.itemCount == 1 }
            assertEquals(listOf("v1"), ObjectBox.getDbVideo().all.map { it.vid })
            // Deleting removes both the box row and the video file. Afterwards the toolbar shows
            // the edit label again and the delete bar is hidden.
            assertTrue(f1.exists()); assertFalse(f7.exists())
            assertEquals(str(R.string.video_info_list_edit) to View.GONE, b.toolbar.toolbarRight.text.toString() to b.videoInfoListLl.visibility)
        }
    }

    @Test
    fun unfinishedVideosArePausedRestartedAndShowProgress() {
        val id3 = video("v3", "视频课程|", 2); val id6 = video("v6", "视频课程|", 3)
        // Starting the service registers it on EventBus, where it receives the pause and start
        // events the list posts.
        val service = Robolectric.buildService(DownloadService::class.java).create().startCommand(0, 1).get()
        val states = { listOf(id3, id6).map { ObjectBox.getDbVideo().get(it).downloadState } }
        start(VideoInfoListActivity::class.java, R.string.intent_tag_data, VideoBaseBean(process, 0, "视频课程", "视频课程|", true)).use { c ->
            val a = c.get()
            waitFor { rows(a).adapter!!.itemCount == 2 }
            assertEquals(str(R.string.video_info_list_all_start), a.binding.videoInfoListBtn.text.toString())
            val events = Events()
            EventBus.getDefault().register(events)
            // The listener is registered only around this click. Clicking the state icon of the
            // unfinished row posts one pause event carrying time "3" and v3's id.
            row(a, 0).findViewById<View>(R.id.video_info_list_iv_state).performClick()
            EventBus.getDefault().unregister(events)
            assertEquals(listOf("VideoInfoListActivity 3 $id3"), events.got)
            row(a, 1).findViewById<View>(R.id.video_info_list_iv_state).performClick()
            // Clicking the icon of the paused row 1 restarts it, and its courseType in the list
            // becomes 2.
            waitFor { a.viewModel.uiData.value!![1].courseType == 2 }
            // A DbVideoBean posted on EventBus updates the matching row's progress bar in place.
            EventBus.getDefault().post(DbVideoBean(id = id3, downloadProgress = 40))
            assertEquals(40, row(a, 0).findViewById<ProgressBar>(R.id.video_info_list_pb).progress)
            waitFor { listOf(id3, id6).all { service.getDownloadState(DbVideoBean(id = it)) } }   // the service downloads both
            a.binding.videoInfoListBtn.performClick()   // start all
            a.binding.videoInfoListBtn.performClick()   // pause all
            // Advances the looper clock 3 seconds so the service's delayed pause work runs. Both
            // rows end in state 3, and v3's partial file is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(listOf(3, 3), states())
            assertFalse(File(Const.EXTERNAL_STORAGE + Const.VIDEO_STORAGE, "v3.mp4").exists())
            waitFor { a.viewModel.uiData.value!!.all { it.courseType == 3 } }
            a.binding.videoInfoListBtn.performClick()   // start all
            // Each poll advances the clock 200 ms so delayed download steps keep running, until
            // both videos reach state 5.
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); states() == listOf(5, 5) }
            // The service's controller is never destroyed, and the default EventBus is
            // process-wide, so the service is unregistered here.
            EventBus.getDefault().unregister(service)
        }
    }

    @Test
    fun offlinePlayPlaysTheDownloadedFile() {
        val f = file("v1")
        start(OfflineVideoPlayActivity::class.java, R.string.intent_tag_data, AbaseBean().apply { label = "v1" }).use { c ->
            val player = c.get().videoPlay.player
            // The offline player's source is the local file at the vid's path, and it plays at
            // once.
            assertEquals(f.path to true, (player.source as UrlSource).uri to player.isPlaying)
        }
    }

    @Test
    fun aLostNetworkDuringDownloadsOpensNetError() {
        start(VideoInfoListActivity::class.java, R.string.intent_tag_data, VideoBaseBean(process, 0, "视频课程", "视频课程|", true)).use { c ->
            val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            // Clearing the active network and sending onLost to each registered callback simulates
            // losing the connection, which opens NetErrorActivity.
            cm.setActiveNetworkInfo(null)
            cm.networkCallbacks.forEach { it.onLost(null) }
            idle()
            assertEquals(NetErrorActivity::class.java.name, next(c.get()).component!!.className)
        }
    }
}
