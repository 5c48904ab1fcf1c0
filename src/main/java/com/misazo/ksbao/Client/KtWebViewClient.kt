/*
 * Intercepts page loads in the WebView: a URL beginning with Const.G_Mian_Shen is handed to
 * OralDefenseActivity under Const.INTENT_TAG_URL, and every other URL loads normally.
 */
package com.misazo.ksbao.Client

import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.repository.Const

/**
 * 主页面的 WebViewClient: 模拟答辩(Const.G_Mian_Shen)的页面在 OralDefenseActivity 中打开
 */
class KtWebViewClient : WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith(Const.G_Mian_Shen)) {
            val intent = Intent(view.context, OralDefenseActivity::class.java)
            intent.putExtra(Const.INTENT_TAG_URL, url)
            view.context.startActivity(intent)
            // Returning true keeps the WebView from loading this URL itself; the false below lets
            // it load in place.
            return true
        }
        return false
    }
}
