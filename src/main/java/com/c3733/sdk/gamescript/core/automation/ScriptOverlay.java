/*
 * A full-screen, centered overlay window that holds a DialogContainer. The constructor attaches
 * it, and thereby registers this object as the container's action listener and an
 * OverlayCompletionListener as its state listener, then starts preloading the current script. Stop
 * and finish events from the container go to the host's OverlayCallback; while no callback is set
 * they are dropped.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.c3733.sdk.gamescript.ScriptController;

public class ScriptOverlay extends OverlayWindow<DialogContainer> implements ScriptActionListener {
    private ScriptPreloader preloader;
    OverlayCallback callback;

    public ScriptOverlay(Activity activity, ScriptPreloader preloader) {
        super(new DialogContainer(activity));
        this.preloader = preloader;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        attach();
        this.preloader.preload(ScriptController.getInstance().getScriptBean());
    }

    @Override
    public final void attach() {
        super.attach();
        // Listeners are set after super.attach on each attach, so a re-attached container is wired
        // again.
        content.setActionListener(this);
        content.setStateListener(new OverlayCompletionListener(this));
    }

    public final void show() {
        updateLayout();
    }

    public final void hide() {
        detach();
    }

    public final void setCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStopScript() {
        // Without a callback the stop event is dropped.
        if (this.callback != null) {
            this.callback.onStopScript();
        }
    }

    @Override
    public void onFinished() {
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }
}
