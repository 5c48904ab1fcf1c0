// Small working replacement for OkGo's request builder (com.lzy.okgo, not served): GET sends the params
// in the query, POST as a form; the answer is handed to the callback on the main thread.
package com.lzy.okgo.request

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import java.io.IOException

class Request<T>(private val url: String, private val method: String) {
    private var tag: Any? = null
    private val params = LinkedHashMap<String, String>()

    fun tag(tag: Any?): Request<T> = apply { this.tag = tag }

    fun params(key: String, value: String?): Request<T> = apply { if (value != null) params[key] = value }

    fun params(map: Map<String, String?>): Request<T> = apply { map.forEach { (k, v) -> params(k, v) } }

    /**
     * This stub calls only onSuccess or onError, while OkGo's callbacks also get onStart before
     * the request and onFinish after it.
     */
    fun execute(callback: StringCallback) {
        val builder = okhttp3.Request.Builder().tag(tag)
        if (method == "GET") {
            val httpUrl = HttpUrl.get(url).newBuilder()
            params.forEach { (k, v) -> httpUrl.addQueryParameter(k, v) }
            builder.url(httpUrl.build())
        } else {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> form.add(k, v) }
            builder.url(url).post(form.build())
        }
        val main = Handler(Looper.getMainLooper())
        OkGo.client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onError(Response(null, e)) }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val body = response.use { it.body()?.string() }
                if (response.isSuccessful) main.post { callback.onSuccess(Response(body, null)) }
                else main.post { callback.onError(Response(body, IOException("HTTP " + response.code()))) }
            }
        })
    }
}
