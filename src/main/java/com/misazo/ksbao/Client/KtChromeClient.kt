/*
 * Answers a web page's file input on the main screen by handing the page's callback to
 * MainActivity and opening a chooser limited to images.
 */
package com.misazo.ksbao.Client

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.misazo.ksbao.activity.MainActivity

/**
 * 主页面的 WebChromeClient: 网页选择文件
 */
class KtChromeClient(private val context: MainActivity) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        context.updateUploadMessageAboveL(filePathCallback)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Returning true tells the WebView that the stored callback will be answered later,
        // instead of cancelling the request.
        context.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), context.FILE_CHOOSER_RESULT_CODE)
        return true
    }
}
