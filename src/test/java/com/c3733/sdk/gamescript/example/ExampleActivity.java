/*
 * Builds the screen in onCreate, wiring both views' touch listeners to record, which appends every
 * event to the public touches list for the test to read. It starts the game script only at the
 * end, after setContentView. The target is sized by its bitmap, while the slide area has a fixed
 * size.
 */
package com.c3733.sdk.gamescript.example;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.gamescript.GameScriptSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the game: a textured target image to tap and a grey area to slide on. It keeps every
 * touch that reaches them, prints all but the moves, and starts the script given as extra "script".
 */
public class ExampleActivity extends Activity {
    public static final String EXTRA_SCRIPT = "script";
    public final List<String> touches = new ArrayList<>();
    public ImageView target;
    public View slideArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        target = new ImageView(this);
        target.setImageBitmap(BitmapFactory.decodeStream(getClass().getResourceAsStream("/example/target.png")));
        // In FrameLayout.LayoutParams, -2 is WRAP_CONTENT, so the target takes the bitmap's own
        // size, with its top-left corner at 100,100.
        root.addView(target, place(-2, -2, 100, 100));
        slideArea = new View(this);
        slideArea.setBackgroundColor(0xFF808080);
        // This gives a 200 by 150 pixel grey box whose top-left corner is at 60,250.
        root.addView(slideArea, place(200, 150, 60, 250));
        target.setOnTouchListener(this::record);
        slideArea.setOnTouchListener(this::record);
        setContentView(root);
        // If the intent has no "script" extra, getStringExtra passes null to the SDK.
        GameScriptSdk.startGameScript(this, getIntent().getStringExtra(EXTRA_SCRIPT));
    }

    private static FrameLayout.LayoutParams place(int width, int height, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    /**
     * getX and getY are relative to the touched view, so a tap 10 pixels right of and 20 below the
     * box's corner logs "slide area ACTION_DOWN at 10,20".
     */
    private boolean record(View view, MotionEvent event) {
        String touch = (view == target ? "target " : "slide area ") + MotionEvent.actionToString(event.getAction())
                + " at " + Math.round(event.getX()) + "," + Math.round(event.getY());
        // Move events are still added to touches but are not printed, which keeps the output short
        // during long slides.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            System.out.println("ExampleActivity -> " + touch);
        }
        touches.add(touch);
        // Returning true consumes ACTION_DOWN, which is what lets Android deliver the gesture's
        // later move and up events to the same view.
        return true;
    }
}
