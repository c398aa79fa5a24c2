package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

public class ScreenCapture {

    /**
     * Copies the focused SurfaceView on API 24 and up, otherwise the whole window on API 26 and
     * up. Below API 24, and on API 24 and 25 without a focused SurfaceView, it receives null.
     */
    public static void capture(Activity activity, BitmapCallback callback, Handler handler) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        final int width = decorView.getWidth();
        final int height = decorView.getHeight();
        // Sized from the decor view, so a decor view that has not been laid out yet (zero size)
        // makes createBitmap throw.
        final Bitmap screenShot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (window.getCurrentFocus() instanceof SurfaceView) {
                PixelCopy.request((SurfaceView) window.getCurrentFocus(), screenShot,
                        new SurfaceCopyListener(callback, screenShot), handler);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PixelCopy.request(activity.getWindow(), screenShot,
                        new WindowCopyListener(callback, screenShot), handler);
            } else {
                callback.onCaptured(null);
            }
        } else {
            callback.onCaptured(null);
        }
    }
}
