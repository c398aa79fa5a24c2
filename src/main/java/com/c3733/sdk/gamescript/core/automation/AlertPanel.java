/*
 * Builds a full-screen, transparent, draggable layer with a white rounded card in its centre. The
 * card holds a fixed title, a message that can be replaced, and a full-width close button. Every
 * view is created in the constructor. After that, the owner only reaches in through
 * getConfirmButton, to attach a click handler, and setMessage, to replace the default text. The
 * card's paddings and margins come from two fields that are sized once through ScreenMetrics.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AlertPanel extends DraggableLayout {
    private TextView confirmButton;
    private TextView messageText;

    /**
     * Field initializers run right after the superclass constructor returns and before the
     * constructor body, so both paddings are already set when the views below use them.
     */
    private int horizontalPadding = ScreenMetrics.getInstance().toPixels(15);
    /**
     * verticalPadding has three uses: the title's top margin, the message's top and bottom
     * padding, and the close button's left and right margins.
     */
    private int verticalPadding = ScreenMetrics.getInstance().toPixels(30);

    public AlertPanel(Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        // MATCH_PARENT on both axes plus centre gravity makes the transparent layer fill its
        // window and keeps the card in the middle.
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER);

        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The card wraps its content but never gets narrower than toPixels(260); a long message
        // widens it further.
        containerLayout.setMinimumWidth(ScreenMetrics.getInstance().toPixels(260));
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setShape(GradientDrawable.RECTANGLE);
        panelBackground.setColor(Color.WHITE);
        panelBackground.setCornerRadius(ScreenMetrics.getInstance().toPixels(16));
        containerLayout.setBackground(panelBackground);
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView titleTextView = new TextView(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = this.verticalPadding;
        titleTextView.setLayoutParams(titleLayoutParams);
        titleTextView.setText("温馨提示");
        titleTextView.setTextColor(0xff333333);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        containerLayout.addView(titleTextView);

        this.messageText = new TextView(context);
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // This placeholder text, saying the battle failed and the script run ended, stays until
        // setMessage overwrites it.
        this.messageText.setText("战斗失败,脚本运行结束");
        this.messageText.setTextColor(0x992F3338);
        this.messageText.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
        this.messageText.setGravity(Gravity.CENTER);
        this.messageText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containerLayout.addView(this.messageText);

        this.confirmButton = new TextView(context);
        this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.confirmButton.setText("关闭");
        this.confirmButton.setTextColor(Color.WHITE);
        // This padding is given in raw pixels and not passed through toPixels, unlike the other
        // sizes in this panel.
        this.confirmButton.setPadding(20, 20, 20, 20);
        this.confirmButton.setGravity(Gravity.CENTER);
        // The fill is a two-stop green gradient running left to right. The corner radius of
        // toPixels(40) is more than half the button height of toPixels(45), so both ends are fully
        // rounded.
        GradientDrawable buttonBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xff21b98a, 0xff6ddc8c});
        buttonBackground.setCornerRadius(ScreenMetrics.getInstance().toPixels(40));
        this.confirmButton.setBackground(buttonBackground);
        // MATCH_PARENT width lets the button span the whole card, minus the side margins set on
        // the next line.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.getInstance().toPixels(45));
        buttonLayoutParams.setMargins(this.verticalPadding, 0, this.verticalPadding, ScreenMetrics.getInstance().toPixels(20));
        this.confirmButton.setLayoutParams(buttonLayoutParams);
        containerLayout.addView(this.confirmButton);
        this.addView(containerLayout);

    }

    /**
     * Exposed so the owning window can install its own click handler; the panel sets none itself.
     */
    public final TextView getConfirmButton() {
        return this.confirmButton;
    }

    /**
     * Only the message changes; FailureWindow.setMessage calls this to replace the default text.
     */
    public final void setMessage(String message) {
        this.messageText.setText(message);
    }
}
