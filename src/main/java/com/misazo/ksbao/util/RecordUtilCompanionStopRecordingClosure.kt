/*
 * Uploads the recorded answer once the parameter request succeeds: it reads host and dir from that
 * answer, posts the audio file as a multipart form, and passes the outcome to
 * StopRecordingSuccess.
 */
package com.misazo.ksbao.util

import com.misazo.ksbao.activity.OralDefenseActivity
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

import java.io.File

/**
 * audioparam 的回调: 把录音上传到它给出的地址 (host + dir)
 */
class RecordUtilCompanionStopRecordingClosure(val context: OralDefenseActivity) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        val param = JSONObject(response.body())
        val uploadHost = param.getString("host") + "/"
        // The key is the dir, a random name and .mp3; it is the file's path on the host, and the
        // same path goes on to the success callback.
        val audioPath = param.getString("dir") + RecordUtil.getRandomFileName() + ".mp3"
        val file = File(context.filesDir.absolutePath, "AudioAnswer.mp3")
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("key", audioPath)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("audio/mpeg"), file))
            .build()
        OkHttpClient().newCall(Request.Builder().url(uploadHost).post(body).build())
            .enqueue(StopRecordingSuccess(this, uploadHost, audioPath, context.time))
    }
}
