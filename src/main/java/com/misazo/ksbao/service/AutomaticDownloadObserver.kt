/*
 * Receives the video table from ObjectBox on each change. Rows paused at state 3 that are still
 * downloading are stopped. Rows at state 2 that are not yet running start a picture-then-video
 * chain, and the service keeps that chain's subscription.
 */
package com.misazo.ksbao.service

import com.misazo.ksbao.entity.DbVideoBean
import io.objectbox.reactive.DataObserver
import timber.log.Timber

//视频表变化时, 下载状态为2(下载中)的视频: 先下封面图片, 再下视频; 正在下载而状态变为3(暂停)的: 停止下载
class AutomaticDownloadObserver(val service: DownloadService) : DataObserver<List<DbVideoBean>> {
    override fun onData(data: List<DbVideoBean>) {
        data.filter { it.downloadState == 3 && service.getDownloadState(it) }.forEach { service.downloadPause(it.id) }
        val downloadList = data.filter { it.downloadState == 2 && !service.getDownloadState(it) }
        if (downloadList.isNotEmpty()) {
            service.addDisposable(service.downloadPicture(downloadList)
                .flatMap { service.downloadVideo(it) }
                .subscribe({ }, { Timber.e(it) }))
        }
    }
}
