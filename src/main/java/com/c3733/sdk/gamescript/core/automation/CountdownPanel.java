/*
 * Lays out the small floating control panel shown while a script runs. A dark header row holds a
 * pause or start icon, an elapsed-time label, a divider and a stop icon; below it sits a fixed
 * hint asking the user not to touch the game during the run. All views are built once in the
 * constructor. The owning CountdownWindow then uses the getters to wire clicks, swap the pause
 * icon's image and write the time. Because the panel is a DraggableLayout, dragging it moves its
 * window.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CountdownPanel extends DraggableLayout {
    private ImageView pauseIcon;
    private TextView timeText;
    private LinearLayout listContainer;
    private ImageView stopIcon;

    public CountdownPanel(Context context) {
        // This is the public entry point. The other constructors are private and always pass null
        // attributes down to DraggableLayout's three-argument constructor.
        this(context, null);
    }

    private CountdownPanel(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private CountdownPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        // Shared spacing, used as the stop icon's left margin and as the hint text's padding on
        // all four sides.
        int margin = (ScreenMetrics.getInstance().toPixels(15));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable rootDrawable = new GradientDrawable();
        rootDrawable.setShape(GradientDrawable.RECTANGLE);
        // The ARGB value is black at alpha 0x4D, which gives a translucent backdrop behind the
        // rounded panel.
        rootDrawable.setColor(0x4D000000);
        rootDrawable.setCornerRadius(ScreenMetrics.getInstance().toPixels(14));
        setBackground(rootDrawable);
        setGravity(Gravity.TOP | Gravity.START);
        setOrientation(LinearLayout.VERTICAL);
        this.listContainer = new LinearLayout(context);
        this.listContainer.setOrientation(LinearLayout.VERTICAL);
        // Fixes the panel width at toPixels(215); the header row fills this width and the hint
        // text wraps inside it.
        int panelWidth = ScreenMetrics.getInstance().toPixels(215);
        this.listContainer.setLayoutParams(new LinearLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(this.listContainer);

        int rowHeight = (ScreenMetrics.getInstance().toPixels(48));
        int iconSize = (ScreenMetrics.getInstance().toPixels(24));
        LinearLayout controlRow = new LinearLayout(getContext());
        controlRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        controlRow.setGravity(Gravity.CENTER_VERTICAL);
        int cornerRadius = ScreenMetrics.getInstance().toPixels(14);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(0xFF22272E);
        // GradientDrawable reads eight radii as x/y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners. Only the first two corners get cornerRadius, so
        // the header is rounded on top and square where it meets the hint text below.
        float[] topCornerRadii = new float[8];
        topCornerRadii[0] = cornerRadius;
        topCornerRadii[1] = cornerRadius;
        topCornerRadii[2] = cornerRadius;
        topCornerRadii[3] = cornerRadius;
        topCornerRadii[4] = 0.0f;
        topCornerRadii[5] = 0.0f;
        topCornerRadii[6] = 0.0f;
        topCornerRadii[7] = 0.0f;
        gradientDrawable.setCornerRadii(topCornerRadii);
        controlRow.setBackground(gradientDrawable);
        int rowPadding = ScreenMetrics.getInstance().toPixels(15);
        controlRow.setPadding(rowPadding, 0, rowPadding, 0);
        this.listContainer.addView(controlRow);

        this.pauseIcon = new ImageView(getContext());
        this.pauseIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        Drawable pauseIconDrawable = DrawableCache.getDrawable("ic_pause");
        this.pauseIcon.setImageDrawable(pauseIconDrawable);
        controlRow.addView(this.pauseIcon);

        this.timeText = new TextView(getContext());
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
        // Weight 1 makes the label take all the width left over by the fixed-size icons and
        // divider. That pushes the divider and stop icon to the end of the row.
        timeParams.weight = 1.0f;
        this.timeText.setLayoutParams(timeParams);
        int timePadding = ScreenMetrics.getInstance().toPixels(10);
        this.timeText.setPadding(timePadding, 0, timePadding, 0);
        this.timeText.setGravity(Gravity.CENTER);
        // White at alpha 0x50, so the time reads as dimmed white against the dark header.
        this.timeText.setTextColor(0x50FFFFFF);
        this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        this.timeText.setTypeface(null, Typeface.BOLD);
        // Initial value, shown until CountdownWindow.updateTimeText writes the first real time.
        this.timeText.setText("00 : 00 : 00");
        controlRow.addView(this.timeText);

        ImageView splitLine = new ImageView(getContext());
        // The divider is toPixels(2) wide and as tall as the icons, so it lines up with them in
        // the centred row.
        splitLine.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.getInstance().toPixels(2), iconSize));
        splitLine.setImageDrawable(DrawableCache.getDrawable("ic_split_line"));
        controlRow.addView(splitLine);

        this.stopIcon = new ImageView(getContext());
        LinearLayout.LayoutParams stopParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        stopParams.setMargins(margin, 0, 0, 0);
        this.stopIcon.setLayoutParams(stopParams);
        this.stopIcon.setImageDrawable(DrawableCache.getDrawable("ic_shut_down"));
        controlRow.addView(this.stopIcon);

        TextView hintText = new TextView(context);
        hintText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintText.setTextColor(0xccffffff);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintText.setPadding(margin, margin, margin, margin);
        hintText.setText("方案运行中,请勿操作游戏避免方案运行异常。");
        // The hint has no background of its own, so the panel's translucent backdrop shows under
        // it.
        hintText.setBackground(null);
        this.listContainer.addView(hintText);
    }

    /**
     * These getters return the live views, which CountdownWindow uses to set click listeners on
     * both icons and to change the pause icon's image.
     */
    public final ImageView getPauseIcon() {
        return this.pauseIcon;
    }

    public final ImageView getStopIcon() {
        return this.stopIcon;
    }

    public final TextView getTimeText() {
        return this.timeText;
    }
}
