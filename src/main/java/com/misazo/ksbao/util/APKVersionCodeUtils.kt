/*
 * Reads this app's own PackageInfo for its version code and name; a null version name comes back
 * as an empty string.
 */
package com.misazo.ksbao.util

import android.content.Context

object APKVersionCodeUtils {

    /** 当前版本号 */
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** 当前版本名 */
    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
