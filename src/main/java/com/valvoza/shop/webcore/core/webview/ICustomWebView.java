package com.valvoza.shop.webcore.core.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.valvoza.shop.webcore.core.XEToken;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;

import java.util.Map;

/**
 * function:custom webView
 */
public interface ICustomWebView<T> extends WebViewJavascriptBridge {

    /**
     * func:get webview
     */
    View getAgentWebView();

    /**
     * func:  get Web Setting
     */
    T getWebSetting();

    /**
     * function: set X5 WebViewClient
     */
    void setAgentWebViewClient(com.tencent.smtt.sdk.WebViewClient webViewClient);

    /**
     * function: set X5 WebChromeClient
     */
    void setAgentWebChromeClient(com.tencent.smtt.sdk.WebChromeClient webChromeClient);

    /**
     * function: set WebViewClient
     */
    void setAgentWebViewClient(WebViewClient webViewClient);

    /**
     * function: set WebChromeClient
     */
    void setAgentWebChromeClient(WebChromeClient webChromeClient);

    /**
     * function:load url
     */
    void loadAgentUrl(String url);

    /**
     * function:load url with additional headers
     */
    void loadAgentUrl(String url, Map<String, String> additionalHttpHeaders);

    /**
     * function: load data
     */
    void loadDataAgent(String data, String mimeType, String encoding);

    /**
     * function load data with base url
     */
    void loadDataWithBaseURLAgent(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /**
     * post url
     */
    void postUrlAgent(String url, byte[] postData);

    /**
     * can go back
     */
    boolean canGoBackPage();

    /**
     * reload
     */
    void reloadAgent();

    /**
     * stop loading
     */
    void stopLoadingAgent();

    /**
     * on pause
     */
    void onAgentPause();

    /**
     * resume
     */
    void onAgentResume();

    /**
     * function:on destroy
     */
    void onAgentDestroy();

    /**
     * go back agent
     *
     * @return whether it went back
     */
    boolean goBackAgent();

    /**
     * get url
     */
    String getAgentUrl();

    /**
     * function:sync cookie
     *
     * @param url   url
     * @param token token
     */
    void syncCookie(String url, XEToken token);

    /**
     * function: clear cookie
     */
    void clearCookie(String url);

    /**
     * function: remove risk js interface
     */
    void removeRiskJavascriptInterface();

    /**
     * function:remove all jsbridge handler
     */
    void removeAllJsHanlder();

    /**
     * function: set web view visibility
     */
    void setVisibility(int visibility);
}
