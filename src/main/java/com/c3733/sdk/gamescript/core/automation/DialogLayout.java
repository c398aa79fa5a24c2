package com.c3733.sdk.gamescript.core.automation;

import android.content.Context;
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
    CircleProgressView panel;
    ScriptActionListener actionListener;
    private TextView cancelButton;
    private TextView skipButton;
    private DisplayMetrics metrics;

    public DialogLayout(Context context, CompletionListener listener) {
        super(context);
        this.stateListener = listener;
        Log.d("GameScriptDialog", "false");
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        this.metrics = context.getResources().getDisplayMetrics();
        panel = new CircleProgressView(context, null);
        panel.setTrackColor(0x5CFFFFFF)
                .setForegroundColor(0xffffffff)
                .setTextSize2(200.0f)
                .setRingSize(dpToPx(58), dpToPx(12), 1.0f);
        if (this.stateListener != null) {
            panel.setFinishListener(this.stateListener);
        }

        addView(panel, layoutParams);

        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = ScreenMetrics.getInstance().toPixels(25);
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM);

        LinearLayout v2 = new LinearLayout(context);
        v2.setGravity(Gravity.CENTER);
        v2.setLayoutParams(layoutParams2);
        this.addView(v2);

        this.cancelButton = new TextView(context);
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setText("取消");
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setBackground(createButtonBackground());
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ScreenMetrics.getInstance().toPixels(136),
                ScreenMetrics.getInstance().toPixels(48)
        );
        this.cancelButton.setLayoutParams(layoutParams3);
        v2.addView(this.cancelButton);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));

        this.skipButton = new TextView(context);
        this.skipButton.setGravity(Gravity.CENTER);
        this.skipButton.setText("跳过倒计时");
        this.skipButton.setTextColor(-1);
        this.skipButton.setBackground(createButtonBackground());
        this.skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                ScreenMetrics.getInstance().toPixels(136),
                ScreenMetrics.getInstance().toPixels(48)
        );
        layoutParams4.leftMargin = (ScreenMetrics.getInstance().toPixels(25));
        this.skipButton.setLayoutParams(layoutParams4);
        v2.addView(this.skipButton);
        this.skipButton.setOnClickListener(new SkipClickListener(this));

        panel.start();
    }

    private int dpToPx(float dpValue) {
        int height = this.metrics.heightPixels;
        int width = this.metrics.widthPixels;
        float denominator = this.metrics.density;
        float minScreenWidthDp = Math.min(width / denominator, height / denominator);
        return (int) ((minScreenWidthDp * dpValue / 360f) * denominator + 0.5f);
    }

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
