package com.c3733.sdk.gamescript.core.automation;

/**
 * Host hooks: onShow follows a script stop, and onHide follows completion.
 */
public interface OverlayCallback {
    void onMessage(String str);

    void onHide();

    void onShow();
}
