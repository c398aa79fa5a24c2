/*
 * A main-thread task for stopCountdownDeferred that stops whichever countdown window the
 * controller holds at the time it runs.
 */
package com.c3733.sdk.gamescript.core.automation;

final class StopCountdownTask implements Runnable {
    private GameScriptController controller;

    StopCountdownTask(GameScriptController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.countdown.stop();
    }
}
