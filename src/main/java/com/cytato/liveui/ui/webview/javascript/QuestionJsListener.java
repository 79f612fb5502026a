/*
 * Lets a page script submit question text to the host: the WebView gets this object as "android",
 * and each submitQuestion call is posted to the view's thread before it reaches the callback given
 * at construction.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * Description：Web交互类
 **/

public class QuestionJsListener extends JsBaseListener {
    public JsCallBackInterface callBack;

    public QuestionJsListener(WebView webView, JsCallBackInterface callBack) {
        super(webView);
        this.callBack = callBack;
        webView.addJavascriptInterface(this, "android");
    }

    @JavascriptInterface
    public void submitQuestion(String content) {
        if (webView == null) {
            return;
        }
        // If callBack is null when the delayed post runs, the submitted text is dropped without
        // notice.
        webView.postDelayed(() -> {
            if (callBack != null) {
                callBack.submitQuestion(content);
            }
        }, 1);
    }

    public interface JsCallBackInterface {
        void submitQuestion(String content);
    }
}
