/*
 * Steps for an RxJava download chain of DbVideoBean: a filter keeps videos whose state is 2, and a
 * mapper fetches each cover picture before passing the same video on.
 */
package com.misazo.ksbao.service

import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.util.KtStringUtil
import com.yingteng.baodian.utils.KtFileUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

private val pictureClient by lazy { OkHttpClient() }

//封面图片存入图片目录(已有则不再下载; 图片失败不影响视频下载)
val downloadPictureMapper = Function<DbVideoBean, ObservableSource<DbVideoBean>> { video ->
    Observable.fromCallable {
        // The path comes from the video's function type and the name KtStringUtil.getNameForPath
        // gives for the picture address, so a cover already fetched is found again.
        val file = File(KtFileUtil.getPicturePash(video.functionType, KtStringUtil.getNameForPath(video.pictureUrl)))
        if (!file.exists()) {
            pictureClient.newCall(Request.Builder().url(video.pictureUrl).build()).execute().use { response ->
                if (response.isSuccessful) {
                    file.parentFile!!.mkdirs()
                    try {
                        file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                    } catch (e: IOException) {
                        file.delete()   //不留下不完整的图片, 下次再下载
                        throw e
                    }
                }
            }
        }
        // The video is emitted unchanged on every path: a non-success status writes nothing, and
        // onErrorReturnItem turns a thrown error into the same item.
        video
    }.onErrorReturnItem(video)
}

//只下载状态为2(下载中)的视频
val downloadVideoFilter = Predicate<DbVideoBean> { it.downloadState == 2 }
