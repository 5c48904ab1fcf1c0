/*
 * Runs after the upload succeeds and reads its values through the outer StopRecordingSuccess and
 * the activity context behind it. When userInfo.isMoNi is set, it first adds a list row for the
 * recording. It then always sends the page the audio URL and length. A recognized flag also sends
 * a second page command. Each message is a JsBaseBean serialized by Gson and passed to
 * KtAndroidUtil.toJsListener.
 */
package com.misazo.ksbao.util

import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.js.KtAndroidUtil
import com.blankj.utilcode.util.StringUtils
import com.google.gson.GsonBuilder

import io.reactivex.functions.Consumer

import org.json.JSONObject

class RecordUtilCompanionStopRecordingOnSuccessOnSuccessClosure1x2x1(val outer: StopRecordingSuccess) : Consumer<String> {
    override fun accept(s: String) {
    if (outer.outer.context.userInfo.isMoNi) {
        val bean = AbaseBean()
        bean.id = 2
        // The row uses id 2, holds the recording time as its name and the full audio URL as its
        // title.
        bean.name = (outer.outer.context.time).toString()
        bean.title = outer.uploadHost + outer.audioPath
        outer.outer.context.recyclerData.add(bean)
        // The whole accumulated recyclerData is handed over, so earlier rows stay listed.
        outer.outer.context.adapter.setList(outer.outer.context.recyclerData)
    }
    val jsonObject = JSONObject()
    // uploadHost and audioPath are joined with no separator, so one of them must carry any slash.
    jsonObject.put("audioUrl", outer.uploadHost + outer.audioPath)
    jsonObject.put("audioTime", outer.audioLen)
    val bean = JsBaseBean(1)
    // The JSONObject is inlined through its toString, giving
    // javascript:ioslxmp3up({"audioUrl":...,"audioTime":...}).
    bean.name = "javascript:ioslxmp3up($jsonObject)"
    val sendJson = GsonBuilder().create().toJson(bean)
    KtAndroidUtil(outer.outer.context).toJsListener(sendJson)
    //开始问题
    if (!StringUtils.isEmpty(outer.outer.context.userInfo.flag)) {
        // pick the page function that matches the user's flag
        val sendCommand = when (outer.outer.context.userInfo.flag) {
            "flag1" -> "javascript:getLishan()"
            "flag2" -> "javascript:getLishan1()"
            "flag3" -> "javascript:getLishan2()"
            "flag4" -> "javascript:getLishan3()"
            else -> ""
        }
        // Flags other than flag1 to flag4 map to an empty string here and send nothing. An empty
        // flag never reaches the when.
        if (!StringUtils.isEmpty(sendCommand)) {
            val bean = JsBaseBean(1)
            bean.name = sendCommand
            val sendJson =
                        GsonBuilder().create().toJson(bean)
            KtAndroidUtil(outer.outer.context).toJsListener(sendJson)
        }
    }
}
}
