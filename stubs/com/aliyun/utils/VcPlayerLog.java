// Plain stand-in for the Aliyun player engine's log (com.aliyun.utils, not served): writes to android.util.Log.
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
