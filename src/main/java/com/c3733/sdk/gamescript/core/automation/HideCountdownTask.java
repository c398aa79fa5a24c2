/*
 * A main-thread task that stops the controller's current countdown window; the caller checks that
 * the window is not null before posting it.
 */
package com.c3733.sdk.gamescript.core.automation;

final class HideCountdownTask implements Runnable {
    private GameScriptController controller;

    HideCountdownTask(GameScriptController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.countdown.stop();
    }
}
