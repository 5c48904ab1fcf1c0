/*
 * Hosts a WebView that loads Const.INITIAL_URL, with a video player view that appears over it. A
 * single JsUtil instance is exposed to page script under many interface names, and its calls come
 * back into the public methods here (video playback, downloads, user info, cache clearing).
 * onCreate must bind the views, configure the WebView and set up the player presenter before the
 * first URL loads. File-chooser callbacks are kept both in this activity and in jsUtil. The update
 * methods write both copies, and onActivityResult completes or cancels the pending one. Lifecycle
 * methods pause, resume and re-lay-out the player only while it is visible.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.utils.VcPlayerLog
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.aliyunplayer.util.ScreenUtilsTwo
import com.misazo.ksbao.Client.KtChromeClient
import com.misazo.ksbao.Client.KtWebViewClient
import com.misazo.ksbao.BuildConfig
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.js.KtAndroidUtil
import com.misazo.ksbao.presenter.VideoPlayPresenter
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.service.DownloadService
import com.misazo.ksbao.util.ACache
import com.misazo.ksbao.util.ImgUtil
import com.misazo.ksbao.util.ObjectBox
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.widget.CustomAlertDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.GsonBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import com.sunchen.netbus.type.NetType

import java.io.IOException

class MainActivity : Activity() {

    /**
     * The player's visibility is the signal for video mode; most player handling below returns
     * early or is skipped unless it is VISIBLE.
     */
    lateinit var videoPlay: AliyunVodPlayerView
    lateinit var videoPlayPresenter: VideoPlayPresenter

    /** 声明WebView  */
    lateinit var webView: WebView

    /**
     * Alias for this activity, used inside lambdas and passed to helpers.
     */
    private val context: MainActivity = this
    /**
     * Built with the activity at field initialisation; initWebView registers this same instance
     * under every JavaScript name, so all names reach one shared object.
     */
    private val jsUtil = JsUtil(context)

    /**
     * Pending single-Uri file-chooser callback; jsUtil holds a copy, so change it through
     * updateUploadMessage to keep both equal.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Array form of the pending chooser callback, mirrored into jsUtil by
     * updateUploadMessageAboveL.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Request code that onActivityResult treats as a file-chooser result; any other code cancels a
     * pending callback.
     */
    var FILE_CHOOSER_RESULT_CODE = 10000

    /**
     * 初始化 WebView 配置
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView(mWebView: WebView) {
        // Later in this method the cache mode is set again to LOAD_NO_CACHE, and that later value
        // is the one in effect.
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        val userAgent = mWebView.settings.userAgentString
        // The suffix is appended directly after the existing agent string, e.g. version name
        // "1.2.0" and code 12 give "...yingteng-Version/1.2.0-Build/12".
        mWebView.settings.userAgentString =
            userAgent + "yingteng-Version/" + AppUtils.getAppVersionName() + "-Build/" + AppUtils.getAppVersionCode()
        mWebView.requestFocus()
        // Remote inspection of page content is enabled only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        //设置WebView背景
        webView.setBackgroundColor(Color.TRANSPARENT)

        // Copies the current callbacks, which are null at startup, into jsUtil.
        jsUtil.uploadMessage = uploadMessage
        jsUtil.uploadMessageAboveL = uploadMessageAboveL

        //设置在JS中调用本地java方法
        mWebView.addJavascriptInterface(jsUtil, "KtJsUtil")
        // Every name maps to the same jsUtil object, so page script can reach the same methods and
        // state through any of these globals.
        mWebView.addJavascriptInterface(jsUtil, "KFPhone")
        mWebView.addJavascriptInterface(jsUtil, "NewWXPay")
        mWebView.addJavascriptInterface(jsUtil, "android")
        mWebView.addJavascriptInterface(jsUtil, "chat")
        mWebView.addJavascriptInterface(jsUtil, "video")
        mWebView.addJavascriptInterface(jsUtil, "voice")
        mWebView.addJavascriptInterface(jsUtil, "hybridInterface")
        mWebView.addJavascriptInterface(jsUtil, "editHead")
        mWebView.addJavascriptInterface(jsUtil, "screenApi")
        mWebView.addJavascriptInterface(jsUtil, "Screen")
        mWebView.addJavascriptInterface(jsUtil, "dataOptimization")
        mWebView.addJavascriptInterface(jsUtil, "forJS")
        mWebView.addJavascriptInterface(jsUtil, "baiDuSpeech")
        mWebView.addJavascriptInterface(jsUtil, "newVideo")
        mWebView.addJavascriptInterface(jsUtil, "newShare")
        mWebView.settings.javaScriptEnabled = true

        // getDir returns a private app directory, creating it if needed, and its path becomes the
        // WebView database location.
        val dir = applicationContext.getDir("database", Context.MODE_PRIVATE).path
        webView.settings.databasePath = dir

        //支持通过js打开新的窗口
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        //开启 DOM storage API 功能
        mWebView.settings.domStorageEnabled = true
        //开启 application Cache功能
        webView.settings.setAppCacheMaxSize(1024 * 1024 * 8)
        val appCachePath = applicationContext.cacheDir.absolutePath
        webView.settings.setAppCachePath(appCachePath)
        webView.settings.allowFileAccess = true
        //数据库缓存
        webView.settings.databaseEnabled = true
        //开启应用缓存支持
        webView.settings.setAppCacheEnabled(true)
        //设置应用缓存的模式
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置字体大小。（不允许用户调整文字大小）
        webView.settings.textZoom = 100

        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        // A secure page may not load insecure subresources.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true

        //WebChromeClient
        mWebView.webChromeClient = KtChromeClient(context)
        //WebViewClient
        mWebView.webViewClient = KtWebViewClient()
    }


    /**
     * Matches Build.DEVICE case-insensitively against a fixed set of device codes; two of the
     * codes count only when Build.MANUFACTURER also matches. The result is logged on every call.
     */
    private fun isStrangePhone(): Boolean {
        val device = Build.DEVICE
        var isStrange = device.equals("mx5", true) ||
                device.equals("Redmi Note2", true) ||
                device.equals("Z00A_1", true) ||
                device.equals("hwH60-L02", true) ||
                device.equals("hermes", true) ||
                (device.equals("V4", true) && "Meitu".equals(Build.MANUFACTURER, true)) ||
                (device.equals("m1metal", true) && "Meizu".equals(Build.MANUFACTURER, true))
        VcPlayerLog.e("lfj1115 ", " Build.Device = $device , isStrange = $isStrange")
        return isStrange
    }

    /**
     * In portrait the player spans the width at 16:9, e.g. a 1080 px wide screen gives (1080 * 9.0
     * / 16) = 607.5, truncated to 607 px high, with a 126 px top margin. In landscape it fills the
     * parent with no margins.
     */
    private fun updatePlayerViewMode() {
        if (videoPlay.visibility != View.VISIBLE) return
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            //虚拟导航栏
            videoPlay.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            val params = videoPlay.layoutParams
            //高度按16：9显示
            params.height = (ScreenUtilsTwo.getWidth(this) * 9.0f / 16).toInt()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            (params as ConstraintLayout.LayoutParams).setMargins(0, 126, 0, 0)

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlay.visibility = View.VISIBLE
            //特殊机型不进入沉浸式全屏
            if (!isStrangePhone()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
                videoPlay.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
            val params = videoPlay.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            (params as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
        }
    }

    /**
     * Deletes two WebView database files, clears the WebView cache including disk files, history
     * and form data, then empties the ACache store.
     */
    private fun clearCache(context: Context, webView: WebView) {
        context.deleteDatabase("webviewCache.db")
        context.deleteDatabase("webview.db")
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        ACache.get(context).clear()
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Requests hardware acceleration for the window before any view is bound.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        webView = findViewById(R.id.webView)
        videoPlay = findViewById(R.id.playerview)
        videoPlayPresenter = VideoPlayPresenter(this)

        // The interfaces and clients must be in place before loadUrl, or the first page would run
        // without them.
        initWebView(webView)
        videoPlayPresenter.initVideoPlay(videoPlay)

        webView.loadUrl(Const.INITIAL_URL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picture-selector result goes to jsUtil. Because its request code is not
        // FILE_CHOOSER_RESULT_CODE, the check below also cancels any pending chooser callback.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片、视频、音频选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            jsUtil.refreshAdapter(selectList)
        }

        // For other request codes a pending callback receives null and is cleared. When both
        // callbacks are set, only the single-Uri one is handled.
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
                updateUploadMessage(null)
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL!!.onReceiveValue(null)
                updateUploadMessageAboveL(null)
            }
        } else {
            // Nothing is waiting for a file, so there is nothing to deliver or cancel.
            if (uploadMessage == null && uploadMessageAboveL == null) return

            var compressUri: Uri? = null
            //data是存放结果数据的，作为后续onActivityResult中的判断
            if (data != null && resultCode == RESULT_OK) {
                compressUri = try {
                    ImgUtil.getCompressUri(context, data.data)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }

            when {
                // The array callback wins when both are set, and only it receives the Uri and is
                // cleared.
                uploadMessageAboveL != null
                        && compressUri != null
                        && !StringUtils.isEmpty(compressUri.toString()) -> {
                    val results = arrayOf(compressUri)
                    uploadMessageAboveL!!.onReceiveValue(results)
                    updateUploadMessageAboveL(null)
                }
                uploadMessage != null
                        && compressUri != null
                        && !StringUtils.isEmpty(compressUri.toString()) -> {
                    uploadMessage!!.onReceiveValue(compressUri)
                    updateUploadMessage(null)
                }
                else -> {
                    uploadMessageAboveL?.onReceiveValue(null)
                    uploadMessage?.onReceiveValue(null)
                    updateUploadMessageAboveL(null)
                    updateUploadMessage(null)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation changes the player layout only while a video is showing.
        if (videoPlay.visibility != View.VISIBLE) return
        updatePlayerViewMode()
    }

    override fun onStart() {
        super.onStart()
        // Registers for @NetSubscribe callbacks while started; onStop unregisters, so
        // brokenNetListener fires only in that window.
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
        // Autoplay is turned off on stop; onResume turns it back on.
        if (videoPlay.visibility == View.VISIBLE) {
            videoPlay.setAutoPlay(false)
            videoPlay.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Finds every download record whose downloadState is below 3, e.g. 0, 1 or 2, and sets it
        // to 3. All are saved in one put, and records already at 3 or higher are untouched.
        val downList: MutableList<DbVideoBean> =
            VideoDownloadUtil.getDbVideoQuery().less(DbVideoBean_.downloadState, 3)
                .build()
                .find()
        if (downList.isNotEmpty()) {
            downList.forEach {
                it.downloadState = 3
            }
            ObjectBox.getDbVideo().put(downList)
        }
        // jsUtil is cleaned up before the player is destroyed.
        jsUtil.onCleared()
        videoPlay.onDestroy()
    }

    /**
     * Invoked by NetStatusBus on network changes; netType is not used. Availability is re-checked
     * asynchronously, and if the network is unavailable, NetErrorActivity opens and this activity
     * finishes.
     */
    @SuppressLint("MissingPermission")
    @NetSubscribe(mode = Mode.AUTO)
    fun brokenNetListener(netType: NetType) {
        NetworkUtils.isAvailableAsync {
            if (!it) {
                startActivity(Intent(context, NetErrorActivity::class.java))
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first press of Back is handled here; held-key repeats fall through to super.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            // Away from the home and login pages, Back hides any playing video and steps back in
            // web history, returning false without calling super.
            if (!webView.url.contains("/homePage") && !webView.url.contains("/login")) {
                if (videoPlay.visibility == View.VISIBLE) {
                    hideVideoPlay()
                }
                webView.goBack()
                return false
            } else {
                @SuppressLint("InflateParams")
                val view = layoutInflater.inflate(R.layout.pop_back, null)
                // A full-screen, focusable popup offers clear data, refresh, exit and cancel;
                // returning true consumes the key.
                val pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
                pop.setBackgroundDrawable(ColorDrawable(0xffffff))
                pop.showAtLocation(webView, Gravity.NO_GRAVITY, 0, 0)
                view.findViewById<Button>(R.id.btn_main_clean_data).setOnClickListener {
                    pop.dismiss()
                    clearDialog()
                }
                view.findViewById<Button>(R.id.btn_main_refresh).setOnClickListener {
                    pop.dismiss()
                    webView.reload()
                }
                view.findViewById<Button>(R.id.btn_exit).setOnClickListener {
                    pop.dismiss()
                    finish()
                }
                view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                    pop.dismiss()
                    // The cancel action serialises a JsBaseBean whose name holds a script call and
                    // hands the JSON to KtAndroidUtil.toJsListener.
                    val nObject = JsBaseBean(2)
                    nObject.name = "javascript:toAndroidCancelVoice(true)"
                    val msg = GsonBuilder().create().toJson(nObject)
                    KtAndroidUtil(context).toJsListener(msg)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // updatePlayerViewMode runs first so the layout matches the current orientation before
        // playback resumes.
        updatePlayerViewMode()
        if (videoPlay.visibility == View.VISIBLE) {
            videoPlay.setAutoPlay(true)
            videoPlay.onResume()
        }
    }


    /***************************VideoPlayer******************************/
    fun hideVideoPlay(isShow: Boolean = false) {
        //清除消息订阅
        videoPlayPresenter.isVideoPage = !isShow
        // isVideoPage was just set to the inverse of isShow, which is true with the default
        // argument. The presenter's subscriptions are then cleared, the player is stopped,
        // progress is reported, and the view is hidden last.
        videoPlayPresenter.compositeDisposable.clear()

        videoPlay.onStop()
        uploadVideoProgress()
        videoPlay.visibility = View.GONE
    }

    /**
     * Playback details are handled by the presenter.
     */
    fun playVideo(jsBaseBean: JsBaseBean) {
        videoPlayPresenter.playVideo(jsBaseBean)
    }

    /**
     * Called from hideVideoPlay after the player has stopped.
     */
    private fun uploadVideoProgress() {
        videoPlayPresenter.uploadVideoProgress()
    }

    fun batchDownloadData(mJsBaseBean: JsBaseBean) {
        videoPlayPresenter.setBatchDownloadData(mJsBaseBean)
    }

    /***************************download******************************/
    fun getDownloadInfo(jsBaseBean: JsBaseBean) {
        // The app id is cached before DownloadService starts.
        UserInfoCache.getInstance().setAppID(jsBaseBean.app_id)
        startService(Intent(this, DownloadService::class.java))
        // When local videos exist for function_type, their list is sent to the page as JSON inside
        // single quotes in a localVideos(...) call; an empty or null list sends nothing.
        val listVideo = VideoDownloadUtil.getAllVideoCode(jsBaseBean.function_type.toString())
        if (listVideo != null && listVideo.isNotEmpty()) {
            val nObject = JsBaseBean(2)
            nObject.name = "javascript:localVideos('" + GsonBuilder().create().toJson(listVideo) + "')"
            val msg = GsonBuilder().create().toJson(nObject)
            KtAndroidUtil(context).toJsListener(msg)
        }
    }

    /**
     * Confirming clears every cache through clearCache and loads INITIAL_URL followed by "/login";
     * cancelling does nothing.
     */
    fun clearDialog() {
        CustomAlertDialog(this).builder()
                .setTitle("温馨提示")
                .setMsg("清除缓存后会重启软件，请您稍后重新登陆。是否清除缓存？")
                .setPositiveButton("确定") {
                    clearCache(context, webView)
                    webView.loadUrl(Const.INITIAL_URL + "/login")
                }.setNegativeButton("取消") {}
                .show()
    }

    fun goToVideoManagementActivity() {
        // The inner Intent is copied into a new one; the string-resource key carries "AllVideo".
        val intent = Intent(Intent(context, VideoManagementActivity::class.java))
        intent.putExtra(getString(R.string.intent_tag_tag), "AllVideo")
        startActivity(intent)
    }

    fun initUserInfo(userInfo: UserInfoBean) {
        // User info is kept in the shared UserInfoCache instance.
        UserInfoCache.getInstance().setUserInfo(userInfo)
    }

    fun updateUploadMessage(uploadMessage: ValueCallback<Uri>?) {
        // Writes both copies so onActivityResult, which reads this field, and jsUtil see the same
        // callback.
        this.uploadMessage = uploadMessage
        jsUtil.uploadMessage = uploadMessage
    }

    fun updateUploadMessageAboveL(uploadMessageAboveL: ValueCallback<Array<Uri>>?) {
        // Same pairing as updateUploadMessage, for the array callback.
        this.uploadMessageAboveL = uploadMessageAboveL
        jsUtil.uploadMessageAboveL = uploadMessageAboveL
    }
}
