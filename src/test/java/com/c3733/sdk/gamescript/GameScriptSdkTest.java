/*
 * Robolectric tests of the SDK's public flow on the example game. Starting a script shows the
 * 3-2-1 overlay with cancel and skip buttons; then the timer window appears and the runner taps
 * the target. The tests drive the overlay, the timer's pause and stop icons, dragging, the
 * activity lifecycle and SDK shut-down, and judge the runner only by the touches the activity
 * records. Time moves through SdkTestSupport's fake-clock helpers, so the waits here are in fake
 * milliseconds.
 */
package com.c3733.sdk.gamescript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.c3733.sdk.gamescript.core.automation.CountdownPanel;
import com.c3733.sdk.gamescript.core.automation.DialogContainer;
import com.c3733.sdk.gamescript.core.automation.DrawableCache;
import com.c3733.sdk.gamescript.core.automation.GameScriptSettings;
import com.c3733.sdk.gamescript.core.automation.ScriptPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameScriptSdkTest extends SdkTestSupport {
    // Taps the target at every step.
    static final String TAP_TARGET = "{imageMatchParameter:'0.8',gameScriptModuleBeans:[{executeOnlyOnce:false,"
            + "screenRecognizesList:[{screenShotUrl:'URL/target.png',isFullScreenRecognize:true}],actionList:[{}]}]}";
    /**
     * Counting this ACTION_UP entry counts completed taps on the target.
     */
    static final String TAP = "target ACTION_UP at 32,24";

    /**
     * Skips the 3-2-1 and returns the timer window once the first tap has landed, so callers start
     * from a running script.
     */
    private CountdownPanel skipCountdown() throws Exception {
        start(TAP_TARGET);
        pressSkip();
        assertTrue(runUntil(5000, () -> count(TAP) > 0));
        return window(CountdownPanel.class);
    }

    /** Runs on for a while and answers whether the target was tapped meanwhile. */
    private boolean tappedWithin(long millis) throws Exception {
        long before = count(TAP);
        run(millis);
        return count(TAP) > before;
    }

    @Test
    public void startShowsTheCountdownOverlayOnce() throws Exception {
        start(TAP_TARGET);
        // One parsed module and its image in the cache show that the script loaded before the
        // overlay is checked.
        assertEquals(1, ScriptController.getInstance().getScriptBean().gameScriptModuleBeans.size());
        assertNotNull(ScriptPreloader.getInstance().bitmapCache.get(serveImages() + "/target.png"));
        DialogContainer overlay = window(DialogContainer.class);
        assertNotNull(findText(overlay, "取消"));
        assertNotNull(findText(overlay, "跳过倒计时"));
        assertTrue(GameScriptSettings.isGameScriptEnabled());

        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        int windows = windowManager.getViews().size();
        // A second start while the overlay is up must not add a window, so the view counts before
        // and after are compared.
        GameScriptSdk.startGameScript(activity, TAP_TARGET.replace("URL", serveImages()));
        ShadowLooper.idleMainLooper();
        assertEquals(windows, windowManager.getViews().size());
    }

    @Test
    public void anEmptyScriptShowsNothing() throws Exception {
        // With no script, neither the overlay nor the enabled setting appears.
        start("");
        assertNull(window(DialogContainer.class));
        assertFalse(GameScriptSettings.isGameScriptEnabled());
    }

    @Test
    public void afterThreeSecondsTheTimerCountsAndTheRunBegins() throws Exception {
        start(TAP_TARGET);
        // Up to 4 fake seconds covers the three-second countdown. The timer then reads one second,
        // and a fake second later it reads two.
        assertTrue(runUntil(4000, () -> window(CountdownPanel.class) != null));
        assertNull(window(DialogContainer.class));
        assertEquals("00 : 00 : 01 ", window(CountdownPanel.class).getTimeText().getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00 : 00 : 02 ", window(CountdownPanel.class).getTimeText().getText().toString());
        assertTrue(runUntil(5000, () -> count(TAP) > 0));
    }

    @Test
    public void skipShowsTheTimerAtOnce() throws Exception {
        start(TAP_TARGET);
        pressSkip();
        // Skip replaces the overlay at once, with no clock moved, and the timer starts at one
        // second, as it would after the countdown.
        assertNull(window(DialogContainer.class));
        assertEquals("00 : 00 : 01 ", window(CountdownPanel.class).getTimeText().getText().toString());
    }

    @Test
    public void cancelClosesTheOverlayWithoutARun() throws Exception {
        start(TAP_TARGET);
        findText(window(DialogContainer.class), "取消").performClick();
        ShadowLooper.idleMainLooper();
        assertNull(window(DialogContainer.class));
        assertFalse(GameScriptSettings.isGameScriptEnabled());
        // Five fake seconds without a tap and no timer window show that cancel starts no run.
        assertFalse(tappedWithin(5000));
        assertNull(window(CountdownPanel.class));
    }

    @Test
    public void thePauseIconHoldsTimerAndRunUntilPressedAgain() throws Exception {
        CountdownPanel panel = skipCountdown();
        ImageView pauseIcon = panel.getPauseIcon();
        pauseIcon.performClick();
        // The icon shows ic_start while the run is held and ic_pause while it runs.
        assertSame(DrawableCache.getDrawable("ic_start"), pauseIcon.getDrawable());
        String time = panel.getTimeText().getText().toString();
        // Taps in the first 1.5 s are not checked; only the next five seconds must stay free of
        // taps.
        run(1500);
        assertFalse(tappedWithin(5000));
        assertEquals(time, panel.getTimeText().getText().toString());

        pauseIcon.performClick();
        assertSame(DrawableCache.getDrawable("ic_pause"), pauseIcon.getDrawable());
        assertTrue(tappedWithin(5000));
        assertNotEquals(time, panel.getTimeText().getText().toString());

        // Pressed twice within one second, the timer still counts one second a second.
        pauseIcon.performClick();
        run(300);
        pauseIcon.performClick();
        int seconds = Integer.parseInt(panel.getTimeText().getText().toString().replaceAll("\\D", ""));
        run(3500);
        // Over 3.5 fake seconds the digits must grow by exactly three. For example, 00 : 00 : 07
        // read as 7 must become 10.
        assertEquals(seconds + 3, Integer.parseInt(panel.getTimeText().getText().toString().replaceAll("\\D", "")));
    }

    @Test
    public void theStopIconClosesTheTimerAndEndsTheRun() throws Exception {
        skipCountdown().getStopIcon().performClick();
        assertNull(window(CountdownPanel.class));
        run(1500);
        // After the stop, no tap may arrive in the next five seconds.
        assertFalse(tappedWithin(5000));
    }

    @Test
    public void draggingMovesTheTimerWindow() throws Exception {
        CountdownPanel panel = skipCountdown();
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 60, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 90, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) panel.getLayoutParams();
        // The down point is 5,5 and the last move is 80,90, so the window is expected at their
        // difference, 75 by 85.
        assertEquals(75, params.x);
        assertEquals(85, params.y);
    }

    @Test
    public void theActivityLifecycleHoldsResumesAndEndsTheScript() throws Exception {
        CountdownPanel panel = skipCountdown();
        controller.pause();
        run(1500);
        // While paused the run taps nothing; once stopped, the timer text no longer changes.
        assertFalse(tappedWithin(3000));
        controller.stop();
        String time = panel.getTimeText().getText().toString();
        run(2000);
        assertEquals(time, panel.getTimeText().getText().toString());

        // restart followed by resume lets both the taps and the timer go on.
        controller.restart().resume();
        assertTrue(tappedWithin(5000));
        assertNotEquals(time, panel.getTimeText().getText().toString());

        // Paused and resumed with no stop, the timer still counts one second a second.
        controller.pause().resume();
        int seconds = Integer.parseInt(panel.getTimeText().getText().toString().replaceAll("\\D", ""));
        run(3500);
        assertEquals(seconds + 3, Integer.parseInt(panel.getTimeText().getText().toString().replaceAll("\\D", "")));

        // destroy closes the timer, disables the script and ends the taps.
        controller.pause().stop().destroy();
        assertNull(window(CountdownPanel.class));
        assertFalse(GameScriptSettings.isGameScriptEnabled());
        assertFalse(tappedWithin(3000));

        // The game's activity made anew runs the script again, and the taps reach the new activity.
        start(TAP_TARGET);
        pressSkip();
        assertTrue(runUntil(5000, () -> count(TAP) > 0));
    }

    @Test
    public void shutDownCleanStateAndVersion() throws Exception {
        skipCountdown();
        // shutDown closes the timer and ends the run. cleanState then clears the enabled setting,
        // after which a new start shows the overlay again.
        GameScriptSdk.shutDown();
        assertNull(window(CountdownPanel.class));
        run(1500);
        assertFalse(tappedWithin(3000));

        GameScriptSdk.cleanState(activity);
        assertFalse(GameScriptSettings.isGameScriptEnabled());
        GameScriptSdk.startGameScript(activity, TAP_TARGET.replace("URL", serveImages()));
        ShadowLooper.idleMainLooper();
        assertNotNull(window(DialogContainer.class));
        assertEquals(1, GameScriptSdk.getSDKVersionCode());
    }
}
