/*
 * Drives voice recording for an OralDefenseActivity through static helpers. Starting checks
 * microphone permission first: if it is missing, only a permission request runs. If it is granted,
 * the page is told through a Gson-serialized JsBaseBean command, then the animation shows and
 * mMp3Recorder starts. Stopping hides the animation, stops the recorder and requests audio upload
 * parameters for the user's guid. The reply goes to a callback object. Disposables collect in one
 * companion-wide CompositeDisposable, which onCleared empties.
 */
package com.misazo.ksbao.util

import android.Manifest
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.js.KtAndroidUtil
import com.misazo.ksbao.repository.Const
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.GsonBuilder
import com.lzy.okgo.OkGo

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

class RecordUtil {
    companion object {

        /**
         * Created lazily on first use and shared by every caller, since it lives in the companion
         * object.
         */
        private val compositeDisposable: CompositeDisposable by lazy(RecordUtilCompanionCompositeDisposableClosure2)

        private fun addDisposable(disposable: Disposable) {
            compositeDisposable.add(disposable)
        }

        fun onCleared() {
            // clear disposes everything held but leaves the container usable for later adds.
            compositeDisposable.clear()
        }
        internal fun getRandomFileName():String{
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val date = Date(System.currentTimeMillis())
            // The result is 14 timestamp digits followed by an unpadded number from 0 to 999, so
            // it is 15 to 17 characters long.
            return simpleDateFormat.format(date) + Random().nextInt(1000)
        }
        //开始语音
        fun startRecording(context: OralDefenseActivity) {
            if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                // The callback object receives the permission outcome.
                PermissionUtils.permission("MICROPHONE")
                        .callback(RecordUtilCompanionStartRecordingClosure(context))
                        .request()
            } else {
                val bean = JsBaseBean(1)
                // The page is told before the animation and recorder start.
                bean.name = "javascript:toAndroidCancelVoice(true)"
                val sendJson =
                            GsonBuilder().create().toJson(bean)
                KtAndroidUtil(context).toJsListener(sendJson)
                context.showRecordingAnimation()
                context.mMp3Recorder.start()
            }
        }

        //结束录音
        fun stopRecording(context: OralDefenseActivity) {
            context.hideRecordingAnimation()
            context.mMp3Recorder.stop()
            OkGo.get<String>(Const.G_AjaxApi_video + "/api/oss/audioparam")
                    .tag(this)
                    .params("guid", context.userInfo.guid)
                    .execute(RecordUtilCompanionStopRecordingClosure(context))

        }
    }
}
