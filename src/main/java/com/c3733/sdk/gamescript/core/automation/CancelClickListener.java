/*
 * Handles the cancel button of DialogLayout. It resets the progress ring first, then tells the
 * dialog's action listener, if one is set, to stop the script.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private DialogLayout owner;

    CancelClickListener(DialogLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.progressView.reset();
        if (owner.actionListener != null) {
            owner.actionListener.onStopScript();
        }
    }
}
