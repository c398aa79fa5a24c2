package com.c3733.sdk.gamescript.core.automation;

import android.view.Gravity;

public final class FailureWindow extends OverlayWindow<AlertPanel> {
    public FailureWindow(AlertPanel panel) {
        super(panel);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = -1;
        layoutParams.height = -1;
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
