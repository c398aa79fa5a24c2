/*
 * A shared Robolectric harness. Each test starts ExampleActivity with a JSON script passed through
 * an intent and waits for the preloader to fetch the image. It then moves the main looper's fake
 * clock in 100 ms slices while giving the runner's real thread time to act. Singletons are nulled
 * before and after every test, so no run, cache or screen size carries into the next test. Helpers
 * find the SDK's windows and texts and count the touches the activity recorded.
 */
package com.c3733.sdk.gamescript;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.sdk.gamescript.core.automation.DialogContainer;
import com.c3733.sdk.gamescript.core.automation.GameScriptController;
import com.c3733.sdk.gamescript.core.automation.ScreenMetrics;
import com.c3733.sdk.gamescript.core.automation.ScriptPreloader;
import com.c3733.sdk.gamescript.core.automation.ScriptRunner;
import com.c3733.sdk.gamescript.core.automation.TouchInjector;
import com.c3733.sdk.gamescript.example.ExampleActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs ExampleActivity, the stand-in game, with a script whose images come from a server on
 * 127.0.0.1, and resets the SDK's singletons around each test.
 */
public abstract class SdkTestSupport {
    private static String baseUrl;
    protected ActivityController<ExampleActivity> controller;
    protected ExampleActivity activity;

    /** Serves example/target.png as /target.png; any other path answers 404. */
    public static synchronized String serveImages() throws IOException {
        // The server is started once per JVM: the base URL is kept in a static field and later
        // calls reuse it. The method is synchronized so that two callers cannot start two servers.
        if (baseUrl == null) {
            byte[] png = SdkTestSupport.class.getResourceAsStream("/example/target.png").readAllBytes();
            // Port 0 lets the system pick a free port, which is read back below for the URL.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/target.png", exchange -> {
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            });
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    @Before
    @After
    public void resetSdk() throws Exception {
        // Animation frames then run only as the clock is moved on, as on a device.
        ShadowChoreographer.setPaused(true);
        // The runner is stopped before its instance is dropped, so the old thread cannot keep
        // tapping during the next test.
        ScriptRunner.getInstance().stop();
        for (Class<?> type : new Class<?>[]{ScriptController.class, GameScriptController.class, ScriptRunner.class,
                ScriptPreloader.class, TouchInjector.class, ScreenMetrics.class}) {
            // Every listed class must have a static field named instance. Setting it to null makes
            // the next getInstance build a fresh object.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the game with the script (URL stands for the image server) and waits for its images. */
    protected ExampleActivity start(String script) throws Exception {
        String json = script.replace("URL", serveImages());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_SCRIPT, json);
        controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        activity = controller.get();
        long end = System.currentTimeMillis() + 10000;
        // containsKey also ends the wait for a failed download, which is stored as null. Scripts
        // without the image skip the wait. The limit is 10 real seconds, because the download runs
        // on real threads.
        while (json.contains("target.png") && !ScriptPreloader.getInstance().bitmapCache.containsKey(serveImages() + "/target.png")
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // One frame lays the windows out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Presses 跳过倒计时 on the 3-2-1 overlay. */
    protected void pressSkip() {
        findText(window(DialogContainer.class), "跳过倒计时").performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Moves the fake clock on 100 ms at a time, with real time between for the runner's thread. */
    public static boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // Each slice moves the fake clock 100 ms and then sleeps 20 ms of real time. For example,
        // 5000 fake ms is at most 50 slices, about one real second plus the looper work.
        for (long moved = 0; moved < millis && !done.getAsBoolean(); moved += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checked once more, so the answer reflects the state after the last slice.
        return done.getAsBoolean();
    }

    public static void run(long millis) throws InterruptedException {
        runUntil(millis, () -> false);
    }

    /** The SDK's window of that type that is on the screen now, or null. */
    protected <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            // Views without a parent are skipped, so only attached windows are returned.
            if (type.isInstance(view) && view.getParent() != null) {
                return type.cast(view);
            }
        }
        return null;
    }

    protected static TextView findText(View view, String text) {
        // Searches depth first: the view itself, then each child in order. The first exact match
        // of the whole text is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected long count(String touch) {
        // Counts exact entries, so a touch logged twice counts twice.
        return activity.touches.stream().filter(touch::equals).count();
    }
}
