/*
 * A full-screen, half-transparent black backdrop that hosts the countdown dialog and passes its
 * two outcomes to the GameScriptController singleton. It registers itself as the dialog's
 * completion listener and action listener. As a result, both the ring finishing and the cancel or
 * skip buttons end up in the controller.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class DialogContainer extends DraggableLayout implements CompletionListener, ScriptActionListener {
    private CompletionListener stateListener;
    private ScriptActionListener actionListener;
    private ScreenMetrics displayHelper;

    public DialogContainer(Context context) {
        super(context);
        // The context must be an Activity; any other Context fails this cast and the constructor
        // throws.
        this.displayHelper = new ScreenMetrics((Activity) context);
        setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        this.setBackgroundColor(0x80000000);
        DialogLayout dialog = new DialogLayout(context, this);
        dialog.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        dialog.setActionListener(this);
        // The dialog's progress ring already received this container as its finish listener
        // through the constructor; this call only updates the dialog's own field.
        dialog.setStateListener(this);
        this.addView(dialog);
    }

    public final void setStateListener(CompletionListener listener) {
        this.stateListener = listener;
    }

    public final void setActionListener(ScriptActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public final void onStopScript() {
        GameScriptController.getInstance().onStopScript();
    }

    @Override
    public final void onFinished() {
        GameScriptController.getInstance().onFinished();
    }
}
