/*
 * Toggles a CountdownWindow when clicked. It decides by the running flag: a running window is
 * marked paused and paused, any other is unmarked and resumed.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    private CountdownWindow owner;

    ToggleClickListener(CountdownWindow window) {
        owner = window;
    }

    @Override
    public final void onClick(View v) {
        if (owner.running) {
            owner.paused = true;
            owner.pause();
        } else {
            owner.paused = false;
            owner.resume();
        }
    }
}
