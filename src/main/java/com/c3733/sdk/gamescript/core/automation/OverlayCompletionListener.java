/*
 * Connects a DialogContainer state listener to ScriptOverlay. When it fires, it reads the
 * overlay's callback field at that moment and forwards onFinished when the field is set.
 */
package com.c3733.sdk.gamescript.core.automation;

final class OverlayCompletionListener implements CompletionListener {
    private ScriptOverlay overlay;

    OverlayCompletionListener(ScriptOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onFinished() {
        if (overlay.callback != null) {
            overlay.callback.onFinished();
        }
    }
}
