/*
 * Object exposed to page JavaScript: the page can call pageReady() and onError(), and onError()
 * passes its arguments to the Excutor if one has been set.
 */
package com.cytato.commonutils.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsBaseListener {

    @JavascriptInterface
    public void pageReady() {
    }

    @JavascriptInterface
    public void onError(String tag, String msg) {
        // @JavascriptInterface methods run on a WebView background thread, so the Excutor's
        // onError is called off the main thread.
        if (excutor != null) excutor.onError(tag,msg);
    }

    public WebView webView;
    public Excutor excutor;

    public JsBaseListener(WebView webView) {
        this.webView = webView;
    }

    public void uninit() {
        webView = null;
    }

    public interface Excutor {
        void onWebViewContentChange(int height);

        void onWebViewScrollPos(int scrollTop);

        void onError(String tag, String msg);
    }

}
