/*
 * Holds the device's real display metrics and converts between screen and screenshot coordinates.
 * getInstance lazily builds one shared instance from ScriptController's activity, and the
 * constructor reads the metrics once, so a later rotation is not reflected. scaleRectToBitmap and
 * computeCropRegion map a rectangle given in physicalScreenRect's space onto a screenshot of a
 * different size using edge ratios. computeCropRegion then pads the result and clamps it to the
 * bitmap.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.c3733.sdk.gamescript.ScriptController;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ScreenMetrics {
    private DisplayMetrics metrics = null;
    private static volatile ScreenMetrics instance = null;
    private float density = 1;
    private float scaledDensity = 1;
    /**
     * Caches dp-to-pixel results keyed by the boxed Float from toPixels, and is concurrent for use
     * from more than one thread.
     */
    private ConcurrentMap<Object, Integer> scaleCache = new ConcurrentHashMap<Object, Integer>();

    public ScreenMetrics(Activity activity) {
        this.metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getRealMetrics(metrics);
        this.density = this.metrics.density;
        this.scaledDensity = this.metrics.scaledDensity;
    }

    public final int toPixels(float dp) {
        Integer result = scaleCache.get(dp);
        if (result == null) {
            // Adding 0.5 before truncation rounds positive values to the nearest pixel. Example:
            // 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
            result = (int) ((dp * this.density) + 0.5f);
            scaleCache.put(dp, result);
        }
        return result;
    }

    public static Rect scaleRectToBitmap(
            Rect srcRect, Rect physicalScreenRect, Bitmap screenShot) {
        ScriptController.getInstance().isLandscape();
        float[] ratioY = new float[2];
        float[] ratioX = new float[2];
        int bitmapWidth = screenShot.getWidth();
        int bitmapHeight = screenShot.getHeight();
        Rect scaledRect = new Rect();
        // Each edge becomes a fraction of the physical screen and then the same fraction of the
        // bitmap. Example: left 540 on a 1080-wide screen is 0.5, which becomes 360 on a 720-wide
        // bitmap.
        ratioX[0] = (float) srcRect.left / physicalScreenRect.width();
        ratioX[1] = (float) srcRect.right / physicalScreenRect.width();
        ratioY[0] = (float) srcRect.top / physicalScreenRect.height();
        ratioY[1] = (float) srcRect.bottom / physicalScreenRect.height();
        scaledRect.left = (int) (bitmapWidth * ratioX[0]);
        scaledRect.right = (int) (bitmapWidth * ratioX[1]);
        scaledRect.top = (int) (bitmapHeight * ratioY[0]);
        scaledRect.bottom = (int) (bitmapHeight * ratioY[1]);

        return scaledRect;
    }

    public final Rect computeCropRegion(
            Rect srcRect, Rect physicalScreenRect, Bitmap screenShot) {
        Log.d("GameScript", "GameScript -> 屏幕像素比例 " + metrics.widthPixels + " : " + metrics.heightPixels);
        Log.d("GameScript", "GameScript -> " + screenShot.getWidth() + ":" + screenShot.getHeight() + " ; " + srcRect);
        boolean isLandscape = ScriptController.getInstance().isLandscape();
        float[] ratioY = new float[2];
        float[] ratioX = new float[2];
        int bitmapWidth = screenShot.getWidth();
        int bitmapHeight = screenShot.getHeight();
        Rect cropRegion = new Rect();
        ratioX[0] = (float) srcRect.left / physicalScreenRect.width();
        ratioX[1] = (float) srcRect.right / physicalScreenRect.width();
        ratioY[0] = (float) srcRect.top / physicalScreenRect.height();
        ratioY[1] = (float) srcRect.bottom / physicalScreenRect.height();
        int width = srcRect.width();
        int height = srcRect.height();
        cropRegion.left = (int) (bitmapWidth * ratioX[0]);
        cropRegion.right = (int) (bitmapWidth * ratioX[1]);
        cropRegion.top = (int) (bitmapHeight * ratioY[0]);
        cropRegion.bottom = (int) (bitmapHeight * ratioY[1]);
        Log.d("GameScript", "GameScript -> test rect : " + cropRegion);
        // The padding comes from srcRect's size in screen pixels, not from the scaled size.
        // Example, portrait, with the bitmap the same size as the screen: srcRect (100, 200, 300,
        // 260) maps unchanged. Width 200 gives deltaX 0.45 × 200 = 90, height 60 gives deltaY 60,
        // and the region becomes (10, 140, 390, 320).
        int deltaX = (int) ((isLandscape ? 1f : 0.45f) * width);
        int deltaY = (int) ((isLandscape ? 0.45f : 1f) * height);

        try {
            // Clamping keeps every edge inside the bitmap's bounds.
            cropRegion.top = Math.max(cropRegion.top - deltaY, 0);
            cropRegion.bottom = Math.min(cropRegion.bottom + deltaY, bitmapHeight);
            cropRegion.left = Math.max(cropRegion.left - deltaX, 0);
            cropRegion.right = Math.min(cropRegion.right + deltaX, bitmapWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("GameScript", "GameScript -> 计算后调整的裁剪区域: " + cropRegion.toString());

        return cropRegion;
    }

    /**
     * Reads the current activity's visible frame on each call and returns its left edge in
     * landscape or its top edge in portrait.
     */
    public static int getDecorOffset() {
        int result = 0;
        Rect rect = new Rect();
        ScriptController.getInstance().getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (ScriptController.getInstance().isLandscape()) {
            result = rect.left;
        } else {
            result = rect.top;
        }
        return result;
    }

    public final int getScreenWidth() {
        return this.metrics.widthPixels;
    }

    public final int getScreenHeight() {
        return this.metrics.heightPixels;
    }

    /**
     * Double-checked locking: volatile makes sure other threads see a fully built instance.
     */
    public static ScreenMetrics getInstance() {
        if (instance == null) {
            synchronized (ScreenMetrics.class) {
                if (instance == null) {
                    instance = new ScreenMetrics(ScriptController.getInstance().getActivity());
                }
            }
        }
        return instance;
    }
}
