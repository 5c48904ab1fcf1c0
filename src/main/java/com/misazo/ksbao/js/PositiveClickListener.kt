package com.misazo.ksbao.js

import android.view.View

/**
 * 前往QQ: joins the QQ group of the key
 */
class PositiveClickListener(private val listener: JsUtilAndroidListener<*>, private val key: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.jsUtil.joinQQGroup(key)
    }
}
