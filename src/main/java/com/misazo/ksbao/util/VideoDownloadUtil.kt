/*
 * Every read runs a fresh query on ObjectBox.getDbVideo(), so each count reflects the store at
 * that moment. New or restarted rows enter state 2 while fewer than three rows hold it, and state
 * 1 otherwise. changeWaitForDownload promotes waiting rows in query order until three are
 * downloading.
 */
package com.misazo.ksbao.util

import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.VideoLevelBean
import io.objectbox.query.QueryBuilder

/** The offline videos' rows: downloadState 1 waiting, 2 downloading, 3 paused, 4 failed, 5 done; at most 3 downloading. */
object VideoDownloadUtil {

    fun getDbVideoQuery(): QueryBuilder<DbVideoBean> = ObjectBox.getDbVideo().query()

    //该功能点已下载完成的视频code
    fun getAllVideoCode(functionType: String): List<String> =
        getDbVideoQuery().equal(DbVideoBean_.functionType, functionType).equal(DbVideoBean_.downloadState, 5)
            .build().find().map { it.videoCode }

    fun updateForId(id: Long, state: Int) {
        val video = ObjectBox.getDbVideo().get(id) ?: return
        video.downloadState = state
        ObjectBox.getDbVideo().put(video)
    }

    //等待中的最早的视频开始下载
    fun changeWaitForDownload() {
        // The waiting list is read once, but the downloading count is read again before each
        // promotion. With 1 downloading and 4 waiting, two are promoted and the loop returns at
        // the third.
        for (video in getDbVideoQuery().equal(DbVideoBean_.downloadState, 1).build().find()) {
            if (getDownloadingSize() >= 3) return
            updateForId(video.id, 2)
        }
    }

    fun getDownloadingSize(): Int = getDbVideoQuery().equal(DbVideoBean_.downloadState, 2).build().find().size

    fun startDownloadForId(id: Long) {
        // A row already in state 2 counts itself, so with it and two others downloading it moves
        // back to 1.
        updateForId(id, if (getDownloadingSize() < 3) 2 else 1)
    }

    fun removeDataForId(id: Long) {
        ObjectBox.getDbVideo().remove(id)
    }

    //存入要下载的视频
    fun insertVideoForVideoId(functionType: String, functionName: String, data: VideoLevelBean.DataBean) {
        // A null videoResult adds nothing, and a vid that already has a row, in any state, is
        // skipped.
        data.videoResult?.forEach {
            if (getDbVideoQuery().equal(DbVideoBean_.vid, it.video_id).build().find().isEmpty()) {
                // Empty menu names are dropped and each kept one gets a trailing bar, so "Course",
                // "Ch1", "", "" gives "Course|Ch1|".
                val path = listOf(functionName, it.video_menu_1, it.video_menu_2, it.video_menu_3)
                    .filter { name -> name.isNotEmpty() }.joinToString("") { name -> "$name|" }
                ObjectBox.getDbVideo().put(DbVideoBean(vid = it.video_id, title = it.videoName, videoCode = it.video_code,
                    videoPath = path, pictureUrl = it.video_img, functionType = functionType, functionName = functionName,
                    accessKeyId = it.access_key_id, accessKeySecret = it.access_secret, securityToken = it.security_token,
                    region = it.region, hlsUriToken = it.hls_uri_token,
                    downloadState = if (getDownloadingSize() < 3) 2 else 1))
            }
        }
    }
}
