/*
 * An RxJava Function for flatMap over video rows. On the main thread, it starts an Aliyun download
 * for a row only when the stored copy is still in state 2 and the service has none running for it.
 * The row is emitted unchanged either way.
 */
package com.misazo.ksbao.service

import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.ObjectBox
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

//创建下载器并开始下载; 在主线程做, 与暂停事件和下载器的回调同一线程
class DownloadVideoMapper(val service: DownloadService) : Function<DbVideoBean, ObservableSource<DbVideoBean>> {
    override fun apply(video: DbVideoBean): ObservableSource<DbVideoBean> =
        Observable.just(video).observeOn(AndroidSchedulers.mainThread()).map {
            //仍为下载中(未被暂停/删除/完成)且未在下载
            if (ObjectBox.getDbVideo().get(it.id)?.downloadState == 2 && !service.getDownloadState(it)) {
                val downloader = service.getAliMediaDownloader(Const.EXTERNAL_STORAGE, it.vid, it.accessKeyId,
                    it.accessKeySecret, it.securityToken, it.region, it.hlsUriToken)
                // A false save leaves the new downloader without listeners, and it is released at
                // once.
                if (service.saveDownloadVideoInfoTwo(it, downloader)) {
                    service.initListener(it, downloader, it.vid, it.accessKeyId, it.accessKeySecret,
                        it.securityToken, it.region, it.hlsUriToken)
                } else {
                    downloader.release()
                }
            }
            it
        }
}
