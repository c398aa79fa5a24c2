/*
 * Runs work on the UI thread through one Handler bound to the main looper. Callers may post from
 * any thread, with or without a delay, and may remove posts.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // A null runnable is ignored instead of posted.
        if (mainHandler != null && runnable != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (mainHandler != null && runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * On the main thread the runnable runs inline before this returns. From any other thread it is
     * queued to run later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            runnable.run();
        } else {
            postDelayed(runnable, 0);
        }
    }
}
