/*
 * JavaScript bridge for the chat WebView, exposed to page scripts as the object "chatobj". Each
 * annotated method is called by the page on the WebView's bridge thread, so it posts a Runnable to
 * the view's UI thread and there forwards the event to the ChatPageNotifyInterface set with
 * setCallBack. Events that arrive while no callback is set, or while the inherited webView is
 * null, are dropped.
 */
package com.cytato.chat.listener;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

public class ChatPageJsListener extends JsBaseListener {

    public ChatPageNotifyInterface callBack;

    public ChatPageJsListener(WebView webView) {
        super(webView);
        // Registering in the constructor exposes the bridge to pages loaded afterwards; a page
        // that is already showing sees "chatobj" only after it reloads.
        webView.addJavascriptInterface(this, "chatobj");
    }

    @JavascriptInterface
    public void chatloginResponse(int state){
        // A null webView means there is no thread to post to, so the event is discarded.
        if (webView == null){
            return;
        }
        // A 1 ms postDelayed hops from the JavaScript bridge thread to the UI thread, where the
        // callback and view work must run.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // callBack is read when the Runnable runs, not when it is posted, so a callback
                // cleared in between receives nothing.
                if (callBack != null) {
                    callBack.loginStateChanged(state);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onClickPicture(final String picurl){
        if (webView == null){
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onClickPicture(picurl);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onDoubleclickpic(final String url, final String filename, final int width, final int heigh){
        if (webView == null){
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onDoubleclickpic(url, filename, width, heigh);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onReSendPic(final String filename, final int width, final int heigh){
        if (webView == null){
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReSendPic(filename, width, heigh);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onReciveMessage(String message){
        if (webView == null){
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReceiveMessage("");
                }
            }
        }, 1);
    }
    @JavascriptInterface
    public void onReciveNotice(final String msg){
        if (webView == null){
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.noticeNotify(msg);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onSelfUnspeakNotify(final String unspeak){
        if (webView == null){
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack == null){
                    return;
                }
                // Only the exact string "enable" maps to true (muted, per the interface);
                // "disable", any other text or null all give false.
                if ("enable".equals(unspeak)){
                    callBack.unspeakState(true);
                }else{
                    callBack.unspeakState(false);
                }
            }
        }, 1);
    }

    /**
     * Passing null stops forwarding; events already posted check the field again before calling.
     */
    public void setCallBack(ChatPageNotifyInterface callBack) {
        this.callBack = callBack;
    }
}
