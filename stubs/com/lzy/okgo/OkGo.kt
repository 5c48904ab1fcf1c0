// Small working replacement for OkGo (com.lzy.okgo, not served by Maven Central): the calls the
// project makes (OkGo.get/post, tag, params, execute(StringCallback)), done with OkHttp 3.
package com.lzy.okgo

import com.lzy.okgo.request.Request
import okhttp3.OkHttpClient

object OkGo {
    @JvmStatic
    val client: OkHttpClient by lazy { OkHttpClient() }

    @JvmStatic
    fun <T> get(url: String): Request<T> = Request(url, "GET")

    @JvmStatic
    fun <T> post(url: String): Request<T> = Request(url, "POST")
}
