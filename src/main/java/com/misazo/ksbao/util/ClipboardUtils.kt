/*
 * Replaces the primary clip on the system clipboard with the text as plain text under the label
 * "text".
 */
package com.misazo.ksbao.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    /** 复制文本到剪贴板 */
    fun copyText(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
