/*
 * Top-level helpers that view a URL with whatever Activity handles it, open the dialer with a tel:
 * number or show a short Toast. ACTION_DIAL leaves placing the call to the user.
 */
package com.misazo.ksbao.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** 用浏览器打开网址 */
fun openBrowser(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** 拨打电话 */
fun callPhone(context: Context, number: String) {
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
}

fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
