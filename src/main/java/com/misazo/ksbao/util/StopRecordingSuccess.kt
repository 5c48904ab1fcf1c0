/*
 * Receives the upload's answer on OkHttp's background thread; a successful status sends the audio
 * path to the main thread, while any other status or a failure is only logged.
 */
package com.misazo.ksbao.util

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import timber.log.Timber

import java.io.IOException

/**
 * 录音上传的结果: 成功后在主线程把音频地址交给页面
 */
class StopRecordingSuccess(
    val outer: RecordUtilCompanionStopRecordingClosure,
    val uploadHost: String,
    val audioPath: String,
    val audioLen: Int
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // use closes the response on both branches, which frees the connection.
        response.use {
            if (it.isSuccessful) {
                Flowable.just(audioPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RecordUtilCompanionStopRecordingOnSuccessOnSuccessClosure1x2x1(this))
            } else {
                Timber.e("audio upload: ${it.code()}")
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
    }
}
