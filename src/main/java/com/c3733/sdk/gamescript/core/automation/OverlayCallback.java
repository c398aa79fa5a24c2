package com.c3733.sdk.gamescript.core.automation;

/**
 * Host hooks: onStopScript follows a script stop, and onFinished follows completion.
 */
public interface OverlayCallback {
    void onMessage(String message);

    void onFinished();

    void onStopScript();
}
