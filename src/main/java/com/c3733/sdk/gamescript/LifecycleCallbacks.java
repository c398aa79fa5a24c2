/*
 * Application-wide activity lifecycle listener that ties the script runner and countdown to
 * visibility. Pause stops the runner; stop also pauses the countdown; resume unpauses the
 * countdown; destroy stops the runner, defers the countdown stop and clears the enabled flag. It
 * reaches the controller's package-private timerController field, which start sets before
 * registering this listener. Because it is registered on the Application, it fires for every
 * activity of the app, not only the one passed to start.
 */
package com.c3733.sdk.gamescript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.c3733.sdk.gamescript.core.automation.GameScriptSettings;
import com.c3733.sdk.gamescript.core.automation.ScriptRunner;

/**
 * Activity生命周期监听
 */
final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	
	private ScriptController controller;
	
	LifecycleCallbacks(ScriptController controller) {
		this.controller = controller;
	}
	
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	
	}
	
	@Override
	public void onActivityStarted(Activity activity) {

	}
	
	@Override
	public void onActivityResumed(Activity activity) {
            Log.d("GameScript", "GameScript -> 页面恢复");
            // Only the countdown is resumed here; the runner stopped in onActivityPaused is not
            // restarted by this method.
            controller.timerController.setPaused(false);
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
		ScriptRunner.getInstance().setRunning(false);
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		ScriptRunner.getInstance().setRunning(false);
		controller.timerController.setPaused(true);
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
            // 停止脚本的执行
            ScriptRunner.getInstance().stop();
            controller.timerController.stopCountdownDeferred();
            GameScriptSettings.setGameScriptEnabled(false);
	}
    }
