/*
 * Turns downloaded-video records from the local ObjectBox store into grouped list items for the
 * video management screen and publishes them through uiData. initData must run first: it stores
 * the activity, picks a query by the activity's tag, and for the all-videos view may also fetch
 * the user's function points over the network. Each query result passes through cleanDataForDb,
 * then cleanData, then the zip step that links items to records, then removeDuplicateDatas, then
 * countNumber. The activity reference set in initData is shared by every later step for string
 * resources and the tag, and it is also used as the cache context.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.MutableLiveData

import com.misazo.ksbao.R
import com.misazo.ksbao.activity.VideoManagementActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.FunctionPointBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.interfaces.NetService
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.ACache
import com.misazo.ksbao.util.KtPictureUtil
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.blankj.utilcode.util.NetworkUtils

import io.objectbox.query.Query
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * Network and query subscriptions are handed to addDisposable from the base class rather than kept
 * here.
 */
class VideoManagementViewModel : BaseViewModelB() {
    /**
     * Assigned only in initData; every method that reads resources or the tag throws if it is
     * called before that.
     */
    lateinit var context: VideoManagementActivity
    /**
     * Holds the final grouped list, or an empty list when the query matches no records.
     */
    var uiData = MutableLiveData<List<VideoBaseBean>>()

    /**
     * Receives a message only when the function-point request fails.
     */
    val errMsg = MutableLiveData<String>()

    /**
     * Built once per view model with Gson conversion and RxJava2 call adapters, so service methods
     * return Observables.
     */
    var netService: NetService


    init {
        netService = Retrofit.Builder()
                .baseUrl("https://your.api.url/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NetService::class.java)
    }

    /**
     * Emits exactly one list holding one new VideoBaseBean per record, in input order; flatMap
     * followed by toList gathers the per-record beans back into that single list.
     */
    private fun cleanData(datas: List<DbVideoBean>, tag: String): Observable<List<VideoBaseBean>> {
        return Observable.fromIterable(datas)
                .flatMap {
                    with(VideoBaseBean()) {


                        // In the all-videos view, finished records (state 5) are named from the
                        // first segment of their path, while unfinished ones all share the task
                        // label, so they group together.
                        if (tag == "AllVideo") {
                            if (it.downloadState == 5) {
                                this.tag = context.resources.getString(R.string.video_management_tag_already)
                                this.layerNumber = 0
                                this.currentName = KtStringUtil.getNameForPosition(it.videoPath, this.layerNumber)
                                // Appends the segment at layerNumber plus a pipe to the fresh
                                // bean's path; overQuery becomes true when the result equals the
                                // full stored path, meaning the path has no deeper segments.
                                this.videoPath = this.videoPath + this.currentName + "|"
                                this.overQuery = (this.videoPath == it.videoPath)

                            } else {
                                // Unfinished records get no layerNumber or videoPath change here
                                // and keep the fresh bean's defaults.
                                this.tag = context.resources.getString(R.string.video_management_tag_process)
                                this.currentName = context.resources.getString(R.string.video_management_tag_task)
                            }
                        } else if (tag == "Caching") {
                            this.tag = context.resources.getString(R.string.video_management_tag_process)
                            this.layerNumber = 0
                            this.currentName = KtStringUtil.getNameForPosition(it.videoPath, this.layerNumber)
                            this.videoPath = this.videoPath + this.currentName + "|"
                            this.overQuery = (this.videoPath == it.videoPath)
                        } else {
                            this.tag = context.resources.getString(R.string.video_management_tag_already)
                            this.layerNumber = 0
                            this.currentName = KtStringUtil.getNameForPosition(it.videoPath, this.layerNumber)
                            this.videoPath = this.videoPath + this.currentName + "|"
                            this.overQuery = (this.videoPath == it.videoPath)
                        }

                        Observable.just(this)
                    }

                }
                .toList().toObservable()

    }


    /**
     * RxQuery.observable re-runs the query and emits again whenever the stored records change, so
     * the screen refreshes while downloads progress without another call.
     */
    private fun cleanDataForDb(query: Query<DbVideoBean>) {
        val disposable = RxQuery.observable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Posts an empty list and drops empty results, so later steps, including
                    // removeDuplicateDatas reading the first element, only see a non-empty list.
                    if (it.isEmpty()) {
                        uiData.postValue(ArrayList<VideoBaseBean>())
                        false
                    } else {

                        true
                    }
                }
                .flatMap {
                    // cleanData emits one list, so zip pairs it once with the raw records; the
                    // records' paths are then changed in place inside the combiner.
                    Observable.zip(Observable.just(it), cleanData(it, context.tag),
                            BiFunction<List<DbVideoBean>, List<VideoBaseBean>, List<VideoBaseBean>> { videos, baseBeans ->
                                run {
                                    videos.forEach {

                                        // The trailing comma is appended to every record before
                                        // any matching, so it is part of each contains check
                                        // below.
                                        it.videoPath = "${it.videoPath},"
                                    }

                                    // For each item, a record whose comma-ended path occurs inside
                                    // the item's path sets layerNumber to its index plus one and
                                    // replaces the item's path with that record's title; for
                                    // example, a match at index 2 gives layerNumber 3.
                                    baseBeans.forEach { baseBean ->
                                        videos.forEach {
                                            if (baseBean.videoPath.contains(it.videoPath)) {

                                                val position = videos.indexOf(it)
                                                baseBean.layerNumber = position + 1
                                                baseBean.videoPath = videos[position].title
                                                // This labelled return leaves only the current inner
                                                // lambda call, so the remaining records are still
                                                // checked for the same item.
                                                return@forEach

                                            }
                                        }
                                    }

                                    return@BiFunction baseBeans
                                }
                            })
                }
                .flatMap { Observable.just(countNumber(removeDuplicateDatas(it, context.tag), it)) }
                .subscribe({
                    // Set directly because observeOn has moved delivery to the main thread.
                    uiData.value = it
                }, { t ->
                    Timber.e(t.message)
                })

        this.addDisposable(disposable)

    }

    /**
     * Labels each remaining item with how many entries in the full list share its currentName,
     * then sets its picture from that name.
     */
    private fun countNumber(finalDatas: MutableList<VideoBaseBean>, datas: List<VideoBaseBean>): List<VideoBaseBean> {
        finalDatas.forEach {
            // Counts by name equality, so three entries named X give a count of 3 on the single X
            // item that survives.
            val count = run {
                var i = 0
                datas.forEach { entry ->
                    if (entry.currentName == it.currentName) {
                        i++
                    }
                }
                i
            }
            // In-progress items get the "videos to download" label and all others the "videos
            // downloaded" label, each built around the same count.
            if (it.tag == context.resources.getString(R.string.video_management_tag_process)) {
                it.label = "即将下载" + count + "个视频"
            } else {
                it.label = "已下载" + count + "个视频"
            }

            // The picture is chosen by currentName, so every in-progress item in the all-videos
            // view, which carries the shared task label, gets the same picture.
            it.resourceId = KtPictureUtil.getPictureForName(it.currentName)
        }
        return finalDatas
    }


    /**
     * Requires a non-empty list; cleanDataForDb filters out empty results before this runs.
     */
    private fun removeDuplicateDatas(datas: List<VideoBaseBean>, tag: String): MutableList<VideoBaseBean> {


        // The set drops items that VideoBaseBean's equals and hashCode treat as equal, keeping the
        // first occurrence and its position.
        val arrList = mutableSetOf<VideoBaseBean>().apply { addAll(datas) }.toMutableList()
        if (tag == "AllVideo") {
            // Move the in-progress entry to the front of the list
            if (arrList[0].tag != context.resources.getString(R.string.video_management_tag_process)) {
                // When several in-progress items exist, each is removed and task keeps only the
                // last one found, so only that one is reinserted.
                var task: VideoBaseBean? = null
                val iterator = arrList.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // The tag is compared with the resolved resource string, the same value
                    // cleanData assigned.
                    if (next.tag == context.resources.getString(R.string.video_management_tag_process)) {
                        iterator.remove()
                        task = next
                    }
                }
                if (task != null) {
                    // For example, [done A, in progress T, done B] becomes [T, A, B].
                    arrList.add(0, task)
                }
            }

        }
        return arrList
    }

    /**
     * Must be called before anything else, and again with the new activity if it is recreated; a
     * tag other than the three handled leaves uiData untouched.
     */
    fun initData(context: VideoManagementActivity) {
        this@VideoManagementViewModel.context = context
        when (context.tag) {
            "AllVideo" -> {

                // The function-point request is only attempted when a ping succeeds and cached
                // user info exists; the local query below runs in every case.
                if (NetworkUtils.isAvailableByPing() && UserInfoCache.getInstance() != null && UserInfoCache.getInstance().userInfoBean) {
                    Timber.e("开始获取用户功能点:   ")
                    val mapObject = LinkedHashMap<String, String>()
                    mapObject["guid"] = UserInfoCache.getInstance().guid
                    mapObject["appID"] = UserInfoCache.getInstance().appID.toString()

                    // Non-success statuses are filtered out silently, and only transport or parse
                    // errors reach errMsg.
                    val disposable = netService.getFunctionPointInfo(Const.G_AjaxApi_activity + "/api/app/moduleInfoX", mapObject)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter { bean -> bean.status == REQUEST_SUCCESS_CODE }
                            .subscribe({ bean ->
                                Timber.e("获取用户功能点成功:   ")


                                // Runs on the main thread and writes the permission cache through
                                // the stored activity.
                                savePermission(bean.data)
                            }, { _ ->
                                errMsg.postValue("功能点接口请求失败")
                            })
                    addDisposable(disposable)
                }
                // The all-videos view uses the unfiltered query, so both finished and unfinished
                // records are shown.
                val query = VideoDownloadUtil.getDbVideoQuery().build()
                cleanDataForDb(query)
            }
            "Caching" -> {
                // Caching shows records in every state except 5, and the completed view below
                // shows only state 5.
                val query = VideoDownloadUtil.getDbVideoQuery().notEqual(DbVideoBean_.downloadState, 5L).build()
                cleanDataForDb(query)
            }
            "CacheCompletion" -> {
                val query = VideoDownloadUtil.getDbVideoQuery().equal(DbVideoBean_.downloadState, 5L).build()
                cleanDataForDb(query)
            }
        }
    }

    // Collects the names of all VIP function points and caches them as a comma-separated list
    private fun savePermission(data: FunctionPointBean.DataBean) {
        // Each module adds its name plus a comma only when its isIsVip is true; a null module or
        // false skips it, and the order is fixed. For example, only VideoCourse and BaseTest
        // flagged gives "VideoCourse,BaseTest,", and no flags gives an empty string.
        var string: String = ""
        string = when (data.examPointRemembe?.isIsVip) {
            true -> string + "ExamPointRemembe,"
            else -> string
        }
        string = when (data.videoCourse?.isIsVip) {
            true -> string + "VideoCourse,"
            else -> string
        }
        string = when (data.baseTest?.isIsVip) {
            true -> string + "BaseTest,"
            else -> string
        }
        string = when (data.defend?.isIsVip) {
            true -> string + "Defend,"
            else -> string
        }
        string = when (data.betExam?.isIsVip) {
            true -> string + "BetExam,"
            else -> string
        }
        string = when (data.sprintPackage?.isIsVip) {
            true -> string + "SprintPackage,"
            else -> string
        }
        string = when (data.speakPoint?.isIsVip) {
            true -> string + "SpeakPoint,"
            else -> string
        }
        string = when (data.speakError?.isIsVip) {
            true -> string + "SpeakError,"
            else -> string
        }
        string = when (data.yhyczxlx?.isIsVip) {
            true -> string + "yhyczxlx,"
            else -> string
        }
        string = when (data.paperVideo?.isIsVip) {
            true -> string + "PaperVideo,"
            else -> string
        }
        string = when (data.sprintOldExam?.isIsVip) {
            true -> string + "SprintOldExam,"
            else -> string
        }
        string = when (data.special?.isIsVip) {
            true -> string + "Special,"
            else -> string
        }
        string = when (data.privateEdu?.isIsVip) {
            true -> string + "PrivateEdu,"
            else -> string
        }
        string = when (data.zdaljjk?.isIsVip) {
            true -> string + "zdaljjk,"
            else -> string
        }
        string = when (data.alzxlx?.isIsVip) {
            true -> string + "alzxlx,"
            else -> string
        }
        string = when (data.msqtfdk?.isIsVip) {
            true -> string + "msqtfdk,"
            else -> string
        }
        string = when (data.gpkdcck?.isIsVip) {
            true -> string + "gpkdcck,"
            else -> string
        }
        string = when (data.ymljpTest?.isIsVip) {
            true -> string + "YMLJPTest,"
            else -> string
        }
        string = when (data.ymljpVideo?.isIsVip) {
            true -> string + "YMLJPVideo,"
            else -> string
        }
        string = when (data.grabpoints?.isIsVip) {
            true -> string + "Grabpoints,"
            else -> string
        }
        string = when (data.examana?.isIsVip) {
            true -> string + "examana,"
            else -> string
        }
        string = when (data.pocketbook?.isIsVip) {
            true -> string + "Pocketbook,"
            else -> string
        }
        string = when (data.doubleTeacher?.isIsVip) {
            true -> string + "DoubleTeacher,"
            else -> string
        }
        string = when (data.clinicalCase?.isIsVip) {
            true -> string + "ClinicalCase,"
            else -> string
        }
        string = when (data.examOldAnalyze?.isIsVip) {
            true -> string + "ExamOldAnalyze,"
            else -> string
        }
        string = when (data.sprintBefExam?.isIsVip) {
            true -> string + "SprintBefExam,"
            else -> string
        }
        string = when (data.higncallVideo?.isIsVip) {
            true -> string + "HigncallVideo,"
            else -> string
        }
        string = when (data.caseExam?.isIsVip) {
            true -> string + "CaseExam,"
            else -> string
        }
        string = when (data.pointExam?.isIsVip) {
            true -> string + "PointExam,"
            else -> string
        }
        string = when (data.examAnalyse?.isIsVip) {
            true -> string + "ExamAnalyse,"
            else -> string
        }
        string = when (data.prepareExam?.isIsVip) {
            true -> string + "PrepareExam,"
            else -> string
        }
        string = when (data.shorthandTest?.isIsVip) {
            true -> string + "ShorthandTest,"
            else -> string
        }
        string = when (data.practicalSkill?.isIsVip) {
            true -> string + "PracticalSkill,"
            else -> string
        }
        string = when (data.perefineTest?.isIsVip) {
            true -> string + "PerefineTest,"
            else -> string
        }
        string = when (data.kdsj?.isIsVip) {
            true -> string + "kdsj,"
            else -> string
        }
        string = when (data.thTrain?.isIsVip) {
            true -> string + "ThTrain,"
            else -> string
        }
        string = when (data.zbPlayback?.isIsVip) {
            true -> string + "ZbPlayback,"
            else -> string
        }
        string = when (data.yyzn?.isIsVip) {
            true -> string + "yyzn,"
            else -> string
        }
        string = when (data.reviewReply?.isIsVip) {
            true -> string + "ReviewReply,"
            else -> string
        }
        string = when (data.reviewTest?.isIsVip) {
            true -> string + "ReviewTest,"
            else -> string
        }
        string = when (data.onlineTraining?.isIsVip) {
            true -> string + "OnlineTraining,"
            else -> string
        }
        string = when (data.bookATraining?.isIsVip) {
            true -> string + "BookATraining,"
            else -> string
        }
        string = when (data.theoreGuid?.isIsVip) {
            true -> string + "TheoreGuid,"
            else -> string
        }
        // Overwrites the previous value under this key each time a successful response arrives.
        ACache.get(context).put("fpPermission", string)
        Timber.e("存数据:   $string")
    }
}
