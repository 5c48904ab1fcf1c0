package com.misazo.ksbao.Client

import android.webkit.WebViewClient

/**
 * 主页面的 WebViewClient
 */
class KtWebViewClient : WebViewClient()
