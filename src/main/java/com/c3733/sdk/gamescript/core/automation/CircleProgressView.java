/*
 * Draws a three-second countdown ring: a full circle in the track paint, a foreground arc that
 * shrinks from 360 degrees to nothing, and the digit 3, 2 or 1 centered inside. start builds a
 * ValueAnimator. On each frame ProgressUpdateListener calls updateSweep, which shrinks sweepAngle
 * and redraws, and at the end ProgressEndListener calls finishListener and then clears it and the
 * animator. setRingSize must run before anything is drawn, because it creates arcBounds and makes
 * progress nonzero. reset clears the listener before cancelling, so the end callback that cancel
 * fires calls no one.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public final class CircleProgressView extends View {
    private int strokeWidth;
    /**
     * Stays 0 until setRingSize sets it to 1, and onDraw draws nothing while it is 0.
     */
    private float progress;
    private RectF arcBounds;

    /**
     * startAngle -90 is twelve o'clock. sweepAngle is the arc left to draw in degrees; it starts
     * at fullSweep and falls to 0 as the animation advances.
     */
    private int startAngle, fullSweep, sweepAngle;
    private Paint foregroundPaint;

    /**
     * Package-visible so ProgressEndListener can call these and then clear them.
     */
    CompletionListener finishListener;
    ValueAnimator animator;

    /**
     * attrs is not forwarded, because super receives null. The default foreground is a white,
     * round-capped 50 px stroke, and the text is 140 px bold, centered and white.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, null);
        this.strokeWidth = 50;
        this.startAngle = -90;
        this.fullSweep = 360;
        this.sweepAngle = this.fullSweep;
        this.progress = 0;
        this.foregroundPaint = new Paint();
        this.foregroundPaint.setColor(Color.WHITE);
        this.foregroundPaint.setStrokeWidth(this.strokeWidth);
        this.foregroundPaint.setStyle(Paint.Style.STROKE);
        this.foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        this.foregroundPaint.setStrokeJoin(Paint.Join.ROUND);
        this.foregroundPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#FFB6C1"));
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        this.textPaint = new TextPaint();
        this.textPaint.setTextSize(140);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFakeBoldText(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setSubpixelText(true);
    }

    public final CircleProgressView setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        return this;
    }

    public final CircleProgressView setTrackColor(int trackColor) {
        backgroundPaint.setColor(trackColor);
        return this;
    }

    /**
     * The arc box starts half a stroke in from the origin so the stroke is not clipped at the left
     * and top. Example: radius 100 and ringWidth 20 give diameter 200, tripleRingWidth 60 and
     * boxEnd 200 + 30 = 230. arcBounds is then (10, 10, 230, 230), and under wrap_content
     * onMeasure gives 220 + 20 = 240 px plus padding.
     */
    public final CircleProgressView setRingSize(int radius, int ringWidth, float textSize) {
        this.progress = 1.0f;
        this.strokeWidth = ringWidth;
        this.foregroundPaint.setStrokeWidth(ringWidth);
        backgroundPaint.setStrokeWidth(ringWidth);
        float diameter = radius << 1;
        float tripleRingWidth = ringWidth * 3;
        float boxEnd = diameter + tripleRingWidth / 2f;
        this.arcBounds = new RectF(ringWidth / 2f, ringWidth / 2f, boxEnd, boxEnd);
        return this;
    }

    private Rect textBounds = new Rect();
    private Paint textPaint;
    private Paint backgroundPaint;

    public final void reset() {
        this.finishListener = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Maps the interpolated fraction to the arc that is left. Fraction 0 keeps 360 degrees,
     * fraction 0.5 leaves 360 - 180 = 180 and shows 2, and fraction 1 leaves 0.
     */
    public final void updateSweep(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        float swept = fullSweep * animatedFraction;
        this.sweepAngle = fullSweep - (int) swept;
        invalidate();
    }

    public final void setFinishListener(CompletionListener finishListener) {
        this.finishListener = finishListener;
    }

    public final CircleProgressView setForegroundColor(int foregroundColor) {
        this.foregroundPaint.setColor(foregroundColor);
        return this;
    }

    /**
     * Only the animated fraction is read, so the 0-to-1 int range only carries the timing. The run
     * lasts 3000 ms.
     */
    public final void start() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        this.animator = valueAnimator;
        valueAnimator.setDuration(1000 * 3);
        this.animator.addUpdateListener(new ProgressUpdateListener(this));
        this.animator.addListener(new ProgressEndListener(this));
        this.animator.start();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0) {
            return;
        }
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        if (this.sweepAngle <= fullSweep) {
            // The negative sweep draws counterclockwise from the top.
            canvas.drawArc(arcBounds, this.startAngle, -sweepAngle,
                    false, this.foregroundPaint);
            String text;
            // sweepAngle 240 to 360 shows 3, 120 to 239 shows 2, and anything below 120 shows 1.
            if (sweepAngle < 120) {
                text = "1";
            } else if (sweepAngle < 240) {
                text = "2";
            } else if (sweepAngle <= 360) {
                text = "3";
            } else {
                return;
            }
            textPaint.getTextBounds(text, 0, 1, textBounds);
            // drawText puts the baseline at y, so adding half the glyph height centers the digit
            // vertically.
            float offset = (textBounds.bottom - textBounds.top) / 2f;
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f
                    + offset, textPaint);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Under AT_MOST the size is the arc box plus one stroke width plus padding. EXACTLY and
        // UNSPECIFIED keep the spec size.
        if (widthMode == View.MeasureSpec.AT_MOST) {
            widthSize = (int) (getPaddingLeft() + arcBounds.right
                    - arcBounds.left + strokeWidth + getPaddingRight());
        }

        if (heightMode == View.MeasureSpec.AT_MOST) {
            heightSize = (int) (getPaddingTop() + arcBounds.bottom
                    - arcBounds.top + strokeWidth + getPaddingBottom());
        }

        setMeasuredDimension(widthSize, heightSize);
    }
}
