/*
 * A WebView that is set up for JavaScript pages when it is built and handles its own navigation.
 * Every constructor runs init(), which applies the settings, makes the background transparent and
 * installs a client. That client cancels pages with certificate errors, loads each link inside
 * this view, and answers a main-frame 500 or 502 from a cytato.com URL by loading the same URL
 * with an "aly-" prefixed host. mRetryCount is shared by that client and loadUrl(String): the
 * client counts rewrites and the single-argument loadUrl sets it back to zero.
 */
package com.cytato.commonutils.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;


import java.util.Map;

public class CustomWebView extends WebView {

    /**
     * Counts host-rewrite retries since the last loadUrl(String); the error handler stops
     * rewriting once this is above 2.
     */
    public int mRetryCount = 0;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);
        context.getFilesDir().getPath();
        WebSettings webSetting = getSettings();
        webSetting.setAllowFileAccess(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        // setRenderPriority only has an effect before API 18, so it is applied only there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        webSetting.setDatabaseEnabled(true);

        setDrawingCacheEnabled(false);

        this.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        this.setBackgroundResource(android.R.color.transparent);

        // Compatibility mode lets an https page load some http subresources such as images; the
        // setting exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }

        //监听webview交互事件
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);

            }

            @TargetApi(23)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                if (mRetryCount > 2) {
                    return;
                }

                int statusCode = errorResponse.getStatusCode();
                String url = request.getUrl().toString();
                String host = request.getUrl().getHost();

                // Retries only when the whole page failed (main frame) with 500 or 502 and the URL
                // contains cytato.com. It also requires that the URL has no aly- host name yet, so
                // a rewritten URL that fails again is never rewritten a second time.
                if(request.isForMainFrame() && (500 == statusCode || 502 == statusCode) &&
                        !TextUtils.isEmpty(url) && url.contains("cytato.com") && host != null &&
                        !url.contains("aly-client") && !url.contains("aly-xclient") && !url.contains("aly-nclient")) {

                    // The order matters, because "xclient" and "nclient" both contain "client".
                    // With the broad check first, "xclient" would become "xaly-client". Only the
                    // host is checked, and replaceFirst() rewrites its match, leaving path and query.
                    if (host.contains("xclient")) {
                        String newUrl = url.replaceFirst("xclient", "aly-xclient");
                        SensorsDataAutoTrackHelper.loadUrl(view, newUrl);
                        // The counter only grows when a rewrite is loaded; a host that matches
                        // none of the three names leaves it unchanged.
                        mRetryCount++;
                    }
                    else if (host.contains("nclient")) {
                        String newUrl = url.replaceFirst("nclient", "aly-nclient");
                        SensorsDataAutoTrackHelper.loadUrl(view, newUrl);
                        mRetryCount++;
                    }
                    else if (host.contains("client")) {
                        String newUrl = url.replaceFirst("client", "aly-client");
                        SensorsDataAutoTrackHelper.loadUrl(view, newUrl);
                        mRetryCount++;
                    }

                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this view through the analytics helper, and
                // returning true stops the WebView from also loading it itself.
                SensorsDataAutoTrackHelper.loadUrl(CustomWebView.this,url);
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        mRetryCount = 0;
    }

    public void loadUrl(String url, boolean appenTimeStamp) {
        loadUrl(appenTimeStamp?makeUrlUnique(url):url);
    }

    public void loadUrl(String url, boolean appenTimeStamp, Map<String,String> map) {
        // The two-argument WebView.loadUrl(String, Map) is not overridden here, so this overload
        // sends the headers in map but leaves mRetryCount as it was.
        loadUrl(appenTimeStamp?makeUrlUnique(url):url, map);
    }

    public static String makeUrlUnique(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (url.contains("?")) {
            sb.append('&');
        } else {
            if (url.lastIndexOf('/') <= 7) {
                sb.append('/');
            }
            sb.append('?');
        }
        sb.append(System.currentTimeMillis()).append('=').append(1);
        return sb.toString();
    }

    /**
     * Reversing "Mobile" and "Android" hides those words from the user-agent, and disabling
     * reverses them back, so the two calls undo each other if the agent string is not changed in
     * between. The same flag sets viewport, overview and zoom, so disabling also turns off the
     * overview mode that init() turned on.
     */
    public void setDesktopMode(boolean enabled){
        WebSettings webSettings = getSettings();

        String newUserAgent = webSettings.getUserAgentString();
        if (enabled){
            newUserAgent = newUserAgent.replace("Mobile", "eliboM").replace("Android", "diordnA");
        }
        else {
            newUserAgent = newUserAgent.replace("eliboM", "Mobile").replace("diordnA", "Android");
        }
        webSettings.setUserAgentString(newUserAgent);
        webSettings.setUseWideViewPort(enabled);
        webSettings.setLoadWithOverviewMode(enabled);
        webSettings.setSupportZoom(enabled);
        webSettings.setBuiltInZoomControls(enabled);
    }

    public void setJsInterface(JsBaseListener jsInterface, String interfaceName) {
        // Makes the listener reachable from page JavaScript under interfaceName; only its
        // @JavascriptInterface methods can be called from the page.
        addJavascriptInterface(jsInterface,interfaceName);
    }

}
