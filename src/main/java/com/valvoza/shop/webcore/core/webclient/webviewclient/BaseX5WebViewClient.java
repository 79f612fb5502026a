/*
 * Base X5 web view client that keeps the view it serves, an optional agent client and an outer
 * client in public fields. The two-argument setter sets view and agent together; ValvoZaWeb passes
 * a null agent to it. The one-argument setter sets only the outer client.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

import com.tencent.smtt.sdk.WebViewClient;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * X5 内核的网页客户端基类：持有所在网页视图（桥接消息经由它收发）
 */
public class BaseX5WebViewClient extends WebViewClient {
    public ICustomWebView agentWebView;
    public WebViewClient webViewClient;
    public AgentWebViewClient agentWebViewClient;

    public void setWebViewClient(WebViewClient webViewclient) {
        webViewClient = webViewclient;
    }

    public void setWebViewClient(AgentWebViewClient webViewClient, ICustomWebView icustomWebview) {
        agentWebViewClient = webViewClient;
        agentWebView = icustomWebview;
    }
}
