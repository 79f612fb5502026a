/*
 * An abstract base that gives defaults for every IWebViewClient callback, for both the
 * android.webkit types and the com.tencent.smtt interface types. Requests that need a decision
 * (form resubmission, client certificates, HTTP auth, SSL errors, too many redirects) are always
 * declined. Several request-object callbacks unwrap the URL and pass it to a string overload, so a
 * subclass can override one method to cover several entry points. All other callbacks do nothing
 * or return the value that lets the view carry on normally.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

import android.annotation.SuppressLint;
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

public abstract class AgentWebViewClient implements IWebViewClient {

    @Override
    public void onFormResubmission(ICustomWebView view, Message dontResend, Message resend) {
        // Sending the don't-resend message makes the view skip reposting the form data instead of
        // waiting forever for an answer.
        dontResend.sendToTarget();
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedClientCertRequest(ICustomWebView view, ClientCertRequest request) {
        // Cancelling means no client certificate is supplied for this request.
        request.cancel();
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(ICustomWebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures reach the int-code overload; failed subresources such as images
        // or iframes are dropped silently.
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(ICustomWebView view, HttpAuthHandler handler, String host, String realm) {
        // No credentials are supplied, so a page behind HTTP auth does not load.
        handler.cancel();
    }

    @Override
    public void onReceivedSslError(ICustomWebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load for any certificate error instead of proceeding with it.
        handler.cancel();
    }

    @Override
    public void onTooManyRedirects(ICustomWebView view, Message cancelMsg, Message continueMsg) {
        // The redirect chain is abandoned rather than followed further.
        cancelMsg.sendToTarget();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(ICustomWebView view, WebResourceRequest request) {
        // Unwraps the URL into the string overload, so overriding that overload also covers this
        // callback and the smtt variant below.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedClientCertRequest(ICustomWebView view, com.tencent.smtt.export.external.interfaces.ClientCertRequest request) {
        request.cancel();
    }

    @Override
    public void onReceivedHttpAuthRequest(ICustomWebView view, com.tencent.smtt.export.external.interfaces.HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    @Override
    public void onReceivedSslError(ICustomWebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler, com.tencent.smtt.export.external.interfaces.SslError error) {
        handler.cancel();
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(ICustomWebView view, WebResourceRequest request) {
        // Unwraps the URL into the string overload, which returns null unless a subclass overrides
        // it.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(ICustomWebView view, String url) {
        // Null lets the view fetch the resource itself.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(ICustomWebView view, String url) {
        // False lets the view load the URL itself instead of the app handling it.
        return false;
    }

    @Override
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        // Returns null directly without going through the string overload, so smtt requests need
        // this method overridden separately to be intercepted.
        return null;
    }

    @Override
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }

    @Override
    public void onPageStarted(ICustomWebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(ICustomWebView view, String url) {
    }

    @Override
    public void onUnhandledKeyEvent(ICustomWebView view, KeyEvent event) {
    }

    @Override
    public void onLoadResource(ICustomWebView view, String url) {
    }

    @Override
    public void onPageCommitVisible(ICustomWebView view, String url) {
    }

    @Override
    public void doUpdateVisitedHistory(ICustomWebView view, String url, boolean isReload) {
    }

    @Override
    public void onReceivedError(ICustomWebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Unlike the android.webkit variant, this does not forward to the int-code overload, so smtt
     * errors are ignored by default.
     */
    @Override
    public void onReceivedError(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceError error) {
    }

    @Override
    public void onReceivedHttpError(ICustomWebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onReceivedHttpError(ICustomWebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceResponse errorResponse) {
    }

    @Override
    public void onReceivedLoginRequest(ICustomWebView view, String realm, String account, String args) {
    }

    @Override
    public void onScaleChanged(ICustomWebView view, float oldScale, float newScale) {
    }

    @Override
    public boolean shouldOverrideKeyEvent(ICustomWebView view, KeyEvent event) {
        // False passes every key event on to the view.
        return false;
    }
}
