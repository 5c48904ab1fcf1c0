/*
 * Feeds a video-list page. By the activity's tag it observes either finished rows (state 5) or all
 * other rows, and keeps those whose videoPath equals the folder's. It maps them to AbaseBean items
 * and posts them to uiData again on each store change, until the ViewModel is cleared.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.MutableLiveData
import com.misazo.ksbao.R
import com.misazo.ksbao.activity.VideoInfoListActivity
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.util.VideoDownloadUtil
import io.objectbox.rx.RxQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * 一个目录下的视频：已下载的或未下载完的
 */
class VideoInfoListViewModel : BaseViewModelB() {
    lateinit var context: VideoInfoListActivity
    val uiData = MutableLiveData<List<AbaseBean>>()

    fun initData(activity: VideoInfoListActivity) {
        context = activity
        val videoBaseBean = activity.videoBaseBean
        val builder = VideoDownloadUtil.getDbVideoQuery()
        // Only an exact match with the "already" tag string picks finished rows; any other tag
        // shows the unfinished ones.
        val query = if (videoBaseBean.tag == activity.resources.getString(R.string.video_management_tag_already)) {
            builder.equal(DbVideoBean_.downloadState, 5L)
        } else {
            builder.notEqual(DbVideoBean_.downloadState, 5L)
        }
        val disposable = RxQuery.observable(query.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { list ->
                list.filter { it.videoPath == videoBaseBean.videoPath }.map {
                    // AbaseBean fields carry other data here: longTime holds the row id,
                    // courseType the download state, functionPoint the function type and label the
                    // vid.
                    AbaseBean().apply {
                        longTime = it.id
                        courseType = it.downloadState
                        name = it.title
                        functionPoint = it.functionType
                        label = it.vid
                        url = it.pictureUrl
                        progressNum.set(it.downloadProgress)
                    }
                }
            }
            .subscribe({ uiData.value = it }, { t -> Timber.e(t.message) })
        addDisposable(disposable)
    }
}
