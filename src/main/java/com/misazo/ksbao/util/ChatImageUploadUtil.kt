/*
 * Posts a local image as a multipart form, with the constructor's key and the app id, to the
 * headimage path of the activity API. The call runs asynchronously on OkHttp's threads, and the
 * outcome is only logged, so callers learn nothing of success or failure.
 */
package com.misazo.ksbao.util

import android.content.Context
import com.misazo.ksbao.repository.Const
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * 上传头像图片
 */
class ChatImageUploadUtil(private val context: Context, private val key: String) {

    fun saveHeadImage(appId: String, path: String) {
        val file = File(path)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("key", key)
            .addFormDataPart("appID", appId)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
            .build()
        val request = Request.Builder().url(Const.G_AjaxApi_activity + "/api/user/headimage").post(body).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.e("头像上传失败: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                Timber.e("头像上传: ${response.code()}")
            }
        })
    }
}
