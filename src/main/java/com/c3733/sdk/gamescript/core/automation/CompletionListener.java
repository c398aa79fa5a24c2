/*
 * Single finish callback; CircleProgressView fires it when its countdown animation ends.
 */
package com.c3733.sdk.gamescript.core.automation;

public interface CompletionListener {
    void onFinished();
}
