/*
 * Runs video downloads in the background, tracking active AliMediaDownloader instances in
 * downloadingList keyed by their database record. Each start command subscribes
 * AutomaticDownloadObserver to an ObjectBox query of download records, while downloadVideo and
 * downloadPicture return RxJava pipelines that map record lists on new threads. Downloader
 * listeners post progress over EventBus and, on error or completion, untrack the record, write a
 * status code through VideoDownloadUtil and promote waiting records. Pause requests arrive as
 * EventBus events, received only between registration in onCreate and unregistration in onDestroy.
 */
package com.misazo.ksbao.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.VidSts
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.interfaces.NetService
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.ObjectBox
import com.misazo.ksbao.util.VideoDownloadUtil
import io.objectbox.android.AndroidScheduler
import io.objectbox.reactive.DataSubscription
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class DownloadService : Service() {

    /**
     * Built at construction with Gson conversion and the RxJava2 call adapter, so NetService
     * methods can return Rx types.
     */
    var netService: NetService = Retrofit.Builder()
            .baseUrl("https://your.api.url/") // Replace with your API base URL
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(NetService::class.java)

    /**
     * Replaced on every start command and cancelled in onDestroy.
     */
    private var subscription: DataSubscription? = null
    /**
     * Lookups compare record ids rather than map keys, so two bean instances with the same id
     * count as one download.
     */
    private var downloadingList = HashMap<DbVideoBean, AliMediaDownloader>()
    /**
     * clear() in onDestroy disposes every added subscription while leaving the container usable.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        subscription?.cancel()
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start; automaticDownload cancels any earlier subscription first, so
        // observers do not pile up.
        automaticDownload()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    //自动开始下载
    private fun automaticDownload() {
        subscription?.cancel()
        // onlyChanges skips the initial query result, so the observer fires only after stored
        // records change, on the main thread.
        subscription = VideoDownloadUtil.getDbVideoQuery()
                .build()
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .onlyChanges()
                .observer(AutomaticDownloadObserver(this))
    }

    private fun deleteDownloadVideoInfo(dbData: DbVideoBean) {
        // Returning right after remove stops iteration over the modified key set, which would
        // otherwise throw ConcurrentModificationException.
        for (key in downloadingList.keys) {
            if (key.id == dbData.id) {
                downloadingList.remove(key)
                return
            }
        }
    }


    /**
     * Same lookup as above but hands back the removed downloader, or null when no tracked record
     * has this id.
     */
    private fun deleteDownloadVideoInfoForId(id: Long): AliMediaDownloader? {
        for (key in downloadingList.keys) {
            if (key.id == id) {
                return downloadingList.remove(key)
            }
        }
        return null
    }


    /**
     * An unknown id does nothing; a tracked one is stopped, released, marked with status 3, and
     * then waiting records are promoted.
     */
    internal fun downloadPause(id: Long) {
        val aliMediaDownloader = deleteDownloadVideoInfoForId(id)
        if (aliMediaDownloader != null) {
            aliMediaDownloader.stop()
            aliMediaDownloader.release()
            VideoDownloadUtil.updateForId(id, 3)
            VideoDownloadUtil.changeWaitForDownload()
        }
    }


    //下载封面图片
    fun downloadPicture(videos: List<DbVideoBean>): Observable<List<DbVideoBean>> {
        // Results are collected into one list emitted once; because flatMap merges as items
        // finish, their order may differ from the input order.
        return Observable.fromIterable(videos)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap(downloadPictureMapper)
                .toList()
                .toObservable()
    }


    //下载视频
    fun downloadVideo(videos: List<DbVideoBean>): Observable<List<DbVideoBean>> {
        // Records rejected by downloadVideoFilter never reach DownloadVideoMapper and are absent
        // from the emitted list.
        return Observable.fromIterable(videos)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .filter(downloadVideoFilter)
                .flatMap(DownloadVideoMapper(this))
                .toList()
                .toObservable()
    }

    /**
     * Saves under storageLocation + VIDEO_STORAGE, for example "/sdcard/app/" gives
     * "/sdcard/app/download"; the vid is trimmed, STS credentials and the HLS token are set, and
     * prepare is called before returning.
     */
    fun getAliMediaDownloader(storageLocation: String, vid: String, accessKeyId: String, accessKeySecret: String, securityToken: String, region: String, hlsUriToken: String): AliMediaDownloader {
        val mAliDownloader = AliDownloaderFactory.create(applicationContext)
        mAliDownloader.setSaveDir(storageLocation + Const.VIDEO_STORAGE)
        val stsInfo = VidSts()
        stsInfo.vid = vid.trim()
        stsInfo.accessKeyId = accessKeyId
        stsInfo.accessKeySecret = accessKeySecret
        stsInfo.securityToken = securityToken
        stsInfo.region = region
        val vidPlayerConfigGen = VidPlayerConfigGen()
        vidPlayerConfigGen.setMtsHlsUriToken(hlsUriToken)
        stsInfo.setPlayConfig(vidPlayerConfigGen)
        mAliDownloader.prepare(stsInfo)
        return mAliDownloader
    }

   /**
    * True when any tracked record shares dbData's id.
    */
   fun getDownloadState(dbData: DbVideoBean): Boolean {
        var isHas = false
        for (key in downloadingList.keys) {
            if (key.id == dbData.id) {
                isHas = true
                break
            }
        }
        return isHas
    }

   /**
    * Error and completion run the same sequence, untrack, write status 4 or 5, promote waiting
    * records, then stop and release, differing only in the status written.
    */
   internal fun initListener(dbData: DbVideoBean, mAliDownloader: AliMediaDownloader, vid: String, accessKeyId: String, accessKeySecret: String, securityToken: String, region: String, hlsUriToken: String) {
        //准备成功事件
        mAliDownloader.setOnPreparedListener(PreparedListener(vid, accessKeyId, accessKeySecret, securityToken, region, hlsUriToken, mAliDownloader))
        //下载进度变化事件,单位：百分比
        mAliDownloader.setOnProgressListener(object : AliMediaDownloader.OnProgressListener {
            override fun onDownloadingProgress(progress: Int) {
                // Logs only at multiples of 20 (0, 20, ... 100), but every value is stored and
                // posted.
                if (progress % 20 == 0) {
                    Timber.e("处理进度百分比:a    $progress")
                }
                // The same bean instance is mutated and posted each time, so subscribers see its
                // latest progress.
                dbData.downloadProgress = progress
                EventBus.getDefault().post(dbData)

            }

            override fun onProcessingProgress(progress: Int) {

            }
        })

        //出现错误事件
        mAliDownloader.setOnErrorListener { errorInfo ->
            Timber.e("250:  setOnErrorListener   " + errorInfo.code)
            Timber.e("250:  setOnErrorListener   " + errorInfo.msg)
            // Frees the slot in downloadingList before the next waiting record is promoted.
            deleteDownloadVideoInfo(dbData)
            VideoDownloadUtil.updateForId(dbData.id, 4)
            VideoDownloadUtil.changeWaitForDownload()
            mAliDownloader.stop()
            mAliDownloader.release()
        }

        //下载完成事件
        mAliDownloader.setOnCompletionListener {
            deleteDownloadVideoInfo(dbData)
            VideoDownloadUtil.updateForId(dbData.id, 5)
            VideoDownloadUtil.changeWaitForDownload()
            mAliDownloader.stop()
            mAliDownloader.release()


            // Dumps every stored record to the log after a completion.
            val dbVideo = ObjectBox.getDbVideo()
            val list = dbVideo.all
            for (videoBean in list) {
                Timber.e(videoBean.toString())
            }
        }
    }


    //存入下载视频信息
    internal fun saveDownloadVideoInfoTwo(dbData: DbVideoBean, mAliDownloader: AliMediaDownloader): Boolean {
        // Admits a download only while fewer than three are tracked and none shares its id; with
        // three active, a fourth call returns false and leaves the map unchanged.
        if (downloadingList.size < 3 && !getDownloadState(dbData)) {
            downloadingList[dbData] = mAliDownloader
            return true
        } else {
            return false
        }
    }


    //监听下载操作事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun downloaderOperation(event: EventOneBean) {
        // Only events tagged "VideoInfoListActivity" with time "3" act, pausing the download with
        // event.id; any other tag or time is ignored.
        if (event.tag == "VideoInfoListActivity") {
            when (event.time) {

                "3" ->
                    //暂停
                    downloadPause(event.id)
            }
        }

    }
}
