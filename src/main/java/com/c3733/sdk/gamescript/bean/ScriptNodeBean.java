/*
 * Serializable node for one recognition or action step. It holds a captured bitmap with a crop
 * rectangle or a screenshot URL, the action name and kind (default "click"), a match threshold,
 * slide settings, screen-area margins, click offsets and tolerances for hue, color and
 * binarization.
 */
package com.c3733.sdk.gamescript.bean;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.Serializable;

/**
 * Gson fills the public fields by name; android.graphics.Rect has public left, top, right and
 * bottom fields, so a JSON object with those keys maps onto a Rect field.
 */
public class ScriptNodeBean implements Serializable{
	//屏幕截取的图片的bitmap
	public Bitmap bitmap;

	//屏幕识别截取子图的url
	public String screenShotUrl;

	//屏幕识别截取子图的rect值
	public Rect cropRect;

	//动作
	public String action = "click";
	public String actionName;
	public double thresholdRatio = 0;

	//滑动类型
	public int slideType = 0;

	//截图区域坐标集合
	public Rect wholeImageRect;

	//是否全屏识别
	public boolean isFullScreenRecognize = false;

	//屏幕区域识别左右上下边距
	public float leftMargin = 0;
	/**
	 * All four margins default to 0 and are floats, so fractional values survive parsing.
	 */
	public float rightMargin = 0;
	public float topMargin = 0;
	public float bottomMargin = 0;

	//滑动坐标集合
	public Rect slideRect;
	//偏移点击坐标集合
	public Rect displacementClickRect;
	//偏移x坐标
	public int clickTransX = 0;
	//偏移y坐标
	public int clickTransY = 0;
	//色相误差
	public int hueErrorValue = 5;
	//颜色误差
	public float colorErrorValue = 0.2f;
	//二值化取值
	public int binaryzationValue = 128;

	/**
	 * No-argument constructor used when parsing; the field initializers then give action "click",
	 * hueErrorValue 5, colorErrorValue 0.2 and binaryzationValue 128.
	 */
	public ScriptNodeBean() {

	}

	/**
	 * Sets only bitmap and cropRect; every other field keeps its declared default, so action stays
	 * "click".
	 */
	public ScriptNodeBean(Bitmap bitmap, Rect cropRect) {
		this.bitmap = bitmap;
		this.cropRect = cropRect;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getScreenShotUrl() {
		return screenShotUrl;
	}
	public void setScreenShotUrl(String screenShotUrl) {
		this.screenShotUrl = screenShotUrl;
	}
	/**
	 * Returns "click" unless the JSON or the setter supplied another value; a JSON null makes it
	 * null.
	 */
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public Rect getCropRect() {
		return cropRect;
	}

	public void setCropRect(Rect cropRect) {
		this.cropRect = cropRect;
	}

	public double getThresholdRatio() {
		return thresholdRatio;
	}

	public void setThresholdRatio(double thresholdRatio) {
		this.thresholdRatio = thresholdRatio;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public int getSlideType() {
		return slideType;
	}

	public void setSlideType(int slideType) {
		this.slideType = slideType;
	}

	/**
	 * No initializer, so this is null when absent.
	 */
	public Rect getWholeImageRect() {
		return wholeImageRect;
	}

	public void setWholeImageRect(Rect wholeImageRect) {
		this.wholeImageRect = wholeImageRect;
	}

	public boolean isFullScreenRecognize() {
		return isFullScreenRecognize;
	}

	public void setFullScreenRecognize(boolean fullScreenRecognize) {
		isFullScreenRecognize = fullScreenRecognize;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	public float getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	public float getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public Rect getSlideRect() {
		return slideRect;
	}

	public void setSlideRect(Rect slideRect) {
		this.slideRect = slideRect;
	}

	public Rect getDisplacementClickRect() {
		return displacementClickRect;
	}

	public void setDisplacementClickRect(Rect displacementClickRect) {
		this.displacementClickRect = displacementClickRect;
	}

	/**
	 * clickTransX and clickTransY are int offsets that default to 0, so a fractional JSON number
	 * such as 2.5 fails to parse into them.
	 */
	public int getClickTransX() {
		return clickTransX;
	}

	public void setClickTransX(int clickTransX) {
		this.clickTransX = clickTransX;
	}

	public int getClickTransY() {
		return clickTransY;
	}

	public void setClickTransY(int clickTransY) {
		this.clickTransY = clickTransY;
	}

	public int getHueErrorValue() {
		return hueErrorValue;
	}

	public void setHueErrorValue(int hueErrorValue) {
		this.hueErrorValue = hueErrorValue;
	}

	/**
	 * A float tolerance defaulting to 0.2, while hueErrorValue is an int defaulting to 5.
	 */
	public float getColorErrorValue() {
		return colorErrorValue;
	}

	public void setColorErrorValue(float colorErrorValue) {
		this.colorErrorValue = colorErrorValue;
	}

	/**
	 * Defaults to 128 when the JSON omits the key.
	 */
	public int getBinaryzationValue() {
		return binaryzationValue;
	}

	public void setBinaryzationValue(int binaryzationValue) {
		this.binaryzationValue = binaryzationValue;
	}
}
