package com.misazo.ksbao.js

import android.view.View

/**
 * 取消: stays in the app
 */
object NegativeClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
