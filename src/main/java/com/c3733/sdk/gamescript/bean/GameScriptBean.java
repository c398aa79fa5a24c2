/*
 * Serializable root of a parsed script: scheme id and name, image-match parameter, width and
 * height resolution ratios kept as strings, OCR loading options and the list of top-level modules.
 */
package com.c3733.sdk.gamescript.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson sets these public fields directly by name and bypasses the setters, so renaming a field
 * changes the JSON key it reads.
 */
public class GameScriptBean implements Serializable{

	//方案Id
	public String schemeId;
	//载入图像匹配参数
	public String imageMatchParameter;
	//载入脚本分辨率比例宽
    public String widthResolutionRatio;
    //载入脚本分辨率比例高
	public String heightResolutionRatio;
	
    public String gameScriptName;
    
    //加载ocr类型
	public int loadOcrType = 0;
	
	//是否选择ocr加载类型
	public boolean selectLoadOcrType = false;
	
	/**
	 * This field has no initializer, so it stays null when the JSON lacks the key, unlike the
	 * lists in GameScriptModuleBean, which start empty.
	 */
	public List<GameScriptModuleBean> gameScriptModuleBeans;

	public String getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public String getGameScriptName() {
		return gameScriptName;
	}

	public void setGameScriptName(String gameScriptName) {
		this.gameScriptName = gameScriptName;
	}

	public List<GameScriptModuleBean> getGameScriptModuleBeans() {
		return gameScriptModuleBeans;
	}

	public void setGameScriptModuleBeans(
			List<GameScriptModuleBean> gameScriptModuleBeans) {
		this.gameScriptModuleBeans = gameScriptModuleBeans;
	}

	public String getImageMatchParameter() {
		return imageMatchParameter;
	}

	public void setImageMatchParameter(String imageMatchParameter) {
		this.imageMatchParameter = imageMatchParameter;
	}

	public String getWidthResolutionRatio() {
		return widthResolutionRatio;
	}

	public void setWidthResolutionRatio(String widthResolutionRatio) {
		this.widthResolutionRatio = widthResolutionRatio;
	}

	public String getHeightResolutionRatio() {
		return heightResolutionRatio;
	}

	public void setHeightResolutionRatio(String heightResolutionRatio) {
		this.heightResolutionRatio = heightResolutionRatio;
	}

	public int getLoadOcrType() {
		return loadOcrType;
	}

	public void setLoadOcrType(int loadOcrType) {
		this.loadOcrType = loadOcrType;
	}

	public boolean isSelectLoadOcrType() {
		return selectLoadOcrType;
	}

	public void setSelectLoadOcrType(boolean selectLoadOcrType) {
		this.selectLoadOcrType = selectLoadOcrType;
	}
}
