/*
 * Static entry points that forward to the ScriptController singleton: start hands over the
 * activity and script JSON, shutDown stops the countdown, and cleanState rebinds the activity and
 * clears the enabled flag.
 */
package com.c3733.sdk.gamescript;

import android.app.Activity;

import com.c3733.sdk.gamescript.core.automation.GameScriptSettings;

public class GameScriptSdk {

	private static int versionCode = 1;
	
	/**
	 * 获取sdk版本代码
	 */
	public static int getSDKVersionCode() {
		return versionCode;
	}
	
	/**
	 * 启动脚本
	 * @param activity 当前Activity
	 * @param scriptJson 脚本内容json格式
	 */
	public static void startGameScript(Activity activity, String scriptJson) {
		ScriptController.start(activity, scriptJson);
	}

	/**
	 * 停止脚本执行倒计时
	 */
	public static void shutDown() {
		ScriptController.getInstance().stop();
	}

	/**
	 * 清除脚本状态
	 */
	public static void cleanState(Activity activity){
		ScriptController.getInstance().setActivity(activity);
		GameScriptSettings.setGameScriptEnabled(false);
	}
}
