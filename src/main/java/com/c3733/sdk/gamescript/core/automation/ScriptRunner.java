/*
 * Runs a loaded script on its own thread. About once a second it gets a screenshot through the
 * main thread, picks the first top-level module that is not done, is due and has its images found
 * by OpenCV template matching, and then carries out that module's clicks, slides, pause or error
 * exit. Touches are posted back to the main thread. The worker field ties this together: stop and
 * restart replace it, and every wait and every posted touch checks it, so an old thread ends at
 * its next check. Success flags live on the module beans and run counts live in executeCounts.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.gamescript.ScriptController;
import com.c3733.sdk.gamescript.bean.GameScriptBean;
import com.c3733.sdk.gamescript.bean.GameScriptModuleBean;
import com.c3733.sdk.gamescript.bean.ScriptNodeBean;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 脚本执行器：在自己的线程上截屏、识别模块，并执行点击与滑动
 */
public final class ScriptRunner {
    private static final String TAG = "GameScript";
    private static volatile ScriptRunner instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GameScriptBean script;
    private OverlayCallback errorListener;
    /**
     * Keyed by identity, so two modules with equal contents still count apart. restart replaces it
     * with an empty map.
     */
    private Map<GameScriptModuleBean, Integer> executeCounts = new IdentityHashMap<>();
    private volatile boolean running = true;
    // The thread of the current run; null once the run has ended.
    private volatile Thread worker;

    public static ScriptRunner getInstance() {
        if (instance == null) {
            synchronized (ScriptRunner.class) {
                if (instance == null) {
                    instance = new ScriptRunner();
                }
            }
        }
        return instance;
    }

    public final void setScript(GameScriptBean script) {
        this.script = script;
    }

    public final void setErrorListener(OverlayCallback listener) {
        this.errorListener = listener;
    }

    /**
     * false holds the run before its next step; true lets it go on.
     */
    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void stop() {
        // worker is cleared before the interrupt, so checkCurrent and the touch guard treat the
        // old thread as finished even between its checks.
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Begins a new run from the first module, with every module's progress cleared.
     */
    final void restart() {
        stop();
        if (script == null) {
            return;
        }
        executeCounts = new IdentityHashMap<>();
        clearSuccess(script.gameScriptModuleBeans);
        running = true;
        worker = new Thread(this::run, "GameScriptRunner");
        worker.start();
    }

    private void run() {
        try {
            while (true) {
                // While held, no screenshot is taken, but the one-second wait still runs and
                // checks the worker.
                if (running) {
                    step();
                }
                pause(1000);
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "GameScript -> 脚本执行结束");
        }
    }

    private void checkCurrent() throws InterruptedException {
        // A thread that stop cleared or restart replaced ends here, whether or not its interrupt
        // flag has reached it.
        if (worker != Thread.currentThread()) {
            throw new InterruptedException();
        }
    }

    /**
     * Waits on the uptime clock, the one the timer window counts with.
     */
    private void pause(long millis) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + millis;
        // Sleeps in 20 ms slices and checks the worker on each one, so a stopped run leaves within
        // about 20 ms. pause(1000), for example, makes about 50 checks.
        while (SystemClock.uptimeMillis() < end) {
            checkCurrent();
            Thread.sleep(20);
        }
        checkCurrent();
    }

    /**
     * Captures the activity on the main thread and waits for the copy here.
     */
    private Bitmap capture() throws InterruptedException {
        checkCurrent();
        final Bitmap[] shot = new Bitmap[1];
        final CountDownLatch captured = new CountDownLatch(1);
        final Activity activity = ScriptController.getInstance().getActivity();
        // The capture is started on the main thread. Its callback, delivered through mainHandler,
        // stores the bitmap and releases the latch.
        MainThread.post(() -> ScreenCapture.capture(activity, bitmap -> {
            shot[0] = bitmap;
            captured.countDown();
        }, mainHandler));
        // Waits at most 5 seconds. On a timeout shot[0] stays null and step skips this round. The
        // await also throws if the thread is interrupted.
        captured.await(5, TimeUnit.SECONDS);
        return shot[0];
    }

    private void step() throws InterruptedException {
        Bitmap shot = capture();
        List<GameScriptModuleBean> modules = script.gameScriptModuleBeans;
        // A failed capture or a script with no modules makes the step do nothing, and the run
        // tries again after its one-second wait.
        if (shot == null || modules == null) {
            return;
        }
        // At most one top-level module runs per step: the first in list order that tryModule
        // executes.
        for (GameScriptModuleBean module : modules) {
            if (tryModule(modules, module, shot)) {
                return;
            }
        }
    }

    private boolean tryModule(List<GameScriptModuleBean> siblings, GameScriptModuleBean module, Bitmap shot)
            throws InterruptedException {
        if (isDone(module) || !isDue(siblings, module)) {
            return false;
        }
        List<Match> found = recognise(module, shot);
        if (found == null) {
            return false;
        }
        Log.d(TAG, "GameScript -> 执行模块 " + module.moduleName);
        execute(module, shot, found);
        return true;
    }

    private int count(GameScriptModuleBean module) {
        Integer count = executeCounts.get(module);
        return count == null ? 0 : count;
    }

    private boolean isDone(GameScriptModuleBean module) {
        // Done means a run-once module has succeeded, or a loop-counting module has run
        // maxLoopTimes times, for example after its third execute when maxLoopTimes is 3. A
        // maxLoopTimes of 0 or less never ends a module this way.
        return (module.executeOnlyOnce && module.executeSuccess)
                || (module.finishLoopByTimes && module.maxLoopTimes > 0 && count(module) >= module.maxLoopTimes);
    }

    private static boolean isDue(List<GameScriptModuleBean> siblings, GameScriptModuleBean module) {
        // executeAtModuleCount names a sibling by index. A negative index means no condition. An
        // index in range waits until that sibling has succeeded. An index past the end of the list
        // is never due.
        int index = module.executeAtModuleCount;
        return index < 0 || (index < siblings.size() && siblings.get(index).executeSuccess);
    }

    private static void clearSuccess(List<GameScriptModuleBean> modules) {
        // Clears the flag on every module in the tree, children included. executeCounts is left as
        // it is.
        if (modules == null) {
            return;
        }
        for (GameScriptModuleBean module : modules) {
            module.executeSuccess = false;
            clearSuccess(module.gameScriptModuleBeanList);
        }
    }

    /**
     * Returns the nodes found, or null when the module's screen is not recognised.
     */
    private List<Match> recognise(GameScriptModuleBean module, Bitmap shot) {
        List<Match> found = new ArrayList<>();
        List<ScriptNodeBean> nodes = module.screenRecognizesList;
        // Pause modules and modules without recognition nodes return an empty list, not null, so
        // they run whenever isDone and isDue allow.
        if (module.pauseModule || nodes == null || nodes.isEmpty()) {
            return found;
        }
        for (ScriptNodeBean node : nodes) {
            Match match = find(node, module, shot);
            if (match != null) {
                found.add(match);
            } else if (module.isMultiRecognize) {
                return null;
            }
        }
        return found.isEmpty() ? null : found;
    }

    private void execute(GameScriptModuleBean module, Bitmap shot, List<Match> found) throws InterruptedException {
        if (module.pauseModule) {
            Log.d(TAG, "GameScript -> " + module.pauseModuleTip);
            // pauseTime is in seconds, so 5 gives a 5000 ms wait. A stop cuts the wait short.
            pause((long) (module.pauseTime * 1000));
        } else if (module.needShowErrorExitDialog) {
            // stop clears worker, so the one-second wait after this step ends the thread. The
            // module is neither marked as succeeded nor counted.
            stop();
            if (errorListener != null) {
                errorListener.onMessage(module.errorExitDialogContent);
            }
            return;
        } else {
            for (int i = 0; i < module.actionList.size(); i++) {
                act(module.actionList.get(i), i, module, shot, found);
            }
            for (GameScriptModuleBean child : module.gameScriptModuleBeanList) {
                // Each child is tried on a fresh screenshot, because the parent's touches may have
                // changed the screen. The child list serves as the siblings for its due check, and
                // a child that is not recognised is skipped.
                Bitmap childShot = capture();
                if (childShot != null) {
                    tryModule(module.gameScriptModuleBeanList, child, childShot);
                }
            }
        }
        module.executeSuccess = true;
        executeCounts.put(module, count(module) + 1);
        // The script ends at a loop-end module, or at an overall loop-end module that isDone now
        // holds for. The InterruptedException unwinds to run, which ends the thread.
        if (module.isLoopEnd || (module.isOverallLoopEnd && isDone(module))) {
            Log.d(TAG, "GameScript -> 脚本执行完成");
            // Closing the timer window stops the run on the main thread, after the touches posted.
            GameScriptController.getInstance().stopCountdownDeferred();
            throw new InterruptedException();
        } else if (module.isOverallLoopEnd) {
            // Otherwise an overall loop end starts a new round. All success flags are cleared, so
            // dependent modules wait again, while the counts are kept and move towards
            // maxLoopTimes.
            clearSuccess(script.gameScriptModuleBeans);
        }
    }

    private void act(final ScriptNodeBean action, final int index, GameScriptModuleBean module, Bitmap shot,
                     List<Match> found) {
        // An action without an image acts on the first node the module's recognition found, or on
        // nothing if that list is empty. An action with an image searches for it again in the same
        // screenshot.
        final Match match = TextUtils.isEmpty(action.screenShotUrl)
                ? (found.isEmpty() ? null : found.get(0)) : find(action, module, shot);
        if ("click".equals(action.action)) {
            // A displacementClickRect is in the recorded screen's coordinates and takes precedence
            // over the match. It is scaled to the screenshot before its centre is taken.
            Rect target = action.displacementClickRect != null
                    ? ScreenMetrics.scaleRectToBitmap(action.displacementClickRect, screenRect(), shot)
                    : match == null ? null : match.onScreen();
            if (target != null) {
                // The shifts move the tap off the centre. For example, a target of 10,20 to 74,68
                // taps at 42,44 plus clickTransX and clickTransY.
                final float x = target.exactCenterX() + action.clickTransX;
                final float y = target.exactCenterY() + action.clickTransY;
                touch(() -> TouchInjector.getInstance().tap(x, y));
            }
        } else if ("slide".equals(action.action)) {
            if (match != null) {
                touch(() -> TouchInjector.slide(action, match.area, match.rect, index));
            }
        } else {
            Log.d(TAG, "GameScript -> " + action.action + " : " + action.actionName);
        }
    }

    /**
     * Touches go to the views on the main thread, unless the run has been stopped by then.
     */
    private void touch(final Runnable touch) {
        final Thread run = Thread.currentThread();
        MainThread.post(() -> {
            // A touch queued before stop or restart is dropped, because worker no longer equals
            // the thread that asked for it.
            if (worker == run) {
                touch.run();
            }
        });
    }

    /**
     * The screen the script was recorded on, or the current one when the script does not say.
     */
    private Rect screenRect() {
        ScreenMetrics metrics = ScreenMetrics.getInstance();
        // The recorded sizes arrive as decimal strings and are truncated, so '640.7' becomes 640.
        int width = TextUtils.isEmpty(script.widthResolutionRatio)
                ? metrics.getScreenWidth() : (int) Double.parseDouble(script.widthResolutionRatio);
        int height = TextUtils.isEmpty(script.heightResolutionRatio)
                ? metrics.getScreenHeight() : (int) Double.parseDouble(script.heightResolutionRatio);
        return new Rect(0, 0, width, height);
    }

    private Rect searchArea(ScriptNodeBean node, Rect screen, Bitmap shot) {
        // wholeImageRect takes precedence. Next, full-screen recognition shrinks the recorded
        // screen by the four margins. Otherwise cropRect decides the area.
        if (node.wholeImageRect != null) {
            return ScreenMetrics.scaleRectToBitmap(node.wholeImageRect, screen, shot);
        }
        if (node.isFullScreenRecognize) {
            Rect inner = new Rect((int) node.leftMargin, (int) node.topMargin,
                    screen.width() - (int) node.rightMargin, screen.height() - (int) node.bottomMargin);
            return ScreenMetrics.scaleRectToBitmap(inner, screen, shot);
        }
        return ScreenMetrics.getInstance().computeCropRegion(node.cropRect, screen, shot);
    }

    /**
     * Looks for the node's preloaded image in its area of the screenshot with OpenCV.
     */
    private Match find(ScriptNodeBean node, GameScriptModuleBean module, Bitmap shot) {
        // An image that has not loaded yet, or whose download failed and was stored as null, is
        // never found.
        Bitmap template = ScriptPreloader.getInstance().bitmapCache.get(node.screenShotUrl);
        if (template == null) {
            return null;
        }
        Rect screen = screenRect();
        Rect area = searchArea(node, screen, shot);
        Mat templ = toMat(template);
        // The template was cut from the recorded screen, so it is scaled by the ratio of the
        // shot's size to that screen's size. A 64-pixel-wide template recorded at 640 wide becomes
        // 32 pixels wide for a 320-wide shot.
        Imgproc.resize(templ, templ, new Size(templ.cols() * shot.getWidth() / (double) screen.width(),
                templ.rows() * shot.getHeight() / (double) screen.height()));
        // intersect clips the area to the shot and returns false when the two do not overlap.
        // matchTemplate also needs the area to be at least as large as the template in both
        // directions.
        if (!area.intersect(0, 0, shot.getWidth(), shot.getHeight())
                || area.width() < templ.cols() || area.height() < templ.rows()) {
            return null;
        }
        Mat image = toMat(Bitmap.createBitmap(shot, area.left, area.top, area.width(), area.height()));
        Mat result = new Mat();
        Imgproc.matchTemplate(image, templ, result, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult best = Core.minMaxLoc(result);
        // A thresholdRatio of 0 falls back to the script-wide imageMatchParameter. Because
        // TM_CCOEFF_NORMED scores are at most 1, a threshold above 1 is never reached.
        double threshold = node.thresholdRatio != 0 ? node.thresholdRatio : Double.parseDouble(script.imageMatchParameter);
        Log.d(TAG, "GameScript -> 匹配度 " + best.maxVal + " / " + threshold + " : " + node.screenShotUrl);
        if (best.maxVal < threshold) {
            return null;
        }
        int x = (int) best.maxLoc.x;
        int y = (int) best.maxLoc.y;
        // This rect is relative to the searched area, not to the whole shot; onScreen adds the
        // area's origin.
        Rect rect = new Rect(x, y, x + templ.cols(), y + templ.rows());
        if (module.isColorRecognize && !sameColour(image.submat(y, rect.bottom, x, rect.right), templ, node)) {
            return null;
        }
        return new Match(area, rect);
    }

    private static boolean sameColour(Mat found, Mat template, ScriptNodeBean node) {
        double[] a = meanHsv(found);
        double[] b = meanHsv(template);
        // Hue means are compared in OpenCV's 8-bit units against hueErrorValue. Saturation and
        // value differences are divided by 255 into fractions, so saturations of 200 and 149
        // differ by 0.2.
        return Math.abs(a[0] - b[0]) <= node.hueErrorValue
                && Math.abs(a[1] - b[1]) / 255 <= node.colorErrorValue
                && Math.abs(a[2] - b[2]) / 255 <= node.colorErrorValue;
    }

    private static double[] meanHsv(Mat rgb) {
        Mat hsv = new Mat();
        Imgproc.cvtColor(rgb, hsv, Imgproc.COLOR_RGB2HSV);
        return Core.mean(hsv).val;
    }

    private static Mat toMat(Bitmap bitmap) {
        // Other configs are copied to ARGB_8888 so that every pixel is four bytes, as the CV_8UC4
        // Mat expects.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        Mat rgba = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        // Android stores ARGB_8888 pixels in memory as R, G, B, A bytes. That is why the
        // conversion below reads them as RGBA and drops the alpha.
        rgba.put(0, 0, pixels.array());
        Mat rgb = new Mat();
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
        return rgb;
    }

    /**
     * A found node: the area of the screenshot searched, and the image's rect within it.
     */
    private static final class Match {
        final Rect area;
        final Rect rect;

        Match(Rect area, Rect rect) {
            this.area = area;
            this.rect = rect;
        }

        /**
         * Moves the match into screenshot coordinates. For example, rect 5,5 to 69,53 in an area
         * at 60,306 gives 65,311 to 129,359.
         */
        Rect onScreen() {
            Rect onScreen = new Rect(rect);
            onScreen.offset(area.left, area.top);
            return onScreen;
        }
    }
}
