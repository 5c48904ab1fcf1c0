// Plain stand-in for the Duobei live-class SDK's logger (com.duobeiyun, not served): writes to the Android log.
package com.duobeiyun.util.log;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e("duobeiyun", msg);
    }
}
