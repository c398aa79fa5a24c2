/*
 * Builds the pre-start countdown screen: a CircleProgressView ring centred in the parent and,
 * pinned to the bottom, a row with a cancel button and a skip button. The ring reports completion
 * to the CompletionListener passed to the constructor. The buttons go through CancelClickListener
 * and SkipClickListener, which reset the ring and then call actionListener's onStopScript or
 * onFinished. The ring's start is the last constructor step, after every listener and child is in
 * place.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DialogLayout extends RelativeLayout {
    private CompletionListener stateListener;
    /**
     * Package-private, together with actionListener, so that the two click listeners can reset the
     * ring and notify the listener.
     */
    CircleProgressView progressView;
    ScriptActionListener actionListener;
    private TextView cancelButton;
    private TextView skipButton;
    private DisplayMetrics metrics;

    public DialogLayout(Context context, CompletionListener listener) {
        super(context);
        this.stateListener = listener;
        Log.d("GameScriptDialog", "false");
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(CENTER_IN_PARENT);
        this.metrics = context.getResources().getDisplayMetrics();
        progressView = new CircleProgressView(context, null);
        progressView.setTrackColor(0x5CFFFFFF)
                .setForegroundColor(0xffffffff)
                .setTextSize(200.0f)
                .setRingSize(dpToPx(58), dpToPx(12), 1.0f);
        // The ring's finish listener comes only from the constructor argument; a later
        // setStateListener call does not reach the ring.
        if (this.stateListener != null) {
            progressView.setFinishListener(this.stateListener);
        }

        addView(progressView, progressParams);

        final RelativeLayout.LayoutParams buttonRowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button row spans the full width with its buttons centred and sits toPixels(25) above
        // the bottom edge.
        buttonRowParams.bottomMargin = ScreenMetrics.getInstance().toPixels(25);
        buttonRowParams.addRule(ALIGN_PARENT_BOTTOM);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setLayoutParams(buttonRowParams);
        this.addView(buttonRow);

        this.cancelButton = new TextView(context);
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setText("取消");
        this.cancelButton.setTextColor(Color.WHITE);
        this.cancelButton.setBackground(createButtonBackground());
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ScreenMetrics.getInstance().toPixels(136),
                ScreenMetrics.getInstance().toPixels(48)
        );
        this.cancelButton.setLayoutParams(cancelParams);
        buttonRow.addView(this.cancelButton);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));

        this.skipButton = new TextView(context);
        this.skipButton.setGravity(Gravity.CENTER);
        this.skipButton.setText("跳过倒计时");
        this.skipButton.setTextColor(Color.WHITE);
        this.skipButton.setBackground(createButtonBackground());
        this.skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(
                ScreenMetrics.getInstance().toPixels(136),
                ScreenMetrics.getInstance().toPixels(48)
        );
        // Only the skip button gets a left margin, and that margin is the gap between the two
        // buttons.
        skipParams.leftMargin = (ScreenMetrics.getInstance().toPixels(25));
        this.skipButton.setLayoutParams(skipParams);
        buttonRow.addView(this.skipButton);
        this.skipButton.setOnClickListener(new SkipClickListener(this));

        // Started last, once the ring's finish listener and both buttons are wired.
        progressView.start();
    }

    /**
     * Scales dpValue against a reference screen 360 dp wide, using the screen's shorter side in
     * dp, then converts back to pixels with rounding. On a 1080×2340 screen at density 3 the
     * shorter side is 360 dp, so 58 becomes 174 px. At 1440×3120 and density 3.5 the shorter side
     * is about 411 dp, so 58 becomes 232 px.
     */
    private int dpToPx(float dpValue) {
        int height = this.metrics.heightPixels;
        int width = this.metrics.widthPixels;
        float denominator = this.metrics.density;
        float minScreenWidthDp = Math.min(width / denominator, height / denominator);
        return (int) ((minScreenWidthDp * dpValue / 360f) * denominator + 0.5f);
    }

    /**
     * Returns a new drawable on each call, so the two buttons never share one instance. Each has a
     * translucent white fill, a thin dark outline and a corner radius of toPixels(36).
     */
    private static GradientDrawable createButtonBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0x4dffffff);
        drawable.setStroke(ScreenMetrics.getInstance().toPixels(1), 0x99000000);
        drawable.setCornerRadius(ScreenMetrics.getInstance().toPixels(36));
        return drawable;
    }

    public final void setStateListener(CompletionListener listener) {
        this.stateListener = listener;
    }

    public final void setActionListener(ScriptActionListener listener) {
        this.actionListener = listener;
    }
}
