/*
 * Walks a script's module tree depth first and starts a BitmapLoadTask for every recognition node
 * and action node that names a screenShotUrl. This fills bitmapCache, where ScriptRunner looks up
 * its templates. For each module, its recognition nodes come first, then its actions, then each
 * child in full before the next. restart hands the run over to ScriptRunner.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.c3733.sdk.gamescript.bean.GameScriptBean;
import com.c3733.sdk.gamescript.bean.GameScriptModuleBean;
import com.c3733.sdk.gamescript.bean.ScriptNodeBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预加载脚本识别用的图片，并从第一个模块开始执行脚本
 */
public final class ScriptPreloader {
    /**
     * Built lazily by getInstance with double-checked locking; volatile so that another thread
     * never sees a half-built object.
     */
    private static volatile ScriptPreloader instance;

    /**
     * Images by screenShotUrl. A failed download is stored as null, so the map accepts null.
     */
    public final Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public static ScriptPreloader getInstance() {
        if (instance == null) {
            synchronized (ScriptPreloader.class) {
                if (instance == null) {
                    instance = new ScriptPreloader();
                }
            }
        }
        return instance;
    }

    public final void preload(GameScriptBean script) {
        if (script != null) {
            preloadModules(script.gameScriptModuleBeans);
        }
    }

    private void preloadModules(List<GameScriptModuleBean> modules) {
        // A script or module with no list of children ends the recursion here.
        if (modules == null) {
            return;
        }
        for (GameScriptModuleBean module : modules) {
            preloadNodes(module.screenRecognizesList);
            preloadNodes(module.actionList);
            preloadModules(module.gameScriptModuleBeanList);
        }
    }

    private void preloadNodes(List<ScriptNodeBean> nodes) {
        if (nodes == null) {
            return;
        }
        for (ScriptNodeBean node : nodes) {
            if (!TextUtils.isEmpty(node.screenShotUrl)) {
                new BitmapLoadTask().execute(node.screenShotUrl, node.screenShotUrl);
            }
        }
    }

    /**
     * 倒计时结束后从第一个模块开始执行脚本
     */
    public static void restart() {
        ScriptRunner.getInstance().restart();
    }
}
