/*
 * A single shared instance holds a mutable list of Activity objects; callers add and remove the
 * entries themselves.
 */
package com.misazo.ksbao.util

import android.app.Activity

/**
 * 打开着的页面
 */
class AppManager private constructor() {

    val activityList: MutableList<Activity> = ArrayList()

    companion object {
        private val appManager = AppManager()

        fun getAppManager(): AppManager = appManager
    }
}
