/*
 * Stores one per-app boolean, whether the game script is on, in the private sdk_config
 * SharedPreferences under the key formed from the package name plus _gameScript. The static block
 * runs the private constructor once, when the class is first used, to capture the package name
 * from ScriptController's activity. That activity must therefore exist before either method is
 * first called.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.content.Context;
import android.content.SharedPreferences;

import com.c3733.sdk.gamescript.ScriptController;

public final class GameScriptSettings {
    private static String packageName;

    static {
        new GameScriptSettings();
    }

    private GameScriptSettings() {
        packageName = ScriptController.getInstance().getActivity().getPackageName();
        System.out.println("----------" + packageName + "------------");
    }

    public static void setGameScriptEnabled(boolean enabled) {

        Context context = ScriptController.getInstance().getActivity();
        String key = packageName + "_gameScript";
        SharedPreferences sharedPrefs = context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(key, enabled);
        // commit writes to disk before returning, so a following read sees the value.
        editor.commit();
    }

    public static boolean isGameScriptEnabled() {
        Context context = ScriptController.getInstance().getActivity();
        String key = packageName + "_gameScript";
        SharedPreferences sharedPrefs = context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
        // The value is false until it has been set.
        return sharedPrefs.getBoolean(key, false);
    }
}
