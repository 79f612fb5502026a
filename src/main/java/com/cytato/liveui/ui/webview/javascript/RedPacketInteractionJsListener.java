/*
 * Bridges a page under the script name "Hybird2", unlike the other listeners here, which use
 * "android". closeNotify and startClick calls from script are each posted to the UI thread with a
 * 1 ms delay and then forwarded to the callback given at construction.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

public class RedPacketInteractionJsListener extends JsBaseListener {
    public JsCallBackInterface callBack;

    public RedPacketInteractionJsListener(WebView webView, JsCallBackInterface callBack) {
        super(webView);
        this.callBack = callBack;
        webView.addJavascriptInterface(this, "Hybird2");
    }

    @JavascriptInterface
    public void closeNotify() {
        if (webView == null) {
            return;
        }
        webView.postDelayed(() -> {
            if (callBack != null) {
                callBack.closeNotify();
            }
        }, 1);
    }

    @JavascriptInterface
    public void startClick(String content) {
        if (webView == null) {
            return;
        }
        // The page's string goes to startClick unchanged. A null callback at run time drops the
        // call.
        webView.postDelayed(() -> {
            if (callBack != null) {
                callBack.startClick(content);
            }
        }, 1);
    }

    public interface JsCallBackInterface {
        void closeNotify();

        void startClick(String content);
    }
}
