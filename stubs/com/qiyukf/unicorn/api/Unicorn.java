// Plain stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served; a remote service):
// the service is never initialised here, so it is not available and no conversation opens.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {
    private Unicorn() {
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
