/*
 * Runs an oral-defense screen made of a web page, a voice recorder with a timer, a list of
 * question items, and a player that plays two videos in a row. onCreate binds the views and sets
 * up the WebView, with one JsUtil bridge exposed under many JavaScript names. It then loads the
 * URL passed in the intent and wires the listeners. Shared state drives the flow: isStart toggles
 * recording, viedeoInfo tracks which of the two videos is current, and compositeDisposable holds
 * the recording timer. Lifecycle callbacks pause and resume the player, listen for network changes
 * between onStart and onStop, and resize the player when the orientation changes.
 */
package com.misazo.ksbao.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.utils.VcPlayerLog
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.aliyunplayer.util.ScreenUtilsTwo
import com.misazo.ksbao.BuildConfig
import com.misazo.ksbao.Client.OralDefenseClient
import com.misazo.ksbao.adapter.ProviderMultiAdapter
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.UInfoBean
import com.misazo.ksbao.entity.VideoListBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.showToast
import com.misazo.ksbao.util.MediaPlayUtil
import com.misazo.ksbao.util.RecordUtil
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.czt.mp3recorder.MP3Recorder
import com.google.gson.GsonBuilder
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import com.sunchen.netbus.type.NetType
import com.fenvatec.gongcheng.Activity.R

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OralDefenseActivity : Activity() {
    /**
     * Refers to the activity itself, so lambdas and listeners can pass it where a Context is
     * needed.
     */
    private val context: OralDefenseActivity = this

    lateinit var userInfo: UInfoBean

    lateinit var mockRecordIv: ImageView

    lateinit var recyclerView: RecyclerView

    lateinit var webView: WebView

    lateinit var layoutRecordingAnim: LinearLayout

    lateinit var ivRecordingVoiceLeft: ImageView

    lateinit var tvRecordingVoiceLength: TextView

    lateinit var ivRecordingVoiceRight: ImageView

    /**
     * Seconds of the last recording, read back from the timer label when hideRecordingAnimation
     * runs.
     */
    var time: Int = 0

    /**
     * One bridge object shared by every JavaScript name registered in initWebView; it is released
     * in onDestroy through onCleared.
     */
    private val jsUtil = JsUtil(this)

    /**
     * Holds the recording timer subscription; clearing it in hideRecordingAnimation or onDestroy
     * stops the one-second ticks.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Started directly by the record button; its output file is set in initData, which onCreate
     * runs before setListener.
     */
    val mMp3Recorder = MP3Recorder()

    /**
     * True while idle and false while recording; the record button uses it to choose between start
     * and stop, and the 180-second limit sets it back to true.
     */
    var isStart = true

    val adapter = ProviderMultiAdapter()

    /**
     * Backing list for adapter; after each change the code passes it again through setList so the
     * list redraws.
     */
    val recyclerData: MutableList<AbaseBean> = ArrayList()

    lateinit var videoPlay: AliyunVodPlayerView

    /**
     * Tracks two-part playback: videoOne, videoTwo, which one is current (1 or 2), and whether the
     * viewer is VIP, which the seek limit uses.
     */
    val viedeoInfo = VideoListBean()

    /**
     * Binds every lateinit view, so it must run first in onCreate; reading any of these fields
     * earlier throws UninitializedPropertyAccessException.
     */
    private fun findView() {
        webView = findViewById(R.id.webView)
        layoutRecordingAnim = findViewById(com.misazo.ksbao.R.id.layout_recording_anim)
        ivRecordingVoiceLeft = findViewById(com.misazo.ksbao.R.id.iv_recording_voice_left)
        tvRecordingVoiceLength = findViewById(com.misazo.ksbao.R.id.tv_recording_voice_length)
        ivRecordingVoiceRight = findViewById(com.misazo.ksbao.R.id.iv_recording_voice_right)
        mockRecordIv = findViewById(com.misazo.ksbao.R.id.mock_record_iv)
        recyclerView = findViewById(com.misazo.ksbao.R.id.mock_recyclerview)
        videoPlay = findViewById(com.misazo.ksbao.R.id.vsdfsd)
        videoPlay.controlView.updateTopRightImg(3)
    }

    /**
     * Loads the page only when the intent carries a URL; a null extra leaves the WebView empty.
     * Because onCreate runs initWebView first, this load already sees the settings and the
     * JavaScript names.
     */
    private fun initData() {
        val url = intent.getStringExtra(Const.INTENT_TAG_URL)
        url?.apply {
            webView.loadUrl(this)
        }

        // Every recording is written to this one path in the app's private files directory.
        mMp3Recorder.setmRecordFile(File(filesDir.absolutePath, "AudioAnswer.mp3"))

        recyclerView.adapter = adapter


    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView(webView: WebView) {

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        val defaultUa = webView.settings.userAgentString
        // Appends the marker straight onto the default agent string with no separator, so a
        // default ending in "Mobile" becomes "Mobileappclient".
        webView.settings.userAgentString = "${defaultUa}appclient"
        webView.requestFocus()
        // Content debugging is enabled only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // The same jsUtil instance is exposed under each name below, so a page calling
        // window.voice or window.android reaches the same object and state.
        webView.addJavascriptInterface(jsUtil, "KtJsUtil")
        webView.addJavascriptInterface(jsUtil, "KFPhone")
        webView.addJavascriptInterface(jsUtil, "NewWXPay")
        webView.addJavascriptInterface(jsUtil, "android")
        webView.addJavascriptInterface(jsUtil, "chat")
        webView.addJavascriptInterface(jsUtil, "video")
        webView.addJavascriptInterface(jsUtil, "voice")
        webView.addJavascriptInterface(jsUtil, "hybridInterface")
        webView.addJavascriptInterface(jsUtil, "editHead")
        webView.addJavascriptInterface(jsUtil, "screenApi")
        webView.addJavascriptInterface(jsUtil, "Screen")
        webView.addJavascriptInterface(jsUtil, "dataOptimization")
        webView.addJavascriptInterface(jsUtil, "forJS")
        webView.addJavascriptInterface(jsUtil, "baiDuSpeech")
        webView.addJavascriptInterface(jsUtil, "newVideo")
        webView.addJavascriptInterface(jsUtil, "newShare")
        // JavaScript is enabled here, and all the interfaces are registered before initData calls
        // loadUrl.
        webView.settings.javaScriptEnabled = true
        val dir = applicationContext.getDir("database", Context.MODE_PRIVATE);
        val dirPath = dir.path;
        webView.settings.databasePath = dirPath
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.setAppCacheMaxSize(8388608);
        //设置缓存路径
        webView.settings.setAppCachePath(applicationContext.cacheDir.absolutePath);
        // 开启 database storage API 功能
        webView.settings.allowFileAccess = true;
        webView.settings.databaseEnabled = true;
        // 开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
        // This replaces the LOAD_DEFAULT mode set at the top of the method, so LOAD_NO_CACHE is
        // the mode in effect for page loads.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.settings.textZoom=100
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // With this setting, http subresources on https pages are blocked.
        webView.settings.mixedContentMode=WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.useWideViewPort=true
        webView.settings.loadWithOverviewMode=true
        webView.webViewClient=OralDefenseClient()
    }


    /**
     * Returns true for a fixed list of device codes, two of which also require a matching
     * manufacturer. updatePlayerViewMode skips the fullscreen flags on these devices. Every call
     * logs its result.
     */
    private fun isStrangePhone(): Boolean {
        val device: String = Build.DEVICE
        if ("mx5".equals(device, ignoreCase = true)
            || "Redmi Note2".equals(device, ignoreCase = true)
            || "Z00A_1".equals(device, ignoreCase = true)
            || "hwH60-L02".equals(device, ignoreCase = true)
            || "hermes".equals(device, ignoreCase = true)
            || "V4".equals(device, ignoreCase = true) && "Meitu".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
            || "m1metal".equals(device, ignoreCase = true) && "Meizu".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
        ) {
            VcPlayerLog.e("lfj1115 ", " Build.Device = $device , isStrange = " + true)
            return true
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = $device , isStrange = " + false)
        return false
    }


    /**
     * Passed to the player as its completion callback. The weak reference keeps the player from
     * holding a destroyed activity alive; once the activity is collected, the callback does
     * nothing.
     */
    class MyCompletionListener(activity: OralDefenseActivity) :
        IPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<OralDefenseActivity> =
            WeakReference(activity)

        override fun onCompletion() {
            val oralDefenseActivity = activityWeakReference.get()
            oralDefenseActivity?.onCompletion()
        }

    }

    /**
     * Advances the two-part playback. When the first video ends, it loads videoTwo, marks it
     * current and hides the skip button. For any other currentId, it shows the replay control.
     */
    private fun onCompletion() {
        if (viedeoInfo.currentId == 1) {
            videoPlay.setLocalSource(viedeoInfo.videoTwo)
            viedeoInfo.currentId = 2
            videoPlay.controlView.oralDefenseSkip.visibility = View.GONE
        } else {
            videoPlay.showReplay()
        }
    }

    private fun setListener() {
        // The toggle is driven by isStart, and starting needs RECORD_AUDIO. Without that
        // permission the tap goes to RecordUtil.startRecording, and isStart stays true, so the
        // next tap checks the permission again.
        mockRecordIv.setOnClickListener {
            if (isStart) {
                if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    showToast(context, "点击录音按钮了")
                    mockRecordIv.setImageResource(com.misazo.ksbao.R.drawable.stoprecord)
                    // The animation and its timer start just before the recorder, so the label
                    // begins counting from 0 as recording starts.
                    showRecordingAnimation()
                    //开始录音
                    context.mMp3Recorder.start()
                    isStart = false

                } else {
                    // 没有权限
                    RecordUtil.startRecording(context)
                    isStart = true
                }
            } else {
                showToast(context, "结束录音按钮")
                mockRecordIv.setImageResource(com.misazo.ksbao.R.drawable.startrecord)
                //结束录音
                RecordUtil.stopRecording(context)
                isStart = true
            }
        }

        // Tapping any item while something is playing only stops playback; it does not switch
        // items. A tap while nothing is playing passes that item's title to MediaPlayUtil.play and
        // highlights the item.
        adapter.setOnItemClickListener { _, _, position ->
            if (MediaPlayUtil.getInstance().isPlaying) {
                MediaPlayUtil.getInstance().stop();
                stopAnim()
            } else {
                MediaPlayUtil.getInstance().play(recyclerData[position].title);
                startAnim(position)
            }
        }

        videoPlay.setOnCompletionListener(MyCompletionListener(this))

        // For non-VIP viewers, the limit is checked only when a seek finishes: a position past 5 *
        // 60 * 1000 = 300000 ms shows a toast, then pauses and stops playback.
        videoPlay.setOnSeekCompleteListener(object : IPlayer.OnSeekCompleteListener{
            override fun onSeekComplete() {
                if (!viedeoInfo.isVip) {
                    if (videoPlay.controlView.videoPosition > 5 * 60 * 1000) {
                        Toast.makeText(
                            context,
                            "试用用户只能试看5分钟", Toast.LENGTH_LONG
                        ).show();
                        videoPlay.pause()
                        videoPlay.stop()
                    }
                }
            }

        })
    }

    /**
     * Sets isVip only on the item at position, clears it on all others, then resubmits the list.
     * For example, tapping position 2 in a list of three gives the flags false, false, true.
     */
    private fun startAnim(position: Int) {
        recyclerData.forEach {
            it.isVip = false
        }
        recyclerData[position].isVip = true
        adapter.setList(recyclerData)
    }

    /**
     * Clears the flag on every item, so no item is shown as playing.
     */
    private fun stopAnim() {
        recyclerData.forEach {
            it.isVip = false
        }
        adapter.setList(recyclerData)
    }


    /**
     * The steps run in a fixed order: bind the views, configure the WebView, load the page, then
     * attach the listeners that use those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.misazo.ksbao.R.layout.activity_oral_defense)

        findView()

        initWebView(webView)

        //加载html页面
        initData()

        setListener()
    }

    /**
     * Acts only on the first back press of a hold. On pages whose URL contains none of the three
     * paths: in portrait it hides a visible video and steps back in web history; in landscape it
     * requests portrait. These branches return false without calling super, so the activity's
     * default back handling does not run. On the listed pages, default handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.repeatCount == 0) {
                return if (!webView.url.contains("/zone") && !webView.url.contains("/videoTutor_index") && !webView.url.contains(
                        "/userHome"
                    )
                ) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (videoPlay.visibility == View.VISIBLE) {
                            hideVideoPlay()
                        }
                        // With no web history left, the press falls through to the default back
                        // handling.
                        if (!webView.canGoBack()) return super.onKeyDown(keyCode, event)
                        webView.goBack()
                        false
                    } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        false
                    } else {
                        false
                    }
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hides the player and stops it with auto-play off; the back key uses this in portrait.
     */
    fun hideVideoPlay() {
        videoPlay.visibility = View.GONE
        videoPlay.setAutoPlay(false)
        videoPlay.onStop()
    }

    /**
     * Re-lays out the player only while it is visible.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (videoPlay.visibility == View.VISIBLE) {
            updatePlayerViewMode()
        }
    }

    /**
     * In portrait it clears fullscreen, sets a 40 dp top margin and a 16:9 height from the screen
     * width; for example, a width of 1080 px gives (1080 * 9.0 / 16).toInt() = 607. In landscape
     * it fills the parent with no margins and, except on devices matched by isStrangePhone, sets
     * fullscreen and immersive flags.
     */
    private fun updatePlayerViewMode() {
        if (videoPlay.visibility == View.VISIBLE) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                videoPlay.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val layoutParams = videoPlay.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, ConvertUtils.dp2px(40f), 0, 0)
                layoutParams.height = (ScreenUtilsTwo.getWidth(this) * 9.0f / 16).toInt()
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoPlay.visibility = View.VISIBLE
                if (!isStrangePhone()) {
                    window
                        .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                    videoPlay.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
                }
                val layoutParams = videoPlay.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }

    }


    /**
     * Reapplies the player layout on every focus change as well as in onResume;
     * updatePlayerViewMode does nothing while the player is hidden.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    /**
     * On every resume the player is switched back to auto-play and resumed, the reverse of what
     * onStop does.
     */
    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        videoPlay.setAutoPlay(true)
        videoPlay.onResume()
    }


    override fun onStart() {
        super.onStart()
        // Network events reach brokenNetListener only between this registration and the unregister
        // call in onStop.
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
        videoPlay.setAutoPlay(false)
        videoPlay.onStop()
    }

    /**
     * Clearing the disposables stops any running recording timer; the bridge and the player are
     * then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        jsUtil.onCleared()
        videoPlay.onDestroy()
    }

    /**
     * NetStatusBus calls this on network changes while the activity is registered. The NetType
     * argument is ignored, and availability is checked asynchronously. If the network is
     * unavailable, it opens NetErrorActivity and finishes this screen.
     */
    @SuppressLint("MissingPermission")
    @NetSubscribe(mode = Mode.AUTO)
    fun brokenNetListener(netType: NetType) {
        NetworkUtils.isAvailableAsync { isAvailable ->
            if (!isAvailable) {
                startActivity(Intent(context, NetErrorActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Parses the JSON into a new UInfoBean with Gson, then overwrites isMoNi with the argument.
     * Malformed JSON throws from fromJson before the assignment, so userInfo keeps its old value.
     */
    fun setUserInfo(json: String, isMoNi: Boolean) {
        userInfo = GsonBuilder().create().fromJson(
            json,
            UInfoBean::class.java
        )
        userInfo.isMoNi = isMoNi
    }

    /**
     * Stores the JSON as user info with isMoNi set to true, shows the record button and the list,
     * and replaces the list with a single item (id 1) named after userInfo.content.
     */
    fun showQuestionList(json: String) {
        setUserInfo(json, true)
        mockRecordIv.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        recyclerData.clear()
        val abaseBean = AbaseBean()
        abaseBean.id = 1
        abaseBean.name = userInfo.content
        recyclerData.add(abaseBean)
        adapter.setList(recyclerData)
    }

    /**
     * Empties the backing data and hides both the record button and the list.
     */
    fun clearRecyclerView() {
        recyclerData.clear()
        mockRecordIv.visibility = View.GONE
        recyclerView.visibility = View.GONE
    }

    /**
     * Replaces userInfo with an empty bean, so later reads do not hit an uninitialized lateinit
     * field.
     */
    fun clearUserInfo() {
        userInfo = UInfoBean()
    }

    /**
     * Starts both AnimationDrawables and a one-second timer whose values are handled on the main
     * thread. The timer emits 0 at once, then 1, 2, and so on, and each value up to 179 is shown
     * as seconds. At 180 it stops recording through RecordUtil and resets the button and isStart,
     * leaving the label at 179.
     */
    fun showRecordingAnimation() {
        layoutRecordingAnim.visibility = View.VISIBLE
        ivRecordingVoiceLeft.setBackgroundResource(com.misazo.ksbao.R.drawable.chat_voice_send_anim_left)
        ivRecordingVoiceRight.setBackgroundResource(com.misazo.ksbao.R.drawable.chat_voice_send_anim_right)
        (ivRecordingVoiceLeft.background as AnimationDrawable).start()
        (ivRecordingVoiceRight.background as AnimationDrawable).start()

        val disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())     //后台执行（线程）
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it == 180L) {
                    showToast(context, "单条录音只能录制180秒！")
                    mockRecordIv.setImageResource(com.misazo.ksbao.R.drawable.startrecord)
                    RecordUtil.stopRecording(context)
                    isStart = true
                } else {
                    tvRecordingVoiceLength.text = it.toString()
                }
            }, {})
        addDisposable(disposable)
    }

    /**
     * Saves the shown seconds into time (a label of "42" gives time = 42), resets the label to
     * "0", and stops both animations. Clearing the disposables ends the timer. The label must hold
     * an integer, which showRecordingAnimation ensures.
     */
    fun hideRecordingAnimation() {
        layoutRecordingAnim.visibility = View.GONE
        time = tvRecordingVoiceLength.text.toString().toInt()
        tvRecordingVoiceLength.text = "0"
        (ivRecordingVoiceLeft.background as AnimationDrawable?)?.stop()
        (ivRecordingVoiceRight.background as AnimationDrawable?)?.stop()
        compositeDisposable.clear()
    }

    /**
     * Sets up two-part playback: a fixed guide video first, then videoUrl, with currentId 1
     * marking the first. The skip button jumps to the second video and hides itself, matching what
     * onCompletion does after the first video. isVip controls the five-minute seek limit.
     */
    fun playVideo(videoUrl: String, isVip: Boolean) {
        videoPlay.visibility = View.VISIBLE
        val urlSource1 = UrlSource()
        urlSource1.setUri("https://cdn.example/oral-defense/guide.mp4")
        viedeoInfo.videoOne = urlSource1
        val urlSource2 = UrlSource()
        urlSource2.setUri(videoUrl)
        viedeoInfo.videoTwo = urlSource2
        viedeoInfo.isVip = isVip
        viedeoInfo.currentId = 1
        videoPlay.setLocalSource(viedeoInfo.videoOne)
        videoPlay.controlView.oralDefenseSkip.visibility = View.VISIBLE
        videoPlay.controlView.oralDefenseSkip.setOnClickListener {
            videoPlay.setLocalSource(viedeoInfo.videoTwo)
            viedeoInfo.currentId = 2
            videoPlay.controlView.oralDefenseSkip.visibility = View.GONE
        }
    }
}
