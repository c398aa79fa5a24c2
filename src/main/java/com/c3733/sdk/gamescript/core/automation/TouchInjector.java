/*
 * Simulates touch input inside the host app by building MotionEvents and dispatching them to the
 * current activity's decor view, so they pass through that window's own view hierarchy. tap sends
 * DOWN and UP at one point. slide turns rectangles from a matched screenshot region into screen
 * coordinates using the ScriptNodeBean's crop and slide rectangles and picks start and end points
 * by slideType. It then sends DOWN, 300 MOVE events along a line and UP, blocking its thread for
 * about two seconds. Both methods print and swallow any exception.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.c3733.sdk.gamescript.ScriptController;
import com.c3733.sdk.gamescript.bean.ScriptNodeBean;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本类用于模拟实现点击操作
 */
public class TouchInjector {
    /**
     * The decor view is taken afresh on each tap, so the tap goes to the current activity.
     */
    private WeakReference<View> decorView;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile TouchInjector instance = null;

    private MotionEvent.PointerCoords[] pointerCoords;
    private MotionEvent.PointerProperties[] pointerProperties;
    private int[] decorOffsets;

    /**
     * On API 33 and above this prepares eight pointer slots of each kind and records the x and y
     * decor offsets as they are at creation. Below API 33 these fields stay null.
     */
    public TouchInjector() {
        boolean canAccessHiddenApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (canAccessHiddenApi) {
            pointerProperties = createPointerProperties(8);
            pointerCoords = createPointerCoords(8);
            decorOffsets = new int[]{
                    getOffset(ScriptController.getInstance().getActivity(), 0, false),
                    getOffset(ScriptController.getInstance().getActivity(), 0, true)
            };
        }
    }

    /**
     * Returns the negated visible-frame inset on one axis. In portrait only the height axis gets
     * -rect.top, in landscape only the width axis gets -rect.left, and every other case gives 0.
     * Example: portrait with a frame starting 80 px down gives -80 for height. A null activity
     * gives 0.
     */
    private static int getOffset(Activity activity, int flags, boolean height) {
        if (activity == null) return 0;
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int offset = 0;

        switch (activity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (height) {
                    offset -= rect.top;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (!height) {
                    offset -= rect.left;
                }
                break;
        }

        return offset;
    }

    public static TouchInjector getInstance() {
        if (instance == null) {
            synchronized (TouchInjector.class) {
                if (instance == null) {
                    instance = new TouchInjector();
                }
            }
        }
        return instance;
    }

    public static void slide(ScriptNodeBean bean, Rect srcRect, Rect desRect, int index) {
        Log.d("GameScript", "滑动>>>" + srcRect + "------------" + desRect);
        int sourceY, sourceX, desY, desX;
        try {
            WeakReference<View> decorView = new WeakReference<>(ScriptController.getInstance().getActivity().getWindow().getDecorView());
            if (decorView.get() != null) {
                Rect cropRect = bean.cropRect;
                Rect slideRect = bean.slideRect;
                // 将截图中的坐标按裁剪区域与滑动区域的比例换算成屏幕坐标
                int topY = (int) ((float) (desRect.top + srcRect.top) / (float) cropRect.top * slideRect.top);
                // Each edge is scaled by its own ratio of slide edge to crop edge. Example:
                // desRect.top 50, srcRect.top 100, cropRect.top 200 and slideRect.top 300 give 150
                // / 200 × 300 = 225.
                int bottomY = (int) ((float) (desRect.bottom + srcRect.top) / (float) cropRect.bottom * slideRect.bottom);
                int leftX = (int) ((float) (desRect.left + srcRect.left) / (float) cropRect.left * slideRect.left);
                int rightX = (int) ((float) (desRect.right + srcRect.left) / (float) cropRect.right * slideRect.right);
                Log.d("GameScript", "GameScript -> " + leftX + ":" + rightX + "--" + topY + ":" + bottomY);
                // 1 moves up the left edge and 2 moves down it; 3 and 7 move right to left along
                // the top; 5 moves from bottom-right to top-left; 6 moves up the right edge. 8
                // starts and ends top-right, so it only presses and holds. 4 uses raw srcRect.left
                // to srcRect.right at desRect.top with no scaling. Any other value makes the whole
                // gesture at 0,0.
                switch (bean.slideType) {
                    case 1:
                        sourceX = leftX;
                        sourceY = bottomY;
                        desX = leftX;
                        desY = topY;
                        break;
                    case 2:
                        sourceX = leftX;
                        sourceY = topY;
                        desX = leftX;
                        desY = bottomY;
                        break;
                    case 3:
                        sourceX = rightX;
                        sourceY = topY;
                        desX = leftX;
                        desY = topY;
                        break;
                    case 4:
                        sourceX = srcRect.left;
                        sourceY = desRect.top;
                        desX = srcRect.right;
                        desY = desRect.top;
                        break;
                    case 5:
                        sourceX = rightX;
                        sourceY = bottomY;
                        desX = leftX;
                        desY = topY;
                        break;
                    case 6:
                        sourceX = rightX;
                        sourceY = bottomY;
                        desX = rightX;
                        desY = topY;
                        break;
                    case 7:
                        sourceX = rightX;
                        sourceY = topY;
                        desX = leftX;
                        desY = topY;
                        break;
                    case 8:
                        sourceX = rightX;
                        sourceY = topY;
                        desX = rightX;
                        desY = topY;
                        break;
                    default:
                        desX = 0;
                        sourceX = 0;
                        sourceY = 0;
                        desY = 0;
                }

                int steps;
                float dx;
                float dy;
                // Per-step deltas for 300 equal steps. Example: from (500, 800) to (500, 200)
                // gives dx 0 and dy -2, and step 300 lands exactly on the end point.
                dx = (float) (desX - sourceX) / 300;
                dy = (float) (desY - sourceY) / 300;

                // Every event shares this downTime so the views treat DOWN, the MOVEs and UP as
                // one gesture; each eventTime is the current clock.
                long stepDownTime = SystemClock.uptimeMillis();
                Log.d("GameScript", "GameScript -> 开始滑动 >>> " + (float) sourceX + " : " + (float) sourceY + " ; " + desX + " : " + desY);
                MotionEvent event;
                event = MotionEvent.obtain(stepDownTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, sourceX, sourceY, 0);
                event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                decorView.get().dispatchTouchEvent(event);
                for (steps = 1; steps <= 300; steps++) {
                    event = MotionEvent.obtain(stepDownTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                            sourceX + (dx * steps),
                            sourceY + (dy * steps), 0);
                    event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                    decorView.get().dispatchTouchEvent(event);
                    // 5 ms per step makes the move last about 1.5 s.
                    SystemClock.sleep(5);
                }
                // The pointer rests on the end point for half a second before UP is sent.
                SystemClock.sleep(500);
                event = MotionEvent.obtain(stepDownTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, desX, desY, 0);
                event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                decorView.get().dispatchTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an eight-slot array with new objects so no slot is null.
     */
    private static MotionEvent.PointerCoords[] createPointerCoords(int pointers) {
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[8];
        for (int i = 0; i < 8; i++) {
            pointerCoords[i] = new MotionEvent.PointerCoords();
        }
        return pointerCoords;
    }

    private static MotionEvent.PointerProperties[] createPointerProperties(int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[8];
        for (int i = 0; i < 8; i++) {
            properties[i] = new MotionEvent.PointerProperties();
        }
        return properties;
    }

    /**
     * Sends DOWN then UP at the same decor-view pixel. UP carries an event time 100 ms later, but
     * no real time passes between the two.
     */
    public final void tap(double x, double y) {
        Log.d("GameScript", "GameScript -> 触发点击位置：" + x + " : " + y);
        try {
            decorView = new WeakReference<>(ScriptController.getInstance().getActivity().getWindow().getDecorView());
            if (decorView.get() != null) {
                long stepDownTime = SystemClock.uptimeMillis();
                MotionEvent event;
                // x and y go in as given, in the decor view's coordinates. The DOWN eventTime
                // equals downTime, as a gesture start requires.
                event = MotionEvent.obtain(stepDownTime, stepDownTime, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0);
                event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                decorView.get().dispatchTouchEvent(event);

                event = MotionEvent.obtain(stepDownTime, stepDownTime + 100, MotionEvent.ACTION_UP, (float) x, (float) y, 0);
                event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                decorView.get().dispatchTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
