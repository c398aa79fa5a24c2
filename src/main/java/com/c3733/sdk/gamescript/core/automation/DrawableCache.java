/*
 * Loads PNG images packed as Java classpath resources under the gamescript img folder by bare
 * name, and keeps each decoded Drawable in a static LruCache so later calls for the same name
 * reuse it.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public class DrawableCache {

    private static LruCache<String, Bitmap> bitCache = new LruCache<>(1024 * 2);
    /**
     * With the default sizeOf each entry counts as 1, so this holds up to 1024 drawables.
     */
    private static LruCache<String, Drawable> drawableCache = new LruCache<>(1024);

    public static Drawable getDrawable(String drawResName) {
        Drawable drawable = drawableCache.get(drawResName);
        if (drawable == null) {
            StringBuilder builder = new StringBuilder()
                    .append("/com/c3733/sdk/gamescript/resource/img").append("/")
                    .append(drawResName).append(".png");
            Drawable newDrawable;
            try (InputStream iStream = DrawableCache.class.getResourceAsStream(builder.toString())) {
                newDrawable = Drawable.createFromResourceStream(null, null, iStream, null);
            } catch (IOException e) {
                newDrawable = null;
            }
            // A resource that fails to load is not cached, so the next call for that name tries
            // again and may again return null.
            if (newDrawable != null) {
                drawableCache.put(drawResName, newDrawable);
            }
            drawable = newDrawable;
        }
        return drawable;
    }
}
