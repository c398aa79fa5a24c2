/*
 * Counts elapsed seconds for a CountdownWindow. While the window is running, each run adds one
 * second, refreshes its text and posts itself again one second later; once running is false the
 * chain stops.
 */
package com.c3733.sdk.gamescript.core.automation;

final class TickRunnable implements Runnable {
    private CountdownWindow owner;

    TickRunnable(CountdownWindow window) {
        owner = window;
    }

    @Override
    public final void run() {
        if (owner.running) {
            owner.seconds++;
            CountdownWindow.updateTimeText(owner);
            MainThread.postDelayed(this, 1000);
        }
    }
}
