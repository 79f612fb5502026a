/*
 * Lets a help page in the WebView ask the host to close it: this object is registered under the
 * script name "android", and each closeWindow call from script is posted to the view's thread
 * before it reaches the callback.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * Description：帮助页面jsBridge
 **/

public class HelpViewJsListener extends JsBaseListener {
    public HelpViewNotifyInterface callBack;

    public HelpViewJsListener(WebView webView) {
        super(webView);
        webView.addJavascriptInterface(this, "android");
    }

    public interface HelpViewNotifyInterface {
        void closeWindow();
    }

    @JavascriptInterface
    public void closeWindow() {
        if (webView == null) {
            return;
        }
        // Script calls arrive on a WebView background thread. Posting moves the callback onto the
        // UI thread, and callBack is read when the post runs, so a callback set after the page
        // loads still gets the call.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.closeWindow();
                }
            }
        });
    }

    public void setCallBack(HelpViewNotifyInterface callBack) {
        this.callBack = callBack;
    }
}
