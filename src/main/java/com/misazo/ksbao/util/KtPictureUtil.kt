/*
 * Only a name exactly equal to the current video_management_tag_task string gets the task
 * drawable; every other name gets the video drawable.
 */
package com.misazo.ksbao.util

import com.blankj.utilcode.util.Utils
import com.misazo.ksbao.R

object KtPictureUtil {

    //目录的图标: 下载任务或视频目录
    fun getPictureForName(name: String): Int = when (name) {
        Utils.getApp().getString(R.string.video_management_tag_task) -> R.drawable.video_management_task
        else -> R.drawable.video_management_video
    }
}
