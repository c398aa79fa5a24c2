/*
 * A main-thread task, posted by onStopScript, that hides the start overlay and does nothing when
 * no overlay has been created.
 */
package com.c3733.sdk.gamescript.core.automation;

final class HideDialogTask implements Runnable {
    private GameScriptController controller;

    HideDialogTask(GameScriptController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.controller.overlay != null) {
            this.controller.overlay.hide();
        }
    }
}
