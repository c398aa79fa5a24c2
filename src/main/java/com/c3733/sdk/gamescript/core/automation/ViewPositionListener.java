/*
 * Callback that receives a view with its new x and y position.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.view.View;

public interface ViewPositionListener {
    void onPositionChanged(View view, int x, int y);
}
