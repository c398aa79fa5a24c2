/*
 * Serializable description of one script module. It holds recognition, action and OCR node lists,
 * nested child modules, loop and completion flags, an optional pause with tip and duration,
 * error-dialog options and recognition-mode switches. Gson builds it through the implicit
 * no-argument constructor, so the defaults declared here apply to every key missing from the JSON.
 * An explicit JSON null still overwrites a non-primitive default with null.
 */
package com.c3733.sdk.gamescript.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 脚本模块属性Bean
 */
public class GameScriptModuleBean implements Serializable{
	public String moduleName;

	//执行结束
	public boolean isLoopEnd = false;
	//只执行一次即完成
	public boolean executeOnlyOnce = true;
	//是否执行成功
	public boolean executeSuccess = false;
	//在哪个模块结束后执行
	public int executeAtModuleCount = -1;

	/**
	 * Starts as an empty list rather than null, but a JSON null for this key replaces it with
	 * null.
	 */
	public List<ScriptNodeBean> screenRecognizesList = new ArrayList<>();

	/**
	 * Action nodes, empty by default like the other lists here.
	 */
	public List<ScriptNodeBean> actionList = new ArrayList<>();

	/**
	 * Child modules of the same type let modules nest to any depth, and serialization then writes
	 * the whole subtree.
	 */
	public List<GameScriptModuleBean> gameScriptModuleBeanList = new ArrayList<>();

	//是否整体循环结束
	public boolean isOverallLoopEnd = false;
	//执行对应模块错误是否需要弹出退出脚本框
	public boolean needShowErrorExitDialog = false;
	//执行对应模块出错后弹出退出脚本框显示内容
	public String errorExitDialogContent = "";
	//最大循环次数
	public int maxLoopTimes = 0;
	//是否按循环次数结束循环
	public boolean finishLoopByTimes = true;
	//ocr配置项
	public List<ScriptNodeBean> ocrList = new ArrayList<>();

	//是否延时模块
	public boolean pauseModule = false;
	//延时模块提示
    public String pauseModuleTip;

    //延时模块时长
	public double pauseTime = 0;
	//是否颜色识别
	public boolean isColorRecognize = false;

	//多区域同时匹配
	public boolean isMultiRecognize = false;

	/**
	 * The field and this method share the name isOverallLoopEnd, which Java allows because fields
	 * and methods have separate namespaces; the setter drops the is prefix.
	 */
	public boolean isOverallLoopEnd() {
		return isOverallLoopEnd;
	}

	public void setOverallLoopEnd(boolean overallLoopEnd) {
		isOverallLoopEnd = overallLoopEnd;
	}

	public boolean isLoopEnd() {
		return isLoopEnd;
	}

	public void setLoopEnd(boolean loopEnd) {
		isLoopEnd = loopEnd;
	}

	/**
	 * Returns true unless the JSON or the setter cleared it.
	 */
	public boolean isExecuteOnlyOnce() {
		return executeOnlyOnce;
	}

	public void setExecuteOnlyOnce(boolean executeOnlyOnce) {
		this.executeOnlyOnce = executeOnlyOnce;
	}

	public boolean isExecuteSuccess() {
		return executeSuccess;
	}

	public void setExecuteSuccess(boolean executeSuccess) {
		this.executeSuccess = executeSuccess;
	}
	
	/**
	 * Returns -1 unless the JSON supplies a value or the setter changes it.
	 */
	public int getExecuteAtModuleCount() {
		return executeAtModuleCount;
	}

	public void setExecuteAtModuleCount(int executeAtModuleCount) {
		this.executeAtModuleCount = executeAtModuleCount;
	}

	public List<GameScriptModuleBean> getGameScriptModuleBeanList() {
		return gameScriptModuleBeanList;
	}

	public void setGameScriptModuleBeanList(
			List<GameScriptModuleBean> gameScriptModuleBeanList) {
		this.gameScriptModuleBeanList = gameScriptModuleBeanList;
	}

	public List<ScriptNodeBean> getScreenRecognizesList() {
		return screenRecognizesList;
	}

	public void setScreenRecognizesList(List<ScriptNodeBean> screenRecognizesList) {
		this.screenRecognizesList = screenRecognizesList;
	}

	public List<ScriptNodeBean> getActionList() {
		return actionList;
	}

	public void setActionList(List<ScriptNodeBean> actionList) {
		this.actionList = actionList;
	}
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public boolean isNeedShowErrorExitDialog() {
		return needShowErrorExitDialog;
	}

	public void setNeedShowErrorExitDialog(boolean needShowErrorExitDialog) {
		this.needShowErrorExitDialog = needShowErrorExitDialog;
	}

	public String getErrorExitDialogContent() {
		return errorExitDialogContent;
	}

	public void setErrorExitDialogContent(String errorExitDialogContent) {
		this.errorExitDialogContent = errorExitDialogContent;
	}

	/**
	 * Returns 0 when the JSON omits the key; its companion flag finishLoopByTimes defaults to
	 * true.
	 */
	public int getMaxLoopTimes() {
		return maxLoopTimes;
	}

	public void setMaxLoopTimes(int maxLoopTimes) {
		this.maxLoopTimes = maxLoopTimes;
	}

	public boolean isFinishLoopByTimes() {
		return finishLoopByTimes;
	}

	public void setFinishLoopByTimes(boolean finishLoopByTimes) {
		this.finishLoopByTimes = finishLoopByTimes;
	}

	public List<ScriptNodeBean> getOcrList() {
		return ocrList;
	}

	public void setOcrList(List<ScriptNodeBean> ocrList) {
		this.ocrList = ocrList;
	}

	/**
	 * pauseModuleTip has no initializer, so this returns null when the JSON omits it, unlike
	 * errorExitDialogContent, which defaults to an empty string.
	 */
	public String getPauseModuleTip() {
		return pauseModuleTip;
	}

	public void setPauseModuleTip(String pauseModuleTip) {
		this.pauseModuleTip = pauseModuleTip;
	}

	public boolean isPauseModule() {
		return pauseModule;
	}

	public void setPauseModule(boolean pauseModule) {
		this.pauseModule = pauseModule;
	}

	/**
	 * A double, so a JSON value such as 1.5 keeps its fraction; it defaults to 0.
	 */
	public double getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(double pauseTime) {
		this.pauseTime = pauseTime;
	}

	public boolean isColorRecognize() {
		return isColorRecognize;
	}

	public void setColorRecognize(boolean colorRecognize) {
		isColorRecognize = colorRecognize;
	}

	public boolean isMultiRecognize() {
		return isMultiRecognize;
	}

	public void setMultiRecognize(boolean multiRecognize) {
		isMultiRecognize = multiRecognize;
	}
}
