/*
 * Hosts one X5 web view inside an activity's view group. Process-wide settings live in static
 * fields shared by every instance: the app and credentials from init, the log flag and the request
 * headers. Each instance is built through with(activity), setWebParent and buildWeb. The
 * constructor enables JavaScript and DOM storage, binds a DefaultX5WebViewClient and a chrome
 * client that reports titles, attaches the view, then initializes the JS SDK on it. Later calls go
 * through the view: loadUrl sends the shared headers plus this instance's referer, sync and
 * syncNot set or clear a login cookie for the current URL and reload, and the lifecycle methods
 * forward activity pause, resume, destroy and results.
 */
package com.valvoza.shop.webcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler;
import com.valvoza.shop.webcore.core.bridge.JsBridgeListener;
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse;
import com.valvoza.shop.webcore.core.bridge.JsInteractType;
import com.valvoza.shop.webcore.core.utils.Constance;
import com.valvoza.shop.webcore.core.utils.SPUtils;
import com.valvoza.shop.webcore.core.webclient.PrimWebClient;
import com.valvoza.shop.webcore.core.webclient.webviewclient.DefaultX5WebViewClient;
import com.valvoza.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.valvoza.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import com.valvoza.shop.webcore.jssdk.JSSDKInit;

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
    /**
     * Shared by all instances: setRequestHeaders replaces its contents and loadUrl copies it on
     * every load, so a change reaches only pages loaded afterwards.
     */
    private static final Map<String, String> sRequestHeaders = new HashMap<>();

    private final Activity activity;
    private final CustomX5WebView webView;
    private final DefaultX5WebViewClient webViewClient;
    private JsBridgeListener jsBridgeListener;
    /**
     * Null until setReferer is called; while it is null, loads carry no referer header.
     */
    private String referer;

    public static void init(Application app, String appId, String appSecret, WebViewType type) {
        sApp = app;
        sAppId = appId;
        sAppSecret = appSecret;
        sWebViewType = type;
    }

    /**
     * One-way switch: no method here sets it back to false.
     */
    public static void disableSensitiveApi() {
        sSensitiveApiDisabled = true;
    }

    /**
     * Off by default; XWebLogUtil reads it through isLogOpen before each write.
     */
    public static void isOpenLog(boolean open) {
        sOpenLog = open;
    }

    /**
     * 之后每次加载页面都带上的请求头
     */
    public static void setRequestHeaders(Map<String, String> headers) {
        // Clearing first makes each call a full replacement, so keys missing from the new map stop
        // being sent; a null map throws at putAll after the old headers are already gone.
        sRequestHeaders.clear();
        sRequestHeaders.putAll(headers);
    }

    public static boolean isLogOpen() {
        return sOpenLog;
    }

    public static void userLogout(Application app) {
        // The system store and the X5 store keep cookies apart, so both are emptied; the system
        // removal passes no callback and does not wait for completion.
        CookieManager.getInstance().removeAllCookies(null);
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Builds and attaches the view in this order: settings, clients, chrome client, placement in
     * the parent, then the JS SDK, which therefore gets a view already in the hierarchy with its
     * clients set.
     */
    private ValvoZaWeb(Builder builder) {
        activity = builder.activity;
        webView = new CustomX5WebView(builder.activity);
        webView.getWebSetting().setJavaScriptEnabled(true);
        webView.getWebSetting().setDomStorageEnabled(true);
        webView.removeRiskJavascriptInterface();
        webViewClient = new DefaultX5WebViewClient(builder.activity, new PrimWebClient.Builder());
        // The two setters fill separate fields: this one binds the view with no agent client, and
        // the next keeps the builder's client, which is null when setWebViewClient was never
        // called.
        webViewClient.setWebViewClient(null, webView);
        webViewClient.setWebViewClient(builder.client);
        webView.setAgentWebViewClient(webViewClient);
        // Each title the page reports reaches the bridge listener as {"title": ...} JSON under
        // TITLE_RECEIVE, or is dropped when no listener is set.
        webView.setAgentWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                notifyJs(JsInteractType.TITLE_RECEIVE, new JSONObject(java.util.Collections.singletonMap("title", title)).toString());
            }
        });
        // Index -1 appends after the existing children; setWebParent must have been called on the
        // builder, since a null parent throws here.
        builder.parent.addView(webView, builder.index, builder.layoutParams);
        JSSDKInit.init(builder.activity, webView);
    }

    public ValvoZaWeb loadUrl(String url) {
        // Copied so the referer never lands in the shared static map; for example shared {A: 1}
        // with referer r sends {A: 1} plus r under Constance.XIAO_E_REFERER for this load only.
        Map<String, String> headers = new HashMap<>(sRequestHeaders);
        if (referer != null) headers.put(Constance.XIAO_E_REFERER, referer);
        // With no shared headers and no referer, the overload without headers is used.
        if (headers.isEmpty()) {
            webView.loadAgentUrl(url);
        } else {
            webView.loadAgentUrl(url, headers);
        }
        return this;
    }

    public ValvoZaWeb loadDataWithBaseUrl(String html) {
        // Null base and history URLs leave the HTML with no base for relative links.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return this;
    }

    public CustomX5WebView getRealWebView() {
        return webView;
    }

    /**
     * 页面请求带上的 Referer（支付页也用它）
     */
    public ValvoZaWeb setReferer(String referer) {
        this.referer = referer;
        // getInstance is called with the "XIAO_E_SDK" store name first, since putData takes none;
        // the referer is saved there under "referer" as well as kept for later loads.
        SPUtils.getInstance(activity.getApplicationContext(), "XIAO_E_SDK");
        SPUtils.putData("referer", referer);
        return this;
    }

    public void registerHandler(String handlerName, JsBridgeHandler handler) {
        webView.registerHandler(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        webView.callHandler(handlerName, data, callBack);
    }

    public void setUrlInterceptListener(UrlInterceptListener listener) {
        webViewClient.setUrlInterceptListener(listener);
    }

    public void setPageLoadStateListener(PageLoadStateListener listener) {
        webViewClient.setPageLoadStateListener(listener);
    }

    public boolean canGoBack() {
        return webView.canGoBackPage();
    }

    public void reload() {
        webView.reloadAgent();
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    /**
     * Every bridge event from this class passes through here: without a listener it is dropped,
     * otherwise its data string is wrapped in a JsCallbackResponse.
     */
    private void notifyJs(int type, String data) {
        if (jsBridgeListener != null) jsBridgeListener.onJsInteract(type, new JsCallbackResponse(data));
    }

    /**
     * Builds the share payload from the view alone: title and current URL, each empty when null,
     * plus empty desc and image, sent as JSON under SHARE_ACTION.
     */
    public void share() {
        Map<String, String> page = new HashMap<>();
        page.put("title", webView.getTitle() == null ? "" : webView.getTitle());
        page.put("link", webView.getAgentUrl() == null ? "" : webView.getAgentUrl());
        page.put("desc", "");
        page.put("image", "");
        notifyJs(JsInteractType.SHARE_ACTION, new JSONObject(page).toString());
    }

    public void sync(XEToken token) {
        // Without a loaded URL there is nothing to scope the cookie to, so nothing is written and
        // no reload happens.
        String url = webView.getAgentUrl();
        if (url == null) return;
        webView.syncCookie(url, token);
        // Also written to the system store as key=value, for example key k and value v give the
        // cookie k=v for the current URL; the reload then sends it with the page request.
        CookieManager.getInstance().setCookie(url, token.getTokenKey() + "=" + token.getTokenValue());
        webView.reloadAgent();
    }

    public void syncNot() {
        // A null URL skips both the clearing and the reload.
        String url = webView.getAgentUrl();
        if (url == null) return;
        webView.clearCookie(url);
        webView.reloadAgent();
    }

    public boolean handlerBack() {
        return webView.goBackAgent();
    }

    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        // Any other key returns false at once; for back, false also means the page had no history
        // to go back to, which leaves the key to the caller.
        return keyCode == KeyEvent.KEYCODE_BACK && handlerBack();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSSDKInit.onActivityResult(webView, requestCode, data);
    }

    public void onPause() {
        webView.onAgentPause();
    }

    public void onResume() {
        webView.onAgentResume();
    }

    public void onDestroy() {
        webView.onAgentDestroy();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int index = -1;
        private com.tencent.smtt.sdk.WebViewClient client;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Sets the index first, then reuses the two-argument form, which leaves the index
         * untouched.
         */
        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams, int index) {
            this.index = index;
            return setWebParent(parent, layoutParams);
        }

        public Builder setWebParent(ViewGroup parent) {
            // -1 by -1 is MATCH_PARENT in both directions, so the view fills the parent.
            return setWebParent(parent, new ViewGroup.LayoutParams(-1, -1));
        }

        /** A client that is told of the page events too. */
        public Builder setWebViewClient(com.tencent.smtt.sdk.WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder colseTopIndicator() {
            return this;
        }

        public Builder useDefaultUI() {
            return this;
        }

        public Builder useDefaultTopIndicator(int color, int height) {
            return this;
        }

        public Builder useDefaultTopIndicator() {
            return this;
        }

        /**
         * Each call builds a new ValvoZaWeb and adds another web view to the parent.
         */
        public ValvoZaWeb buildWeb() {
            return new ValvoZaWeb(this);
        }
    }
}
