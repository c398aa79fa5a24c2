/*
 * Wraps a CountdownPanel in an overlay window that shows how long the script has been running and
 * offers pause, resume and stop. The constructor sizes the window, wires the panel's icons through
 * attach and queues the first TickRunnable. The window does not appear yet; it is added to the
 * WindowManager only when the controller later sets its position. The running, paused and seconds
 * fields are package-private, so the TickRunnable and click listeners built with this window can
 * reach them.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;

public final class CountdownWindow extends OverlayWindow<CountdownPanel> {
    boolean running = true;
    boolean paused = false;
    int seconds = 0;
    private ScriptPreloader preloader;
    private Runnable tickTask;

    public CountdownWindow(CountdownPanel panel) {
        super(panel);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        this.preloader = ScriptPreloader.getInstance();
        this.attach();
        this.scheduleTick();
    }

    // 按 时 : 分 : 秒 刷新计时文字
    static void updateTimeText(CountdownWindow window) {
        // Splits the total with integer division. For 3725 seconds that gives 62 total minutes and
        // 5 seconds, then 1 hour and 2 minutes, shown as "01 : 02 : 05 " with a trailing space.
        // Hours never wrap, so 100 hours prints as 100.
        int totalSeconds = window.seconds;
        int totalMinutes = totalSeconds / 60;
        int secs = totalSeconds % 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String text = String.format("%s : %s : %s ", hours < 10 ? "0" + hours : String.valueOf(hours),
                minutes < 10 ? "0" + minutes : String.valueOf(minutes), secs < 10 ? "0" + secs : String.valueOf(secs));
        window.content.getTimeText().setText(text);
    }

    private void scheduleTick() {
        // Passes the old tickTask to MainThread.removeCallbacks before replacing it with a new
        // TickRunnable. On the first call, from the constructor, that field is still null.
        MainThread.removeCallbacks(tickTask);
        tickTask = new TickRunnable(this);
        MainThread.runOnMainThread(tickTask);
    }

    @Override
    public final void attach() {
        super.attach();
        // The click listeners are installed after super.attach has registered this window as the
        // panel's drag listener.
        this.content.getStopIcon().setOnClickListener(new CloseClickListener(this));
        this.content.getPauseIcon().setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Clears running before removing the window, then stops the shared ScriptRunner.
     */
    public final void stop() {
        this.running = false;
        this.detach();
        ScriptRunner.getInstance().stop();
    }

    public final void pause() {
        // Only a running window switches to stopped and shows the start icon. In every case the
        // runner is then told the current running value and the tick is rescheduled.
        if (this.running) {
            this.running = false;
            Drawable startIcon = DrawableCache.getDrawable("ic_start");
            this.content.getPauseIcon().setImageDrawable(startIcon);
        }
        ScriptRunner.getInstance().setRunning(this.running);
        this.scheduleTick();
    }

    public final void resume() {
        // This acts only while paused is false. It then restores the pause icon, marks the runner
        // and this window as running, and reschedules the tick.
        if (!this.paused) {
            this.running = true;
            Drawable pauseIcon = DrawableCache.getDrawable("ic_pause");
            this.content.getPauseIcon().setImageDrawable(pauseIcon);
            ScriptRunner.getInstance().setRunning(this.running);
            this.scheduleTick();
        }
    }
}
