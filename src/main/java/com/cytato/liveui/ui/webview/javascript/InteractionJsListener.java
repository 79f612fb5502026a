/*
 * Registers itself as the "android" script object on the given WebView. It turns two page calls, a
 * reward notice and a submitted text, into callbacks that run on the UI thread after a 1 ms
 * delayed post.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * Description：师生互动webView交互类
 **/

public class InteractionJsListener extends JsBaseListener {
    public JsCallBackInterface callBack;

    public InteractionJsListener(WebView webView, JsCallBackInterface callBack) {
        super(webView);
        this.callBack = callBack;
        webView.addJavascriptInterface(this, "android");
    }

    @JavascriptInterface
    public void studentReward() {
        if (webView == null) {
            return;
        }
        webView.postDelayed(() -> {
            if (callBack != null) {
                callBack.studentReward();
            }
        }, 1);
    }

    @JavascriptInterface
    public void submitQuestion(String content) {
        if (webView == null) {
            return;
        }
        // submitQuestion forwards the page's text to startVoice, not to a method of the same name.
        // The text is passed exactly as received, null included.
        webView.postDelayed(() -> {
            if (callBack != null) {
                callBack.startVoice(content);
            }
        }, 1);
    }

    public interface JsCallBackInterface {
        void studentReward();

        void startVoice(String content);
    }
}
