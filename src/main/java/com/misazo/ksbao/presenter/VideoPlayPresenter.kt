/*
 * Drives an Aliyun player view for the main activity: it plays a video from a local file or from a
 * vid with STS credentials, queues single or batch downloads, and reports how far the user has
 * watched. initVideoPlay must run before any method that uses videoPlay, because it assigns that
 * lateinit view and attaches the completion and loading listeners. Video details come in as
 * JsBaseBean through playVideo or setBatchDownloadData, which store them in currentVideoInfo.
 * playVideo also fills the shared map that uploadVideoProgress later posts. Network results are
 * delivered on the main thread and their subscriptions are collected in compositeDisposable, while
 * EventBus passes download progress events to updataUi.
 */
package com.misazo.ksbao.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.ksbao.R
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.VideoManagementActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.interfaces.NetService
import com.misazo.ksbao.js.KtAndroidUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.RequestInterceptor
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.widget.CustomAlertDialog
import com.google.gson.GsonBuilder
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.yingteng.baodian.utils.KtFileUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

class VideoPlayPresenter(val context: MainActivity) {

    lateinit var videoPlay: AliyunVodPlayerView

    /**
     * Collects the disposables from playVideo and from both download requests through
     * addDisposable.
     */
    val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Every Retrofit call made through netService passes through RequestInterceptor on this
     * client.
     */
    val okHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .build()
    }

    private val retrofit by lazy {
        Retrofit.Builder().baseUrl("https://your.api.url/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Created when the presenter is constructed, so the lazy retrofit and okHttpClient are built
     * at that moment too.
     */
    var netService: NetService = retrofit.create(NetService::class.java)

    /**
     * Request parameters for uploadVideoProgress. playVideo overwrites the video keys on each
     * play, so the map always describes the last video played, and uploadVideoProgress adds the
     * progress keys.
     */
    val map = hashMapOf<String, String>()

    /**
     * Set by playVideo or setBatchDownloadData. setDownloadData and playVideo read it unguarded,
     * so calling setDownloadData before either one throws UninitializedPropertyAccessException.
     */
    lateinit var currentVideoInfo: JsBaseBean

    /**
     * When this is false, playVideo skips the next play request and sets it back to true, so one
     * request is dropped per reset.
     */
    var isVideoPage = true

    private fun addDisposable(disposable: Disposable) {
        this.compositeDisposable.add(disposable)
    }

    init {
        // Registered at construction so updataUi receives DbVideoBean events from the start.
        EventBus.getDefault().register(this)
    }


    /**
     *  设置下载数据
     */
    internal fun setDownloadData() {
        // Single-video request: videoID is the current vid alone, where the batch version sends a
        // comma-joined list; src is fixed at "2".
        val downloadParams = LinkedHashMap<String, String>()
        downloadParams["guid"] = currentVideoInfo.guid
        downloadParams["type"] = "${currentVideoInfo.function_type}"
        downloadParams["appID"] = "${currentVideoInfo.app_id}"
        downloadParams["videoID"] = "${currentVideoInfo.vid}"
        downloadParams["src"] = "2"

        // Nothing happens if data or videoResult is null. Otherwise the storage check decides
        // between inserting download records and showing a confirmation, or showing the
        // insufficient-space dialog. Failures are only logged.
        val getDownloadDisposable = netService.getVideoLevel(
            Const.G_AjaxApi_video + "/api/video/batch/download", downloadParams
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videoLevel ->
                if (videoLevel.data != null && videoLevel.data.videoResult != null) {
                    if (KtFileUtil.getStorageAvailable(context)) {
                        Timber.e("250:   %s", currentVideoInfo.toString())
                        VideoDownloadUtil.insertVideoForVideoId(
                            "${currentVideoInfo.function_type}",
                            currentVideoInfo.function_name,
                            videoLevel.data
                        )
                        showDownLoadAddSuccessDialog()
                    } else {
                        showDownLoadSpaceInsufficientDialog()
                    }
                }
            }, {
                Timber.e("失败:  ${it.toString()}")
            })
        addDisposable(getDownloadDisposable)
    }

    @SuppressLint("MissingPermission")
    private fun setListener() {
        videoPlay.setOnLoadingListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {

            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {

            }

            override fun onLoadingEnd() {
                // When loading ends while the player is GONE, the activity is asked to hide the
                // player instead of leaving it loading in the background.
                if (videoPlay.visibility == View.GONE) {
                    context.hideVideoPlay(true)
                }
            }
        })
        // The "more" button queues a download of whatever video currentVideoInfo holds at that
        // moment.
        videoPlay.setOnShowMoreClickListener { setDownloadData() }
    }


    /**
     *  批量下载成功
     */

    private fun showBatchDownLoadSuccessDialog() {
        // The positive button opens VideoManagementActivity with the tag extra "AllVideo"; the
        // negative button runs no code of its own.
        CustomAlertDialog(context).builder()
            .setMsg("缓存任务添加成功,请到个人中心-视频管理查看")
            .setPositiveButton("查看缓存任务") {
                val intent = Intent(context, VideoManagementActivity::class.java)
                intent.putExtra(context.resources.getString(R.string.intent_tag_tag), "AllVideo")
                context.startActivity(intent)
            }
            .setNegativeButton("我再看看") {

            }.show()
    }


    /**
     *  添加下载成功
     */
    private fun showDownLoadAddSuccessDialog() {
        CustomAlertDialog(context).builder()
            .setMsg(context.resources.getString(R.string.video_play_download_success))
            .setPositiveButton(
                context.resources.getString(R.string.alivc_dialog_sure)
            ) { }.show()
    }

    /**
     *  空间不足的处理
     */
    private fun showDownLoadSpaceInsufficientDialog() {
        CustomAlertDialog(context).builder()
            .setMsg(context.resources.getString(R.string.video_play_download_fail))
            .setPositiveButton(
                context.resources.getString(R.string.alivc_dialog_sure)
            ) { }.show()
    }

    /**
     *  开始监听
     */
    private fun startObserve() {
        // When playback finishes, a type-2 JsBaseBean carrying a JavaScript call is serialized
        // with Gson and handed to KtAndroidUtil.toJsListener, so the web page picks the next
        // video.
        videoPlay.setOnCompletionListener(IPlayer.OnCompletionListener {
            val mJsBaseBean = JsBaseBean(2)
            mJsBaseBean.name = "javascript:clickShowNextVideo()"
            val json = GsonBuilder().create().toJson(mJsBaseBean)
            val androidUtil = KtAndroidUtil(context)
            androidUtil.toJsListener(json)
        })
    }

    fun initVideoPlay(mAliyunVodPlayerView: AliyunVodPlayerView) {
        // The view must be stored before the two setters below, which register listeners on it.
        videoPlay = mAliyunVodPlayerView
        startObserve()
        setListener()
    }

    fun playVideo(data: JsBaseBean) {
        // The work is moved onto the main thread via a one-item Flowable, so callers on any thread
        // can start playback and the view is only touched on the main thread.
        val disposable = Flowable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isVideoPage) {
                    currentVideoInfo = data
                    map["guid"] = currentVideoInfo.guid
                    map["videoID"] = "${currentVideoInfo.vid}"
                    map["appID"] = "${currentVideoInfo.app_id}"
                    map["videoName"] = currentVideoInfo.videoName
                    map["type"] = "${currentVideoInfo.function_type}"

                    // An empty or null path means no local copy exists, so playback streams by vid
                    // with STS credentials. Otherwise the local file is played.
                    val videoPash = KtFileUtil.getVideoPash(currentVideoInfo.video_id)
                    if (TextUtils.isEmpty(videoPash)) {
                        // 设置VID。并开始播放
                        val alivcVidSts = VidSts()
                        alivcVidSts.vid = currentVideoInfo.video_id
                        alivcVidSts.accessKeyId = currentVideoInfo.access_key_id
                        alivcVidSts.accessKeySecret = currentVideoInfo.access_secret
                        alivcVidSts.securityToken = currentVideoInfo.security_token
                        alivcVidSts.region = currentVideoInfo.region
                        //清晰度
                        alivcVidSts.setQuality("LD", false)
                        //设置vid 播放配置
                        val vidPlayerConfigGen = VidPlayerConfigGen()
                        vidPlayerConfigGen.setMtsHlsUriToken(currentVideoInfo.hls_uri_token)
                        alivcVidSts.playConfig = vidPlayerConfigGen
                        videoPlay.setVidSts(alivcVidSts)
                        // The top-right image state is 3 for the "免费课程" function name and 0 for
                        // other streamed videos; the local-file branch uses 2.
                        if (currentVideoInfo.function_name == "免费课程") {
                            videoPlay.controlView.updateTopRightImg(3)
                        } else {
                            videoPlay.controlView.updateTopRightImg(0)
                        }
                    } else {
                        val urlSource = UrlSource()
                        urlSource.setUri(videoPash)
                        videoPlay.prepareLocalSource(urlSource)
                        videoPlay.controlView.updateTopRightImg(2)
                    }
                    videoPlay.setAutoPlay(true)
                    // Stored progress is in seconds and seekTo takes milliseconds: a progress of
                    // 90 seeks to 90000.
                    videoPlay.seekTo(currentVideoInfo.progress * 1000)
                    val controlView = videoPlay.controlView
                    val oralDefenseSkip = controlView.getOralDefenseSkip()
                    oralDefenseSkip.visibility = View.GONE
                    videoPlay.visibility = View.VISIBLE
                } else {
                    // A skipped request only resets the flag, so the following playVideo call
                    // plays normally.
                    isVideoPage = true
                }
            }, {
                Timber.e("播放有问题")
            })
        addDisposable(disposable)
    }

    /***
     *  批量下载
     */
    fun setBatchDownloadData(mJsBaseBean: JsBaseBean) {
        // Replaces the info of the playing video, so later single downloads and updataUi compare
        // against the batch bean.
        currentVideoInfo = mJsBaseBean
        var vids = ""
        // Ids are joined with a trailing comma: [12, 34] becomes "12,34,", and an empty list sends
        // "".
        for (id in mJsBaseBean.vids) {
            vids += "$id" + ","
        }
        val downloadParams = LinkedHashMap<String, String>()
        downloadParams["guid"] = currentVideoInfo.guid
        downloadParams["type"] = "${currentVideoInfo.function_type}"
        downloadParams["appID"] = "${currentVideoInfo.app_id}"
        downloadParams["videoID"] = vids
        downloadParams["src"] = "2"

        val getDownloadDisposable = netService.getVideoLevel(
            Const.G_AjaxApi_video + "/api/video/batch/download", downloadParams
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videoLevel ->
                if (videoLevel.data != null && videoLevel.data.videoResult != null) {
                    if (KtFileUtil.getStorageAvailable(context)) {
                        Timber.e("250:   %s", currentVideoInfo.toString())
                        VideoDownloadUtil.insertVideoForVideoId(
                            "${currentVideoInfo.function_type}",
                            currentVideoInfo.function_name,
                            videoLevel.data
                        )
                        showBatchDownLoadSuccessDialog()
                    } else {
                        showDownLoadSpaceInsufficientDialog()
                    }
                }
            }, {
                Timber.e("失败:  ${it.toString()}")
            })
        addDisposable(getDownloadDisposable)
    }


    /**
     *  上传观看进度
     */
    fun uploadVideoProgress() {
        // Position and duration are sent in seconds. Nothing is posted unless the computed
        // progress is above zero.
        val progress = videoPlay.currentPosition / 1000
        if (progress > 0) {
            // The remaining keys come from the last playVideo call. If it never ran, only the two
            // progress fields are sent.
            map["progress"] = progress.toString()
            map["totalProgress"] = (videoPlay.duration / 1000).toString()
            // The request is tagged with this presenter, so OkGo can cancel it by tag. The
            // response body is ignored.
            OkGo.post<String>(Const.G_AjaxApi_activity + "/api/video/progress")
                .tag(this)
                .params(map)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                    }
                })
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updataUi(event: DbVideoBean) {
        // The isInitialized check avoids a crash when an event arrives before any video was set.
        // Only the progress of the matching video_id is shown, on the activity's own player view.
        if (::currentVideoInfo.isInitialized && currentVideoInfo.video_id == event.vid) {
            context.videoPlay.setDownloadProgress(event.downloadProgress)
        }
    }
}
