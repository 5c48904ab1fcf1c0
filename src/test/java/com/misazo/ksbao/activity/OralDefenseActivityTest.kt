/*
 * Robolectric tests drive the oral-defense screen, and its hand-off from MainActivity, against a
 * local MockWebServer that replaces Const.G_AjaxApi_video for the life of each test. The page's
 * side is played by calling the "voice" JsUtil interface directly. A replacement WebViewClient
 * collects every URL whose page start it is told of, and the app's javascript: calls back into the
 * page are read from that list. Work that finishes off the main thread is awaited with until,
 * which keeps draining the main looper. open() queues exactly two server replies, and uploaded()
 * takes them in that order: the upload parameters first, then the upload itself.
 */
package com.misazo.ksbao.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.aliyun.player.source.UrlSource
import com.misazo.ksbao.R
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.blankj.utilcode.util.UtilsTransActivity
import com.misazo.ksbao.util.MediaPlayUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class OralDefenseActivityTest {
    /**
     * Port 0 lets the OS pick a free port. JUnit builds a new instance for each test, so each test
     * gets its own server, and reset shuts it down.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val base = "http://127.0.0.1:${server.port}"
    /**
     * This must run after base is set, because initializers run in declaration order. It keeps the
     * original value for reset and points the constant at the mock server.
     */
    private val api = Const.G_AjaxApi_video.also { Const.G_AjaxApi_video = base }
    private val calls = mutableListOf<String>()
    /**
     * Holds every controller built by start, so reset can tear each activity down and comeBack can
     * act on the newest one.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * setup() runs the full create, start, resume and visible sequence before the activity is
     * returned.
     */
    private fun <T : Activity> start(c: Class<T>, i: Intent?): T = Robolectric.buildActivity(c, i).setup().also { started += it }.get()

    @After
    fun reset() {
        // Activities are destroyed before the constant is restored. The MediaPlayUtil singleton is
        // stopped because it outlives the activity and would otherwise still be playing in the
        // next test.
        started.forEach { it.pause().stop().destroy() }
        Const.G_AjaxApi_video = api
        MediaPlayUtil.getInstance().stop()
        server.shutdown()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user leaves the screen and comes back to it. */
    private fun comeBack() { started.last().pause().stop().restart().resume(); idle() }

    /**
     * Polls for up to 10 seconds, draining the main looper and sleeping 10 ms each round, because
     * the mock server's replies arrive on other threads and are posted back. The final assertTrue
     * fails the test if the condition never held.
     */
    private fun until(ok: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!ok() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        assertTrue(ok())
    }

    @Test
    fun mainWebViewOpensPortalPagesInTheOralDefenseScreen() {
        val main = start(MainActivity::class.java, null)
        val web = main.findViewById<WebView>(R.id.webView)
        val client = shadowOf(web).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, "https://home.demo.example/homePage"))
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(client.shouldOverrideUrlLoading(web, Const.G_Mian_Shen + "/mock"))
        val a = start(OralDefenseActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals(Const.G_Mian_Shen + "/mock", shadowOf(a.webView).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.settings.mixedContentMode)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))   // back on the first page leaves
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
    }

    /** The screen with its url; the page's side records the app's javascript: calls. */
    private fun open(): Pair<OralDefenseActivity, JsUtil> {
        val intent = Intent(RuntimeEnvironment.getApplication(), OralDefenseActivity::class.java)
        val a = start(OralDefenseActivity::class.java, intent.putExtra(Const.INTENT_TAG_URL, Const.G_Mian_Shen))
        // Runs the activity's own client callbacks for the first page before that client is
        // replaced by the recording one.
        shadowOf(a.webView).performSuccessfulPageLoadClientCallbacks()
        a.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) { calls += url }
        }
        // With the microphone already granted, recording starts without a permission prompt.
        shadowOf(a.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // First reply: the upload host, under the mock server's /oss path, and the key prefix.
        // Second reply: an empty 200 for the upload POST.
        server.enqueue(MockResponse().setBody("""{"host":"$base/oss","dir":"audio/"}"""))
        server.enqueue(MockResponse())
        return a to shadowOf(a.webView).getJavascriptInterface("voice") as JsUtil
    }

    private fun uploaded(): String {
        // takeRequest blocks until a request arrives, so this also waits for the parameter
        // request, which must carry guid g1.
        assertTrue(server.takeRequest().path.startsWith("/api/oss/audioparam?guid=g1"))
        val upload = server.takeRequest()
        assertEquals("/oss/", upload.path)
        // The multipart upload body contains a key like audio/123.mp3. That key is returned, and
        // callers build the uploaded file's URL from it.
        return Regex("audio/\\d+\\.mp3").find(upload.body.readUtf8())!!.value
    }

    @Test
    fun pageAnswerIsRecordedUploadedAndHandedBack() {
        val (a, page) = open()
        page.getParamsAudioshow("""{"guid":"g1","flag":"flag2"}""")
        // The page is told that recording has started through toAndroidCancelVoice(true). The test
        // waits for that call before stopping the recording.
        until { calls.contains("javascript:toAndroidCancelVoice(true)") }
        assertEquals(View.VISIBLE, a.layoutRecordingAnim.visibility)
        page.stopRecord()
        until { calls.contains("javascript:getLishan1()") }
        val url = "$base/oss/${uploaded()}".replace("/", "\\/")
        // The last call is getLishan1(). The one before it hands the uploaded URL and the recorded
        // length, a.time, back to the page.
        assertEquals("""javascript:ioslxmp3up({"audioUrl":"$url","audioTime":${a.time}})""", calls[calls.size - 2])
        assertEquals(View.GONE, a.layoutRecordingAnim.visibility)
    }

    @Test
    fun mockQuestionListsRecordedAnswersThatPlay() {
        val (a, page) = open()
        page.getSingleParamsAndshow("""{"guid":"g1","content":"Q1"}""")
        until { a.recyclerView.visibility == View.VISIBLE }
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), IOException("no such file"))   // as Android opens ""
        a.recyclerView.layout(0, 0, 1000, 500)
        // The question row is the first row and carries an empty audio path. The exception
        // registered above makes playing it fail, so nothing plays and the screen stays open.
        a.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()   // the question row: no answer
        assertFalse(MediaPlayUtil.getInstance().isPlaying || a.isFinishing)
        // With the microphone denied, the record button starts a permission request through
        // UtilsTransActivity instead of recording.
        shadowOf(a.application).denyPermissions(Manifest.permission.RECORD_AUDIO)
        a.mockRecordIv.performClick()   // first use: asks for the microphone
        val ask = shadowOf(a).nextStartedActivity
        // The request intent must resolve, that is, the helper activity must be declared in the
        // manifest.
        assertNotNull(a.packageManager.resolveActivity(ask, 0))
        shadowOf(a.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Feeds the granted result back with request code 1, as the system would after the user
        // allows access.
        Robolectric.buildActivity(UtilsTransActivity::class.java, ask).setup().get()
            .onRequestPermissionsResult(1, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(View.VISIBLE to false, a.layoutRecordingAnim.visibility to a.isStart)
        a.mockRecordIv.performClick()
        // The second click ends the recording and uploads it. The new row takes the recorded
        // length as its name and the uploaded URL as its title.
        until { a.recyclerData.size == 2 }
        assertEquals(listOf("Q1", "${a.time}"), a.recyclerData.map { it.name })
        assertEquals("$base/oss/${uploaded()}", a.recyclerData[1].title)
        // Every data source gets a 60 000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can play the uploaded URL.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        a.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(MediaPlayUtil.getInstance().isPlaying && a.recyclerData[1].isVip)
        // Pressing record while an answer plays leaves isStart false. Hiding the list then stops
        // playback and sets isStart back to true.
        a.mockRecordIv.performClick()
        assertFalse(a.isStart)
        page.hide("")
        until { a.recyclerView.visibility == View.GONE }
        assertFalse(MediaPlayUtil.getInstance().isPlaying)
        assertTrue(a.isStart)
    }

    @Test
    fun videoPlaysGuideThenAnswerWithTheTrialLimit() {
        val (a, page) = open()
        // With flag 0 the guide video plays first. The skip button moves on to the answer URL that
        // was passed in.
        page.getVideoUrl("$base/answer.mp4", 0)
        until { a.videoPlay.visibility == View.VISIBLE }
        val player = a.videoPlay.player
        assertTrue(player.isPlaying && (player.source as UrlSource).uri.endsWith("guide.mp4"))
        a.videoPlay.controlView.oralDefenseSkip.performClick()
        until { player.isPlaying }
        assertEquals("$base/answer.mp4", (player.source as UrlSource).uri)
        // Four minutes is within the trial limit. Six minutes is past it, so playback pauses and
        // the trial toast is shown.
        a.videoPlay.seekTo(4 * 60 * 1000)
        assertTrue(player.isPlaying)
        a.videoPlay.seekTo(6 * 60 * 1000)
        assertFalse(player.isPlaying)
        assertEquals("试用用户只能试看5分钟", ShadowToast.getTextOfLatestToast())
        // Coming back to the screen does not restart a player that the limit paused.
        comeBack()
        assertFalse(player.isPlaying)
        // With flag 1, completing the first source moves on to vip.mp4, and seeking past six
        // minutes no longer pauses it.
        page.getVideoUrl("$base/vip.mp4", 1)
        until { player.isPlaying }
        player.complete()
        until { player.isPlaying }
        a.videoPlay.seekTo(6 * 60 * 1000)
        assertTrue(player.isPlaying && (player.source as UrlSource).uri.endsWith("vip.mp4"))
        comeBack()
        assertTrue(player.isPlaying && a.videoPlay.currentPosition == 6 * 60 * 1000)   // resumed where it was
        page.hideVideo("")
        until { a.videoPlay.visibility == View.GONE }
        // A listener message with tag 25 closes the screen.
        page.toAndroidListener("""{"tag":25}""")
        until { a.isFinishing }
    }
}
