/*
 * Swaps the start overlay for the countdown window. It hides the overlay if one exists, then sets
 * the countdown's position, which adds the window at toPixels(30), toPixels(90).
 */
package com.c3733.sdk.gamescript.core.automation;

final class ShowCountdownTask implements Runnable {
    private GameScriptController controller;

    ShowCountdownTask(GameScriptController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.overlay != null) {
            controller.overlay.hide();
        }
        controller.countdown.onPositionChanged(null, ScreenMetrics.getInstance().toPixels(30), ScreenMetrics.getInstance().toPixels(90));
    }
}
