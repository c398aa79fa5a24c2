/*
 * A full-screen, centred overlay that shows an AlertPanel with a failure message and closes when
 * its button is tapped. The constructor wires the listeners right away; the view is added to the
 * screen later, through updateLayout.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.view.Gravity;
import android.view.WindowManager;

public final class FailureWindow extends OverlayWindow<AlertPanel> {
    public FailureWindow(AlertPanel panel) {
        super(panel);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        attach();
    }

    @Override
    public final void attach() {
        super.attach();
        this.content.getConfirmButton().setOnClickListener(new FailureClickListener(this));
    }

    public final void setMessage(String message) {
        this.content.setMessage(message);
    }
}
