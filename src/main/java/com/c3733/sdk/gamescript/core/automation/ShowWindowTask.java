/*
 * A main-thread task that shows the overlay most recently created by
 * GameScriptController.showOverlay.
 */
package com.c3733.sdk.gamescript.core.automation;

final class ShowWindowTask implements Runnable {
    private GameScriptController controller;

    ShowWindowTask(GameScriptController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.overlay.show();
    }
}
