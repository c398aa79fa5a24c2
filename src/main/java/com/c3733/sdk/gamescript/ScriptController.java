/*
 * Process-wide singleton that prepares and launches a game script. start binds the activity, wires
 * the countdown controller and preloader, loads OpenCV, parses the script JSON with Gson into a
 * bean for the runner, registers the lifecycle listener once and shows the countdown overlay. The
 * bound activity and parsed bean are shared state read by the getters and the screen-bound and
 * orientation helpers.
 */
package com.c3733.sdk.gamescript;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.gamescript.bean.GameScriptBean;
import com.c3733.sdk.gamescript.core.automation.GameScriptController;
import com.c3733.sdk.gamescript.core.automation.GameScriptSettings;
import com.c3733.sdk.gamescript.core.automation.ScreenMetrics;
import com.c3733.sdk.gamescript.core.automation.ScriptPreloader;
import com.c3733.sdk.gamescript.core.automation.ScriptRunner;
import com.google.gson.Gson;

import org.opencv.android.OpenCVLoader;

/**
 * 游戏脚本启动与停止控制类
 */
public class ScriptController {

    /**
     * Package-private so LifecycleCallbacks can pause and stop the countdown directly; it stays
     * null until the first start.
     */
    GameScriptController timerController;
    private ScriptPreloader preloader;
    private String scriptJson;
    private GameScriptBean scriptBean;
    private boolean landscape = false;
    private LifecycleCallbacks lifecycleCallbacks;

    private Activity activity;

    private static volatile ScriptController instance;
    private boolean opencvReady = false;// opencv库是否成功加载

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ScriptController getInstance() {
        if (instance == null) {
            synchronized (ScriptController.class) {
                if (instance == null) {
                    instance = new ScriptController();
                }
            }
        }
        return instance;
    }


    public static void start(Activity activity, String scriptJson) {
        // The old JSON is captured before it is overwritten so the parse below can tell whether
        // the script changed; a null or empty argument still replaces it and skips parsing and the
        // overlay.
        String previousJson = getInstance().scriptJson;
        getInstance().scriptJson = scriptJson;
        ScriptController controller = getInstance();
        controller.setActivity(activity);
        controller.timerController = GameScriptController.getInstance();
        controller.preloader = ScriptPreloader.getInstance();
        // init runs before the OpenCV check, so the countdown controller is wired even when OpenCV
        // fails to load.
        controller.timerController.init(activity, controller.preloader);
        if (!OpenCVLoader.initLocal()) {
            Log.d("GameScript", "GameScript -> Opencv初始化异常......");
            controller.opencvReady = false;
            // On OpenCV failure, no script is handed to the runner, no lifecycle listener is
            // registered and no overlay is shown.
            return;
        } else {
            controller.opencvReady = true;
            if (!TextUtils.isEmpty(controller.scriptJson)) {
                // The bean is parsed again only when the JSON differs from the last start's.
                if (controller.scriptBean == null || !controller.scriptJson.equals(previousJson)) {
                    Gson gson = new Gson();
                    controller.scriptBean = gson.fromJson(controller.scriptJson, GameScriptBean.class);
                }
                // If parsing yields null, the runner keeps whatever script it had; an unchanged
                // JSON reuses the cached bean and hands it to the runner again.
                if (controller.scriptBean != null) {
                    ScriptRunner.getInstance().setScript(controller.scriptBean);
                }
            }
        }

        // The first start that gets this far registers the listener on the application; later
        // starts keep it.
        if (controller.lifecycleCallbacks == null) {
            controller.lifecycleCallbacks = new LifecycleCallbacks(controller);
            activity.getApplication().registerActivityLifecycleCallbacks(controller.lifecycleCallbacks);
        }
        if (!TextUtils.isEmpty(controller.scriptJson) && !controller.activity.isFinishing()) {
            // The overlay is shown only while the script is not already enabled. Clearing
            // the flag on destroy lets the next start show it again.
            if (!GameScriptSettings.isGameScriptEnabled()) {
                System.out.println("GameScript -> 启动开始执行脚本倒计时页面");
                controller.timerController.showOverlay();
            } else {
                System.out.println("GameScript -> 脚本运行中....");
            }
        }
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final GameScriptBean getScriptBean() {
        return scriptBean;
    }

    /**
     * With b = toPixels(65), the result is {screenWidth - b, b}; with shouldUpdateLandscape it is
     * {screenHeight - b, toPixels(30)}. For example, if b is 195 and the width is 1080, the
     * default result is {885, 195}.
     */
    public final int[] getScreenBounds(boolean shouldUpdateLandscape) {
        ScreenMetrics metrics = new ScreenMetrics(activity);
        int btnWid = metrics.toPixels(65.0F);
        int btnHei = btnWid;
        int[] screenBound = {metrics.getScreenWidth() - btnWid, btnHei};
        if (shouldUpdateLandscape) {
            screenBound[0] = metrics.getScreenHeight() - btnWid;
            screenBound[1] = metrics.toPixels(30.0F);
        }
        return screenBound;
    }

    public final Activity getActivity() {
        return activity;
    }
// 当前是否横屏

    public final boolean isLandscape() {
        // Reads the bound activity's current configuration on each call and caches the result in
        // landscape. Any orientation other than landscape yields false. setActivity or start must
        // have run first.
        Configuration configuration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int orientation = configuration.orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
        return landscape;
    }

    /**
     * 停止脚本执行倒计时
     */
    public final void stop(){
        // Before any start, timerController is null and this does nothing.
        if(timerController != null) {
            timerController.stopCountdown();
        }
    }
}
