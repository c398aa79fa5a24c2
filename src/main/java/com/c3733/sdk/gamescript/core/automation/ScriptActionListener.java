/*
 * Outcomes of the countdown dialog: cancelled, or finished or skipped.
 */
package com.c3733.sdk.gamescript.core.automation;

public interface ScriptActionListener {
    void onStopScript();
    void onFinished();
}
