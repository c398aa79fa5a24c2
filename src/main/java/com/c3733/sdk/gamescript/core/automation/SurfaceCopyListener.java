/*
 * Handles a PixelCopy from a SurfaceView into the bitmap that ScreenCapture allocated. Only on
 * success does it hand that bitmap to the BitmapCallback; a failure is only logged, so the
 * callback hears nothing for that capture.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.PixelCopy;

final class SurfaceCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    private BitmapCallback callback;
    private Bitmap bitmap;

    SurfaceCopyListener(BitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback.onCaptured(bitmap);
            Log.d("GameScript", "SurfaceView --- SUCCESS ");
        } else {
            Log.d("GameScript", "SurfaceView --- FAILED");
        }
    }
}
