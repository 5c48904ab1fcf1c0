/*
 * Shows only the net_error string in a bare TextView; BaseActivityB.brokenNetListener opens it.
 */
package com.misazo.ksbao.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.misazo.ksbao.R

/**
 * 网络断开的提示页
 */
class NetErrorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.net_error) })
    }
}
