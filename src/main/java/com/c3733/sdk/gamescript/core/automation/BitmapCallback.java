package com.c3733.sdk.gamescript.core.automation;

import android.graphics.Bitmap;

/**
 * Receives the captured bitmap; ScreenCapture passes null where it cannot copy the screen.
 */
public interface BitmapCallback {
    void onCaptured(Bitmap bitmap);
}
