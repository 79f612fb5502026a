/*
 * A WebView that reports its page events to registered Listener objects and adds retry, touch and
 * scroll controls. init() installs the webViewClient and chromeClient fields, which read the
 * shared listeners, cachedJsMsg and retryCount. loadUrl(String) starts a fresh script queue and
 * retry budget; evaluateJavascript runs a script at once and also queues it, and onPageFinished
 * runs the queue again and drops it. A main-frame 500 or 502 from a cytato.com URL is retried with
 * an "aly-" prefixed host while retryCount lasts.
 */
package com.cytato.commonutils.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;


import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class WcrWebView extends WebView {

    /**
     * Longest time in milliseconds from ACTION_DOWN to ACTION_UP that onTouchEvent still treats as
     * a click.
     */
    public final static int MAX_CLICK_DURATION = 200;

    public static final String TAG = WcrWebView.class.getSimpleName();

    /**
     * retryCount starts at this value and is set back to it by each loadUrl(String).
     */
    public final static int DEFAULT_RETRY_COUNT = 3;
    public final static int SERVER_ERROR_500 = 500;
    public final static int SERVER_ERROR_502 = 502;

    /*重试次数*/
    public int retryCount = DEFAULT_RETRY_COUNT;
    /*点击开始的时间*/
    public long startClickTime;
    /*是否禁用滑动*/
    public boolean disableScroll;
    /*监听者列表*/
    public List<Listener> listeners;
    /**
     * Scripts evaluated since the last loadUrl(String), replayed in onPageFinished; it is null
     * once replayed or after destroy(), and while null evaluateJavascript queues nothing.
     */
    public List<JavaScriptMessage> cachedJsMsg;
    /**
     * When false, scrollTo() pins the view at 0,0 and overScrollBy() returns false without calling
     * super.
     */
    public boolean canScroll = true;
    public boolean canTouchWeb = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanTouchWeb(boolean canTouchWeb) {
        this.canTouchWeb = canTouchWeb;
    }

    public interface Listener {
        void onPageError(String failingUrl, int errorCode, String description);
        void onPageStarted(String url);
        void onPageFinished(String url);
        void onRetry(String originUrl, String newUrl, int errorCode);
        void onProgressChanged(String pageUrl, int newProgress);
        void onExternalPageRequest(String url);
    }

    public WcrWebView(Context context) {
        super(context);
        init(context);
    }

    public WcrWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WcrWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void init(Context context) {
        cachedJsMsg = new ArrayList<>();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);

        //设置一些WebView常用的属性
        WebSettings webSetting = getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setTextZoom(100);
        webSetting.setMediaPlaybackRequiresUserGesture(false);

        //设置背景色标志
        this.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        this.setBackgroundResource(android.R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //监听webview交互事件,并推送给自己的监听者列表
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }

    @Override
    public void destroy(){
        // Detaching fails when the parent is not a ViewGroup or is null; the exception is
        // swallowed so the listener cleanup and super.destroy() still run.
        try {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        }catch (Exception e){
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        cachedJsMsg = null;
        super.destroy();
    }

    /**
     * 添加监听
     *
     * @param listener
     */
    public void addWebViewListener(Listener listener) {
        // The list is created on first use and checked with equals(), so adding a listener twice
        // notifies it only once.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 取消监听
     * @param listener
     */
    public void removeWebViewListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * disable long click
     */
    public void disableLongClickable() {
        //长按事件监听(处理长按的时候不响应)
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        /**
         * 设置禁止长按，此两个必须同时设置，
         * 同时setOnLongClickListener会让setLongClickable(false)设置无效，
         * 导致还是可以长按弹出复制和选择文字菜单,
         */
        setLongClickable(false);
        //取消震动反馈
        setHapticFeedbackEnabled(false);
    }

    /**
     * Sets only disableScroll, so onTouchEvent drops ACTION_MOVE events while presses and clicks
     * still go through.
     */
    public void disableTouch() {
        disableScroll = true;
    }

    /**
     * Runs the script now and also queues it with its callback. The queueing is posted to the UI
     * thread, so it happens after this call returns and only while cachedJsMsg exists, which makes
     * scripts evaluated before the page finishes run a second time in onPageFinished.
     */
    @Override
    public void evaluateJavascript(final String script, @Nullable final ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script,resultCallback);
        post(new Runnable() {
            @Override
            public void run() {
                if(cachedJsMsg != null) {
                    JavaScriptMessage msg = new JavaScriptMessage(script,resultCallback);
                    cachedJsMsg.add(msg);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // A new empty queue for each load, so scripts evaluated for an earlier page are not
        // replayed on this one.
        cachedJsMsg = new ArrayList<>();
        retryCount = DEFAULT_RETRY_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                /*计算按下的时间和松开的时间*/
                if (System.currentTimeMillis() - startClickTime < MAX_CLICK_DURATION && isClickable()) {
                    // For example, DOWN at t and UP at t+150 ms fires performClick(); UP at t+250
                    // ms does not.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                /*获取到开始点击的时刻*/
                startClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (disableScroll) {
                    return true;
                }
                break;

        }
        // With canTouchWeb false, every event is consumed here after the click timing above has
        // run, so a short press still calls performClick() but the page receives nothing.
        if (canTouchWeb)
            return super.onTouchEvent(event);
        else
            return true;
    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favloader) {
            super.onPageStarted(view, url, favloader);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageStarted(url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageFinished(s);
                }
            }
            // The evaluateJavascript calls in this loop only post their queueing, so the list does
            // not change while it is iterated. Setting it to null right after means those posts
            // find null and nothing is queued twice.
            if(cachedJsMsg != null) {
                for (JavaScriptMessage msg : cachedJsMsg) {
                    if (msg != null) {
                        view.evaluateJavascript(msg.getJavascript(), msg.getCallback());
                    }
                }
                cachedJsMsg = null;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and later, super of the request-based overload forwards main-frame errors
            // to this one, so the version check keeps listeners from being told twice.
            if (listeners != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                for (Listener listener : listeners) {
                    listener.onPageError(failingUrl,errorCode,description);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error.toString() );
            if (listeners != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (Listener listener : listeners) {
                        listener.onPageError(request.getUrl().toString(),error.getErrorCode(),error.getDescription().toString());
                    }
                } else {
                    for (Listener listener : listeners) {
                        listener.onPageError(request.getUrl().toString(),-1,error.toString());
                    }
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            int statusCode = errorResponse.getStatusCode();
            String url = request.getUrl().toString();
            String host = request.getUrl().getHost();

            Log.e(TAG, "onReceivedHttpError: [" + statusCode + "] url[" + url + "]");

            // With the default of 3, the fourth qualifying error after one load gets no retry. The
            // aly- checks keep an already rewritten URL from being rewritten again.
            if (retryCount > 0 && request.isForMainFrame() && (SERVER_ERROR_500 == statusCode || SERVER_ERROR_502 == statusCode) &&
                    !TextUtils.isEmpty(url) && url.contains("cytato.com") && host != null &&
                    !url.contains("aly-client") && !url.contains("aly-xclient") && !url.contains("aly-nclient")) {

                // A URL containing favicon.ico returns here without a retry and without using one
                // up.
                if (url.contains("favicon.ico")) {
                    return;
                }

                String newUrl = "";
                // "client" is checked last because "xclient" and "nclient" contain it. Only the host
                // is checked, and replaceFirst() rewrites its match, leaving path and query.
                if (host.contains("xclient")) {
                    newUrl = url.replaceFirst("xclient", "aly-xclient");
                    SensorsDataAutoTrackHelper.loadUrl(view, newUrl);
                }
                else if (host.contains("nclient")) {
                    newUrl = url.replaceFirst("nclient", "aly-nclient");
                    SensorsDataAutoTrackHelper.loadUrl(view, newUrl);
                }
                else if (host.contains("client")) {
                    newUrl = url.replaceFirst("client", "aly-client");
                    SensorsDataAutoTrackHelper.loadUrl(view, newUrl);
                }

                // The count drops and listeners get onRetry even when the host matches none of the
                // three names; newUrl is then the empty string and nothing is loaded.
                --retryCount;

                if (listeners != null) {
                    for (Listener listener : listeners) {
                        listener.onRetry(url, newUrl, statusCode);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(TAG, "onReceivedSslError: " + error.toString() );
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Listeners hear about every navigation, subframe ones included, before the frame
            // check.
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onExternalPageRequest(request.getUrl().toString());
                }
            }
            // Subframe navigations return false so the WebView loads them itself; main-frame ones
            // go through the analytics helper, and returning true stops a second load.
            if (!request.isForMainFrame()) {
                return false;
            }
            SensorsDataAutoTrackHelper.loadUrl(view,request.getUrl().toString());
            return true;
        }
    };

    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // view.getUrl() is the view's current URL, which can be null before any page
                    // has loaded.
                    listener.onProgressChanged(view.getUrl(),progress);
                }
            }
        }

    };

    /**
     * No-op Listener, so a caller can extend it and override only the events it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onPageError(String failingUrl, int errorCode, String description) {
        }

        @Override
        public void onPageStarted(String url) {
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onRetry(String originUrl, String newUrl, int errorCode) {
        }

        @Override
        public void onProgressChanged(String pageUrl, int newProgress) {
        }

        @Override
        public void onExternalPageRequest(String url) {

        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (canScroll)
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        else
            return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With canScroll false, every call to scrollTo is redirected to 0,0, holding the view at
        // its top-left.
        if (canScroll)
            super.scrollTo(x, y);
        else
            super.scrollTo(0,0);
    }

}
