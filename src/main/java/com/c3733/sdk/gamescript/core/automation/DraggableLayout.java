/*
 * A LinearLayout base for the overlay panels that turns finger drags into position updates for its
 * window. Taps still reach child views, because the layout intercepts a gesture only once the
 * finger has moved past a small slop. From then on, onTouchEvent computes the new screen position
 * and passes it through onPositionChanged to the listener that was set, which OverlayWindow.attach
 * makes the window holding this view.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DraggableLayout extends LinearLayout implements ViewPositionListener {
    private float downY;
    private float downX;
    private boolean dragging = false; // 是否正在拖动
    private int statusBarTop;

    // 拖动判断阈值（像素）
    private int touchSlop;

    /**
     * Nothing in this class changes it, so it stays true. If it were false, both touch methods
     * would fall back to plain LinearLayout handling.
     */
    private boolean draggable = true;

    private ViewPositionListener dragListener;

    public DraggableLayout(Context context) {
        this(context, null);
    }

    private DraggableLayout(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public DraggableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化防抖阈值（像素）
        this.touchSlop = (int) (5 * context.getResources().getDisplayMetrics().density); // 约5dp
    }

    @Override
    public final void onPositionChanged(View v, int x, int y) {
        if (this.dragListener != null) {
            this.dragListener.onPositionChanged(v, x, y);
        }
    }

    public final void setDragListener(ViewPositionListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.draggable) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Records the touch point in this view's own coordinates. It becomes the offset
                // between the finger and the view's top-left corner.
                downX = event.getX();
                downY = event.getY();

                Rect outRect = new Rect();
                getWindowVisibleDisplayFrame(outRect);
                statusBarTop = outRect.top;
                // Each new gesture starts as a possible tap, so the children can still receive it.
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                float moveY = event.getY();

                int moveDY = (int) Math.abs(moveY - downY);
                int moveDX = (int) Math.abs(moveX - downX);

                // 超过阈值才判定为拖动
                if (moveDY > touchSlop || moveDX > touchSlop) {
                    dragging = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                break;
            }
        }
        // Once dragging is true, returning true takes the rest of the gesture away from the
        // children and sends it to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();

                Rect outRect = new Rect();
                getWindowVisibleDisplayFrame(outRect);
                statusBarTop = outRect.top;

                // This is reached when no child consumed ACTION_DOWN, so the whole gesture counts
                // as a drag from the start.
                dragging = true; // 标记开始拖动
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    // Raw screen coordinates minus the touch offset give the view's new top-left
                    // corner. For example, pressing at (20, 10) inside the view and moving to raw
                    // (300, 500) yields (280, 490).
                    int newX = (int) (moveX - downX);
                    int newY = (int) (moveY - downY);
                    onPositionChanged(this, newX, newY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
        }
        // While draggable, every event is consumed, including actions that have no case here.
        return true;
    }
}
