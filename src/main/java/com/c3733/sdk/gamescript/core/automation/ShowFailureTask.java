/*
 * A main-thread task that adds the failure window to the screen, or updates it if it is already
 * attached.
 */
package com.c3733.sdk.gamescript.core.automation;

final class ShowFailureTask implements Runnable {
    private GameScriptController controller;

    ShowFailureTask(GameScriptController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.failureWindow.updateLayout();
    }
}
