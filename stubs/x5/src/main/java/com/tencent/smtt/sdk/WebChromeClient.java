// Stand-in for Tencent X5 (TBS) WebChromeClient: progress and title callbacks.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
