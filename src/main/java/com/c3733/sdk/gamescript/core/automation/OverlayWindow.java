/*
 * Base class for the floating windows. It holds one DraggableLayout and the WindowManager
 * parameters used to show it, and moves the window whenever the content reports a drag.
 * updateLayout adds the view the first time and repositions it after that, so showing a window and
 * moving it share one path. setWindowManager must be called before updateLayout, and attach must
 * run before drags reach onPositionChanged.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.gamescript.ScriptController;

public abstract class OverlayWindow<V extends DraggableLayout> implements ViewPositionListener {

    private WindowManager windowManager;
    /**
     * Only indices 0 and 1 are used, as the x and y copied into layoutParams, and both are
     * overwritten on every position change.
     */
    private int[] position = ScriptController.getInstance().getScreenBounds(ScriptController.getInstance().isLandscape());
    protected WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    protected V content;

    public OverlayWindow(V content) {
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath. The remaining flags,
        // together with the system UI flags below, let the overlay lay out over the full screen
        // with the system bars hidden.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        this.content = content;
    }

    public void attach() {
        if (content != null) {
            // Registers this window as the content's drag listener, so dragging the view calls
            // onPositionChanged here.
            this.content.setDragListener(this);
        }
    }

    public final void setWindowManager(WindowManager wm) {
        this.windowManager = wm;
    }

    @Override
    public final void onPositionChanged(View v, int x, int y) {
        // ShowCountdownTask also calls this directly, with a null view, to place the countdown at
        // its starting position.
        position[0] = x;
        position[1] = y;
        updateLayout();
    }

    public final void detach() {
        try {
            // The view is removed only while it is attached, so detaching twice, or before the
            // window was ever shown, does nothing.
            if ((windowManager != null) && (content != null) && (content.getParent() != null)) {
                try {
                    windowManager.removeViewImmediate(this.content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateLayout() {
        layoutParams.x = this.position[0];
        layoutParams.y = this.position[1];
        // A view with no parent is not attached yet, so it is added with the current params;
        // otherwise the existing window is moved in place.
        if (content.getParent() == null) {
            windowManager.addView(content, layoutParams);
        } else {
            windowManager.updateViewLayout(content, layoutParams);
        }
    }
}
