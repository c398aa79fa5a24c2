/*
 * A central singleton that drives the script's on-screen flow: the start overlay, the running-time
 * countdown window and the failure alert. init must run first, because the other methods rely on
 * the stored activity and window manager. Window changes are made by small Runnable tasks posted
 * to the main thread. These tasks read the controller's package-private fields at the moment they
 * run.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

public class GameScriptController implements OverlayCallback {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GameScriptController instance;
    private Activity activity;
    ScriptOverlay overlay;
    private ScriptPreloader preloader;
    private WindowManager windowManager;
    CountdownWindow countdown;
    FailureWindow failureWindow;

    public static GameScriptController getInstance() {
        if (instance == null) {
            synchronized (GameScriptController.class) {
                if (instance == null) {
                    instance = new GameScriptController();
                }
            }
        }
        return instance;
    }

    public final void init(Activity activity, ScriptPreloader preloader) {
        this.activity = activity;
        this.preloader = preloader;
        // Registers this controller with ScriptRunner as its error listener. onMessage is the
        // callback that then shows the failure alert.
        ScriptRunner.getInstance().setErrorListener(this);
        this.windowManager = this.activity.getWindowManager();
    }

    @Override
    public final void onMessage(String message) {
        // 显示失败信息
        if (this.countdown != null) {
            Log.d("GameScriptController", "检测到失败");
            // The countdown is stopped on the main thread before the alert appears; the field
            // still holds the same window afterwards.
            MainThread.runOnMainThread(new HideCountdownTask(this));
        }

        // The failure window is built once and reused. A later message only updates its text
        // before the window is shown again.
        if (this.failureWindow == null) {
            this.failureWindow = new FailureWindow(new AlertPanel(this.activity));
            failureWindow.setWindowManager(windowManager);
        }
        // A null or empty message keeps the text the panel already shows, which is the default on
        // first use.
        if (!TextUtils.isEmpty(message)) {
            this.failureWindow.setMessage(message);
        }
        MainThread.post(new ShowFailureTask(this));
    }

    public final void setPaused(boolean paused) {
        if (this.countdown != null) {
            if (paused) {
                this.countdown.pause();
            } else {
                this.countdown.resume();
            }
        }
    }

    public final void showOverlay() {
        this.overlay = new ScriptOverlay(this.activity, this.preloader);
        this.overlay.setWindowManager(windowManager);
        this.overlay.setCallback(this);
        GameScriptSettings.setGameScriptEnabled(true);
        MainThread.post(new ShowWindowTask(this));
    }

    @Override
    public final void onFinished() {
        Log.d("GameScriptController", "初始化倒计时结束，展示计时器");
        ScriptPreloader.restart();
        // The new window attaches its listeners and queues its first tick in its constructor. It
        // is not on screen until ShowCountdownTask positions it, so the window manager has to be
        // set first.
        this.countdown = new CountdownWindow(new CountdownPanel(this.activity));
        this.countdown.setWindowManager(this.activity.getWindowManager());
        this.activity.runOnUiThread(new ShowCountdownTask(this));
    }

    @Override
    public final void onStopScript() {
        GameScriptSettings.setGameScriptEnabled(false);
        Log.d("GameScript", "GameScript -> 点击取消脚本");
        this.activity.runOnUiThread(new HideDialogTask(this));
    }

    /**
     * Does the same as stopCountdown, but runs the stop on the main thread. The null check happens
     * now, and the field is read again when the task runs.
     */
    public final void stopCountdownDeferred() {
        if (this.countdown != null) {
            MainThread.runOnMainThread(new StopCountdownTask(this));
        }
    }

    public final void stopCountdown() {
        if (this.countdown != null) {
            this.countdown.stop();
        }
    }


}
