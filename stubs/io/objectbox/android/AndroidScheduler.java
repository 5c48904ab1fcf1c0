/* Small working replacement of ObjectBox's AndroidScheduler: delivers on the main thread. */
package io.objectbox.android;

import android.os.Handler;
import android.os.Looper;

import io.objectbox.reactive.Scheduler;

public class AndroidScheduler implements Scheduler {
    private static final AndroidScheduler MAIN_THREAD = new AndroidScheduler();

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    @Override
    public void run(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
