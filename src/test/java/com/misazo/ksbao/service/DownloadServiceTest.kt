/*
 * Tests DownloadService and VideoDownloadUtil against a MockWebServer that answers every request
 * with the body "png", both for videos and for images. Inserting videos creates ObjectBox rows: up
 * to three start in state 2 and the rest wait in state 1. The service runs the downloads and
 * promotes a waiting row when a place frees up. A pause event moves a row to 3, a failure to 4 and
 * a finished download to 5. The running service receives its events over the default EventBus, so
 * it must be destroyed to unregister.
 */
package com.misazo.ksbao.service

import android.os.Looper
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.entity.VideoLevelBean
import com.misazo.ksbao.util.ObjectBox
import com.misazo.ksbao.util.VideoDownloadUtil
import com.yingteng.baodian.utils.KtFileUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private val server = MockWebServer().apply {
        setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("png")
        })
        start(InetAddress.getByName("127.0.0.1"), 0)
    }

    class Progress {
        val seen = mutableListOf<Int>()
        @Subscribe
        fun on(video: DbVideoBean) { seen += video.downloadProgress }
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Each vid gets the code "c"+vid, a name, the chapter 第一章 and an image URL on the mock server.
     */
    private fun data(vararg vids: String) = VideoLevelBean.DataBean(vids.map {
        VideoLevelBean.VideoResultBean(video_id = it, video_code = "c$it", videoName = "t$it", video_menu_1 = "第一章",
            video_img = "http://127.0.0.1:${server.port}/img/$it.png")
    })

    /**
     * Takes the first stored row for a vid. The [0] throws if no row has that vid.
     */
    private fun row(vid: String) = VideoDownloadUtil.getDbVideoQuery().equal(DbVideoBean_.vid, vid).build().find()[0]

    @Test
    fun serviceDownloadsThreeAtOncePausesFailsAndPromotesTheWaitingOne() {
        val controller = Robolectric.buildService(DownloadService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        val progress = Progress().also { EventBus.getDefault().register(it) }
        // "" fails at once (empty video id), "w" waits until a place is free
        VideoDownloadUtil.insertVideoForVideoId("5", "视频课程", data("", "a", "b", "w"))
        // In insertion order, the first three rows start downloading and "w" waits.
        assertEquals(listOf(2, 2, 2, 1), ObjectBox.getDbVideo().all.map { it.downloadState })
        var tries = 0
        // Polls for up to 1000 rounds of about 10 ms until the service reports a download under
        // way for a, b and w. By then "" has failed and w has taken the place it freed.
        while (!listOf("a", "b", "w").all { service.getDownloadState(row(it)) } && tries++ < 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(4, row("").downloadState)
        assertEquals(2, row("w").downloadState)

        // This is the same pause event that VideoInfoListActivity posts: its time "3" is the
        // paused state.
        EventBus.getDefault().post(EventOneBean().apply { tag = "VideoInfoListActivity"; time = "3"; id = row("a").id })
        // Three seconds of looper time let the delayed pause and the remaining downloads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // "" failed, a is paused, and b and w have finished.
        assertEquals(listOf(4, 3, 5, 5), ObjectBox.getDbVideo().all.map { it.downloadState })
        assertEquals("", KtFileUtil.getVideoPash("a"))
        assertTrue(File(KtFileUtil.getVideoPash("w")).exists())
        // b's image is stored under folder "5" with the server's body as its content.
        assertTrue(File(KtFileUtil.getPicturePash("5", "b.png")).readText() == "png")
        assertTrue(progress.seen.contains(100))
        EventBus.getDefault().unregister(progress)
        controller.destroy()
        // Destroying the service removes it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(service))
    }

    @Test
    fun videoDownloadUtilQueuesStoresEachVideoOnceListsFinishedCodesAndRemoves() {
        VideoDownloadUtil.insertVideoForVideoId("5", "视频课程", data("a", "b", "c", "d"))
        // a is already stored, so this second insert adds only e. e waits because three rows are
        // already downloading.
        VideoDownloadUtil.insertVideoForVideoId("5", "视频课程", data("a", "e"))
        VideoDownloadUtil.insertVideoForVideoId("6", "直播回放", data("f"))
        val box = ObjectBox.getDbVideo()
        assertEquals(listOf("a", "b", "c", "d", "e", "f"), box.all.map { it.vid })
        assertEquals(listOf(2, 2, 2, 1, 1, 1), box.all.map { it.downloadState })
        // videoPath is the type and the chapter, each followed by "|".
        assertEquals("视频课程|第一章|", row("a").videoPath)
        assertEquals(3, VideoDownloadUtil.getDownloadingSize())

        // Finishing a frees one of the three places, so starting d makes it download. Starting e
        // then finds all three places taken, and e stays waiting.
        VideoDownloadUtil.updateForId(row("a").id, 5)
        VideoDownloadUtil.updateForId(row("f").id, 5)
        VideoDownloadUtil.startDownloadForId(row("d").id)
        VideoDownloadUtil.startDownloadForId(row("e").id)
        assertEquals(2, row("d").downloadState)
        assertEquals(1, row("e").downloadState)
        // Only finished rows under "5" are listed. f is finished too but belongs to "6", so only
        // a's code "ca" is returned.
        assertEquals(listOf("ca"), VideoDownloadUtil.getAllVideoCode("5"))

        VideoDownloadUtil.removeDataForId(row("b").id)
        assertNull(box.all.firstOrNull { it.vid == "b" })
    }
}
