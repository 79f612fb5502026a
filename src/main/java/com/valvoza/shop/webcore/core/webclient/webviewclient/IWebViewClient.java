/*
 * Declares web view client callbacks against ICustomWebView rather than a concrete view, so one
 * implementer can serve both the system kernel and the X5 kernel. Where the two kernels use
 * different request, response, error, SSL or auth types, a callback has one overload per kernel.
 * The X5 types are spelled with full com.tencent.smtt names because the android.webkit ones are
 * imported.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * 网页客户端回调（系统内核与 X5 内核的参数各一套）
 */
public interface IWebViewClient {
    /**
     * Of the two messages, sending resend posts the form again and sending dontResend abandons it.
     */
    void onFormResubmission(ICustomWebView view, Message dontResend, Message resend);

    void onReceivedClientCertRequest(ICustomWebView view, ClientCertRequest request);

    void onReceivedError(ICustomWebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpAuthRequest(ICustomWebView view, HttpAuthHandler handler, String host, String realm);

    void onReceivedSslError(ICustomWebView view, SslErrorHandler handler, SslError error);

    /**
     * As in the form case, sending one of the two messages either stops or keeps following the
     * redirects.
     */
    void onTooManyRedirects(ICustomWebView view, Message cancelMsg, Message continueMsg);

    /**
     * Returning true means the URL is handled here and the view does not load it.
     */
    boolean shouldOverrideUrlLoading(ICustomWebView view, WebResourceRequest request);

    boolean shouldOverrideUrlLoading(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request);

    void onReceivedClientCertRequest(ICustomWebView view, com.tencent.smtt.export.external.interfaces.ClientCertRequest request);

    void onReceivedHttpAuthRequest(ICustomWebView view, com.tencent.smtt.export.external.interfaces.HttpAuthHandler handler, String host, String realm);

    void onReceivedSslError(ICustomWebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler, com.tencent.smtt.export.external.interfaces.SslError error);

    /**
     * Returning null lets the view fetch the resource itself; a returned response is used instead
     * of the network result.
     */
    WebResourceResponse shouldInterceptRequest(ICustomWebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(ICustomWebView view, String url);

    boolean shouldOverrideUrlLoading(ICustomWebView view, String url);

    com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request);

    /**
     * The only callback without a view parameter, so an implementer gets just the URL.
     */
    com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(String url);

    void onPageStarted(ICustomWebView view, String url, Bitmap favicon);

    void onPageFinished(ICustomWebView view, String url);

    void onUnhandledKeyEvent(ICustomWebView view, KeyEvent event);

    void onLoadResource(ICustomWebView view, String url);

    void onPageCommitVisible(ICustomWebView view, String url);

    void doUpdateVisitedHistory(ICustomWebView view, String url, boolean isReload);

    /**
     * Older error form that passes an integer code, a description and the URL instead of request
     * and error objects.
     */
    void onReceivedError(ICustomWebView view, int errorCode, String description, String failingUrl);

    void onReceivedError(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceError error);

    void onReceivedHttpError(ICustomWebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedHttpError(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceResponse errorResponse);

    void onReceivedLoginRequest(ICustomWebView view, String realm, String account, String args);

    /**
     * Reports the page zoom before and after a change.
     */
    void onScaleChanged(ICustomWebView view, float oldScale, float newScale);

    /**
     * Returning true keeps the key event from the view.
     */
    boolean shouldOverrideKeyEvent(ICustomWebView view, KeyEvent event);
}
