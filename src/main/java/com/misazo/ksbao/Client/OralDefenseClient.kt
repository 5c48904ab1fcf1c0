package com.misazo.ksbao.Client

import android.webkit.WebViewClient

/**
 * 模拟答辩页面的WebViewClient: 页面内的跳转留在本WebView中
 */
class OralDefenseClient : WebViewClient()
