/*
 * Handles the failure alert's close button. It only removes the window, which the controller keeps
 * so it can show it again.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.view.View;

final class FailureClickListener implements View.OnClickListener {
    private FailureWindow owner;

    FailureClickListener(FailureWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.detach();
    }
}
