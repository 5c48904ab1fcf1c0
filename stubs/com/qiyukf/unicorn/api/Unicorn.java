// Plain stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served; a remote service):
// init (with any app key) makes the service available; a conversation opens the stand-in ConversationActivity.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

public final class Unicorn {
    private static boolean initialised;

    private Unicorn() {
    }

    public static void init(Context context, String appKey) {
        initialised = true;
    }

    public static boolean isServiceAvailable() {
        return initialised;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        context.startActivity(new Intent(context, ConversationActivity.class)
                .putExtra("title", title)
                .putExtra("source", source.title));
    }
}
