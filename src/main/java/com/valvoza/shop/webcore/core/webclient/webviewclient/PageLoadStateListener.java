/*
 * Receives page start and finish callbacks in three forms: URL only, with a system WebView, and
 * with an X5 WebView. Every method has an empty default, so implementers override only what they
 * need.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

import com.tencent.smtt.sdk.WebView;

public interface PageLoadStateListener {
    default void onPageStarted(String url) {}

    default void onPageFinished(String url) {}

    default void onPageStartedAndroid(android.webkit.WebView view, String url) {}

    default void onPageFinishedAndroid(android.webkit.WebView view, String url) {}

    default void onPageStartedX5(WebView view, String url) {}

    default void onPageFinishedX5(WebView view, String url) {}
}
