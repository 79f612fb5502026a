package com.valvoza.shop.webcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler;
import com.valvoza.shop.webcore.core.bridge.JsBridgeListener;
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse;
import com.valvoza.shop.webcore.core.bridge.JsInteractType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页容器入口
 */
public class ValvoZaWeb {

    public enum WebViewType { X5 }

    private static Application sApp;
    private static String sAppId;
    private static String sAppSecret;
    private static WebViewType sWebViewType;
    private static boolean sOpenLog;
    private static boolean sSensitiveApiDisabled;

    private final WebView webView;
    private final Map<String, JsBridgeHandler> handlers = new HashMap<>();
    private JsBridgeListener jsBridgeListener;

    public static void init(Application app, String appId, String appSecret, WebViewType type) {
        sApp = app;
        sAppId = appId;
        sAppSecret = appSecret;
        sWebViewType = type;
    }

    public static void disableSensitiveApi() {
        sSensitiveApiDisabled = true;
    }

    public static void isOpenLog(boolean open) {
        sOpenLog = open;
    }

    public static void userLogout(Application app) {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private ValvoZaWeb(Builder builder) {
        webView = new WebView(builder.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                notifyJs(JsInteractType.TITLE_RECEIVE, new JSONObject(java.util.Collections.singletonMap("title", title)).toString());
            }
        });
        builder.parent.addView(webView, builder.layoutParams);
    }

    public ValvoZaWeb loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

    public void registerHandler(String handlerName, JsBridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    private void notifyJs(int type, String data) {
        if (jsBridgeListener != null) jsBridgeListener.onJsInteract(type, new JsCallbackResponse(data));
    }

    public void share() {
        Map<String, String> page = new HashMap<>();
        page.put("title", webView.getTitle() == null ? "" : webView.getTitle());
        page.put("link", webView.getUrl() == null ? "" : webView.getUrl());
        page.put("desc", "");
        page.put("image", "");
        notifyJs(JsInteractType.SHARE_ACTION, new JSONObject(page).toString());
    }

    public void sync(XEToken token) {
        CookieManager.getInstance().setCookie(webView.getUrl(), token.getTokenKey() + "=" + token.getTokenValue());
        webView.reload();
    }

    public void syncNot() {
        CookieManager.getInstance().removeAllCookies(null);
        webView.reload();
    }

    public boolean handlerBack() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && handlerBack();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultUI() {
            return this;
        }

        public Builder useDefaultTopIndicator(int color, int height) {
            return this;
        }

        public ValvoZaWeb buildWeb() {
            return new ValvoZaWeb(this);
        }
    }
}
