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
        this(context, null);
    }

    private CountdownPanel(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private CountdownPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        int margin = (ScreenMetrics.getInstance().toPixels(15));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable rootDrawable = new GradientDrawable();
        rootDrawable.setShape(GradientDrawable.RECTANGLE);
        rootDrawable.setColor(0x4D000000);
        rootDrawable.setCornerRadius(ScreenMetrics.getInstance().toPixels(14));
        setBackground(rootDrawable);
        setGravity(Gravity.TOP | Gravity.START);
        setOrientation(LinearLayout.VERTICAL);
        this.listContainer = new LinearLayout(context);
        this.listContainer.setOrientation(LinearLayout.VERTICAL);
        int width_twoHundredFifteen = ScreenMetrics.getInstance().toPixels(215);
        this.listContainer.setLayoutParams(new LinearLayout.LayoutParams(width_twoHundredFifteen, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(this.listContainer);

        int height_fourtyEight = (ScreenMetrics.getInstance().toPixels(48));
        int width_fourtyEight = (ScreenMetrics.getInstance().toPixels(24));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_fourtyEight));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        int dp_top = ScreenMetrics.getInstance().toPixels(14);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(0xFF22272E);
        float[] fArr = new float[8];
        fArr[0] = dp_top;
        fArr[1] = dp_top;
        fArr[2] = dp_top;
        fArr[3] = dp_top;
        fArr[4] = 0.0f;
        fArr[5] = 0.0f;
        fArr[6] = 0.0f;
        fArr[7] = 0.0f;
        gradientDrawable.setCornerRadii(fArr);
        linearLayout.setBackground(gradientDrawable);
        int width_twenty = ScreenMetrics.getInstance().toPixels(15);
        linearLayout.setPadding(width_twenty, 0, width_twenty, 0);
        this.listContainer.addView(linearLayout);

        this.pauseIcon = new ImageView(getContext());
        this.pauseIcon.setLayoutParams(new LinearLayout.LayoutParams(width_fourtyEight, width_fourtyEight));
        Drawable pauseIconDrawable = DrawableCache.getDrawable("ic_pause");
        this.pauseIcon.setImageDrawable(pauseIconDrawable);
        linearLayout.addView(this.pauseIcon);

        this.timeText = new TextView(getContext());
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height_fourtyEight);
        timeParams.weight = 1.0f;
        this.timeText.setLayoutParams(timeParams);
        int width_ten = ScreenMetrics.getInstance().toPixels(10);
        this.timeText.setPadding(width_ten, 0, width_ten, 0);
        this.timeText.setGravity(Gravity.CENTER);
        this.timeText.setTextColor(0x50FFFFFF);
        this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        this.timeText.setTypeface(null, Typeface.BOLD);
        this.timeText.setText("00 : 00 : 00");
        linearLayout.addView(this.timeText);

        ImageView imageView7 = new ImageView(getContext());
        imageView7.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.getInstance().toPixels(2), width_fourtyEight));
        imageView7.setImageDrawable(DrawableCache.getDrawable("ic_split_line"));
        linearLayout.addView(imageView7);

        this.stopIcon = new ImageView(getContext());
        LinearLayout.LayoutParams stopParams = new LinearLayout.LayoutParams(width_fourtyEight, width_fourtyEight);
        stopParams.setMargins(margin, 0, 0, 0);
        this.stopIcon.setLayoutParams(stopParams);
        this.stopIcon.setImageDrawable(DrawableCache.getDrawable("ic_shut_down"));
        linearLayout.addView(this.stopIcon);

        TextView hintText = new TextView(context);
        hintText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintText.setTextColor(0xccffffff);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintText.setPadding(margin, margin, margin, margin);
        hintText.setText("方案运行中,请勿操作游戏避免方案运行异常。");
        hintText.setBackground(null);
        this.listContainer.addView(hintText);
    }

    public final ImageView getListContainer() {
        return this.pauseIcon;
    }

    public final ImageView getPauseIcon() {
        return this.stopIcon;
    }

    public final TextView getTimeText() {
        return this.timeText;
    }
}
