/*
 * Adds two fixed client parameters to outgoing OkHttp requests, except requests whose URL contains
 * either of two excluded addresses. GET requests get them as query parameters. POST requests whose
 * body is neither form nor multipart get them merged into a JSON body. Other methods, form and
 * multipart bodies, and body-less POSTs go through unchanged, and chain.proceed forwards every
 * request.
 */
package com.misazo.ksbao.repository

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import timber.log.Timber

class RequestInterceptor : Interceptor {

    /**
     * Matched as a substring of the whole URL, so any URL containing this text skips rewriting.
     */
    private val weiXinInterface = "https://billing.demo.example:8878"
    private val weiXinInterfaceTwo = "https://api.mch.weixin.qq.com/pay/unifiedorder"

    private val defaultKeyOne = "clientver"
    private val defaultValueOne = "Android原生"
    private val defaultKeyTwo = "client"
    private val defaultValueTwo = "native"


    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!request.url().toString().contains(weiXinInterface) &&
            !request.url().toString().contains(weiXinInterfaceTwo)) {
            //正常请求
            //判断是GET还是 POST
            if (request.method() == "GET") {
                //GET
                //先获取url  判断url 中有没有  ?
                if (request.url().toString().contains("?")) {
                    // Uses & when a query already exists; for example .../list?page=2 becomes
                    // .../list?page=2&clientver=...&client=native, while .../list gets a leading ?
                    // instead.
                    request =
                        request.newBuilder().url("${request.url()}&$defaultKeyOne=$defaultValueOne&$defaultKeyTwo=$defaultValueTwo").build()
                } else {
                    request =
                        request.newBuilder().url("${request.url()}?$defaultKeyOne=$defaultValueOne&$defaultKeyTwo=$defaultValueTwo").build()
                }
                if (Const.IS_PRINT_REQUEST)
                    Timber.d("联网请求  GET请求:  ${request.url()}")
            } else if (request.method() == "POST") {
                val body = request.body()
                if (body != null) {
                    if (body !is FormBody && body !is MultipartBody) {
                        //application/json 走这里
                        var jsonObject = JSONObject()
                        // A zero-length body becomes an empty object {} without the two keys; any
                        // other body, including one of unknown length, must parse as a JSON object
                        // or JSONObject throws out of intercept.
                        if (body.contentLength() != 0L) {
                            //参数长度不为0
                            val contentString = getParamContent(body)
                            jsonObject = JSONObject(contentString)
                            jsonObject.put(defaultKeyOne, defaultValueOne)
                            jsonObject.put(defaultKeyTwo, defaultValueTwo)
                        }
                        // Rebuilds the body from the merged object and keeps the original content
                        // type.
                        val newBody = RequestBody.create(body.contentType(), jsonObject.toString())
                        request = request.newBuilder()
                            .method(request.method(), newBody)
                            .build()
                        if (Const.IS_PRINT_REQUEST) {
                            // For logging only: {"a":1,"b":2} is printed as {a=1&b=2}, and colons
                            // and commas inside values are replaced too.
                            var bodyParams = jsonObject.toString().replace(":".toRegex(), "=")
                            bodyParams = bodyParams.replace(",".toRegex(), "&")
                            bodyParams = bodyParams.replace("\"".toRegex(), "")
                            Timber.d("联网请求  POST请求:  ${request.url()}   $bodyParams")
                        }
                    }
                }
            }
        }

        return chain.proceed(request)
    }

    /**
     * Writes the body into an in-memory okio Buffer and reads it back as UTF-8 text.
     */
    private fun getParamContent(body: RequestBody): String {
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

}
