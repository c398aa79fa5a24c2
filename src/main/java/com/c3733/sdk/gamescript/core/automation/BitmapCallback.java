package com.c3733.sdk.gamescript.core.automation;

import android.graphics.Bitmap;

/**
 * Receives the captured bitmap; below API 24 ScreenCapture passes null.
 */
public interface BitmapCallback {
    void onCaptured(Bitmap bitmap);
}
