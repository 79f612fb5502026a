/*
 * Holds one script and the callback for its result; WcrWebView queues these on evaluateJavascript
 * and runs each again, with the same callback, when the page finishes loading.
 */
package com.cytato.commonutils.webview;

import android.webkit.ValueCallback;

public class JavaScriptMessage {
    public String javascript;
    public ValueCallback callback;

    public JavaScriptMessage() {}

    public JavaScriptMessage(String javascript, ValueCallback callback) {
        this.javascript = javascript;
        this.callback = callback;
    }

    public ValueCallback getCallback() {
        return callback;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }
}
