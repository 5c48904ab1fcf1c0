/*
 * Storage sizes are read from the volume holding the app's external files dir, and the !! throws
 * if that dir is null. Downloads are allowed only when more than 200 MB (209715200 bytes) are
 * usable. A video is found as the first file named "<vid>." plus anything, so "v1.mp4" matches vid
 * v1 but "v10.mp4" does not, and a missing folder gives "".
 */
package com.yingteng.baodian.utils

import android.content.Context
import com.misazo.ksbao.repository.Const
import java.io.File

/** The storage of the offline videos: Const.EXTERNAL_STORAGE + Const.VIDEO_STORAGE (videos, "<vid>.mp4")
 *  and + Const.VIDEO_PICTURE_STORAGE + "/<functionType>/<file name>" (cover pictures). */
object KtFileUtil {

    //存储总大小(字节)
    fun getTotalSize(context: Context): Long = context.getExternalFilesDir(null)!!.totalSpace

    //存储可用大小(字节)
    fun getAvailableSize(context: Context): Long = context.getExternalFilesDir(null)!!.usableSpace

    //可用空间是否够下载(至少200MB)
    fun getStorageAvailable(context: Context): Boolean = getAvailableSize(context) > 200L * 1024 * 1024

    //已下载视频的路径, 未下载为""
    fun getVideoPash(videoId: String): String =
        File(Const.EXTERNAL_STORAGE + Const.VIDEO_STORAGE).listFiles { file -> file.name.startsWith("$videoId.") }
            ?.firstOrNull()?.path ?: ""

    fun getPicturePash(functionPoint: String, fileName: String): String =
        Const.EXTERNAL_STORAGE + Const.VIDEO_PICTURE_STORAGE + "/" + functionPoint + "/" + fileName

    //删除视频(label = vid)和封面图片(functionPoint = functionType)
    fun deleteVideoAndPicture(functionPoint: String, label: String, fileName: String) {
        // Both delete results are ignored, so a missing video or picture is passed over silently.
        File(getVideoPash(label)).delete()
        File(getPicturePash(functionPoint, fileName)).delete()
    }
}
