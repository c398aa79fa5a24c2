/*
 * Handles a tap on the countdown panel's stop icon. It removes the countdown window from the
 * screen and then stops the shared ScriptRunner.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.util.Log;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private CountdownWindow owner;

    CloseClickListener(CountdownWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Log.d("GameScript", "GameScript -> 点击关闭执行");
        this.owner.detach();
        ScriptRunner.getInstance().stop();
    }
}
