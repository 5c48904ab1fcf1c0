package com.misazo.ksbao.js

import android.app.Activity
import android.webkit.WebView
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.JsBaseBean
import com.google.gson.GsonBuilder

/**
 * 回调H5: runs the message's `javascript:` line in the activity's WebView
 */
class KtAndroidUtil(private val context: Activity) {

    fun toJsListener(json: String) {
        val jsBaseBean = GsonBuilder().create().fromJson(json, JsBaseBean::class.java)
        context.findViewById<WebView>(R.id.webView).loadUrl(jsBaseBean.name)
    }
}
