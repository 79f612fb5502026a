/*
 * A WebView for interactive pages that adds listener callbacks, retries after server errors, a
 * script replay queue and switches that limit touch and scrolling. init installs the WebViewClient
 * and WebChromeClient, which forward page start, finish, progress, errors, retries and navigation
 * to each registered Listener. loadUrl resets the retry budget and starts a fresh queue. Each
 * evaluateJavascript call runs its script and also queues it, and onPageFinished replays the queue
 * once and drops it, so later scripts are not queued until the next loadUrl. destroy detaches the
 * view and clears the listeners and the queue before the platform teardown.
 */
package com.cytato.liveui.interaction;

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

import com.cytato.commonutils.webview.JavaScriptMessage;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class InteractionWebView extends WebView {
    /**
     * Longest time, in milliseconds, from ACTION_DOWN to ACTION_UP that onTouchEvent still treats
     * as a click.
     */
    public final static int MAX_CLICK_DURATION = 200;

    /**
     * Retry budget for 500 and 502 main-frame responses, restored on each loadUrl call.
     */
    public static final int DEFAULT_RETRY_COUNT = 3;
    public static final int SERVER_ERROR_500 = 500;
    public static final int SERVER_ERROR_502 = 502;
    public static final String TAG = InteractionWebView.class.getSimpleName();

    /**
     * Scripts queued by evaluateJavascript. It is null once onPageFinished has replayed them,
     * which stops queuing until loadUrl or init creates a new list.
     */
    public List<JavaScriptMessage> cachedJsMsg;

    /**
     * canScroll gates scrollTo and overScrollBy; canTouchWeb decides whether touch events reach
     * the WebView at all.
     */
    public boolean canScroll = true;
    public boolean canTouchWeb = true;

    /**
     * Created by the first addWebViewListener call and set back to null by destroy, so each
     * callback checks it for null.
     */
    public List<Listener> listeners;

    /**
     * When true, onTouchEvent swallows ACTION_MOVE so the page cannot be dragged; disableTouch
     * sets it.
     */
    public boolean disableScroll;

    public int retryCount = DEFAULT_RETRY_COUNT;

    public long startClickTime;

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageFinished(url);
                }
            }
            // Replays each queued script on the finished page, skipping null entries, then nulls
            // the queue so the replay happens once per load.
            if (cachedJsMsg != null) {
                for (JavaScriptMessage javaScriptMessage : cachedJsMsg) {
                    if (javaScriptMessage != null) {
                        view.evaluateJavascript(javaScriptMessage.getJavascript(), javaScriptMessage.getCallback());
                    }
                }
                cachedJsMsg = null;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageStarted(url);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The base implementation forwards main-frame errors to the older overload below,
            // which is why that overload stays silent on API 23 and up, so listeners do not hear
            // the same error twice.
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error.toString());
            int errorCode;
            if (listeners != null) {
                // getErrorCode() and getDescription() on WebResourceError need API 23; the other
                // branch reports code -1 with the error's string form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    errorCode = error.getErrorCode();
                    for (Listener listener : listeners) {
                        listener.onPageError(request.getUrl().toString(), errorCode,
                            error.getDescription().toString());
                    }
                } else {
                    for (Listener listener : listeners) {
                        listener.onPageError(request.getUrl().toString(), -1, error.toString());
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // only for < API 23
            if (listeners != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                for (Listener listener : listeners) {
                    listener.onPageError(failingUrl, errorCode, description);
                }
            }

        }

        /**
         * 服务端返回500/502时，切换到备用域名重试
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int errorCode = errorResponse.getStatusCode();
            String requestUrl = request.getUrl().toString();
            String host = request.getUrl().getHost();
            Log.e(TAG, "onReceivedHttpError: [" + errorCode + "] url[" + requestUrl + "]");
            // Retries only main-frame 500 or 502 responses, only while attempts remain, and only for URLs
            // containing "edu-platform.example".
            if (retryCount > 0 && request.isForMainFrame()
                && (SERVER_ERROR_500 == errorCode || SERVER_ERROR_502 == errorCode)
                && !TextUtils.isEmpty(requestUrl) && requestUrl.contains("edu-platform.example") && host != null) {

                // A URL already on an aly- host is not retried, so a rewritten URL that also fails
                // ends the chain even if retries remain.
                if (requestUrl.contains("aly-client") || requestUrl.contains("aly-xclient")
                    || requestUrl.contains("aly-nclient")) {
                    return;
                }

                if (requestUrl.contains("favicon.ico")) {
                    return;
                }

                // Stays empty when the host contains none of the three keywords. The attempt is
                // still counted, and listeners receive an empty retryUrl.
                String retryUrl = "";
                // "xclient" and "nclient" both contain "client", so they are checked first.
                // Otherwise "xclient" would become "xaly-client" instead of "aly-xclient". Only the
                // host is checked, and replaceFirst() rewrites its match, leaving path and query.
                if (host.contains("xclient")) {
                    retryUrl = requestUrl.replaceFirst("xclient", "aly-xclient");
                    SensorsDataAutoTrackHelper.loadUrl(view, retryUrl);
                } else if (host.contains("nclient")) {
                    retryUrl = requestUrl.replaceFirst("nclient", "aly-nclient");
                    SensorsDataAutoTrackHelper.loadUrl(view, retryUrl);
                } else if (host.contains("client")) {
                    // For example, a host client.<domain> becomes aly-client.<domain>, with the
                    // path unchanged.
                    retryUrl = requestUrl.replaceFirst("client", "aly-client");
                    SensorsDataAutoTrackHelper.loadUrl(view, retryUrl);
                }

                --retryCount;
                if (listeners != null) {
                    for (Listener listener : listeners) {
                        listener.onRetry(requestUrl, retryUrl, errorCode);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(TAG, "onReceivedSslError: " + error.toString());
            // Cancelling stops the load on any certificate error, and listeners are not told about
            // it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // notify listeners about the requested url, then load it in this view
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onExternalPageRequest(request.getUrl().toString());
                }
            }
            SensorsDataAutoTrackHelper.loadUrl(view, request.getUrl().toString());
            // Returning true stops the WebView from loading the URL itself, so the call above is
            // what loads it.
            return true;
        }
    };
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // view.getUrl() can be null before the first page is committed.
                    listener.onProgressChanged(view.getUrl(), newProgress);
                }
            }
        }
    };

    /**
     * Each constructor ends in init, so settings and clients are in place however the view is
     * inflated or built.
     */
    public InteractionWebView(Context context) {
        super(context);
        init(context);
    }

    public InteractionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void addWebViewListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // contains() uses equals, so a listener added twice is kept once and notified once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        // Detaching from the parent happens before the platform destroy; a missing or
        // non-ViewGroup parent throws, and the exception is ignored.
        try {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        } catch (Exception e) {
            // the view may have no parent
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        // With the queue null, tasks already posted by evaluateJavascript find nothing to add to
        // after teardown.
        cachedJsMsg = null;

        super.destroy();
    }

    public void disableLongClickable() {
        // Consuming the long press keeps the WebView from acting on it, and haptic feedback is
        // switched off so the press does not vibrate.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setLongClickable(false);
        setHapticFeedbackEnabled(false);
    }

    /**
     * 禁止滑动
     */
    public void disableTouch() {
        disableScroll = true;
    }

    @Override
    public void evaluateJavascript(final String script, @Nullable final ValueCallback<String> resultCallback) {
        // The script runs at once. The posted task queues it only if the queue still exists, so it
        // runs again when the page finishes.
        super.evaluateJavascript(script, resultCallback);
        post(new Runnable() {
            @Override
            public void run() {
                if (cachedJsMsg != null) {
                    JavaScriptMessage javaScriptMessage = new JavaScriptMessage(script, resultCallback);
                    cachedJsMsg.add(javaScriptMessage);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(Context context) {
        cachedJsMsg = new ArrayList<>();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setSaveEnabled(true);
        WebSettings mWebSettings = getSettings();
        // File access is off while JavaScript and DOM storage are on. A text zoom of 100 ignores
        // the system font scale, and media may start without a user tap.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setTextZoom(100);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        this.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        this.setBackgroundResource(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets HTTPS pages load passive HTTP resources such as images, but not scripts or frames.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // These clients route page events to the listeners; a later setWebViewClient call from
        // outside would bypass them.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }

    @Override
    public void loadUrl(String url) {
        // Resetting after super gives each explicit load a fresh queue and the full retry budget.
        super.loadUrl(url);
        cachedJsMsg = new ArrayList<>();
        retryCount = DEFAULT_RETRY_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With a down time of 1000 and an up time of 1150, the 150 ms tap is under 200 and
                // fires performClick.
                startClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning before super keeps moves from reaching the WebView, so the page does
                // not scroll.
                if (disableScroll) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = System.currentTimeMillis() - startClickTime;

                if (clickDuration < MAX_CLICK_DURATION && isClickable()) {
                    //click event has occurred
                    this.performClick();
                }
                break;
        }
        //call super onTouchEvent as necessary for other onTouchEvent functionality
        if (canTouchWeb) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
        int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // With canScroll false, no over-scroll is applied and false is returned.
        if (canScroll) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
        } else {
            return false;
        }
    }

    public void removeWebViewListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // While canScroll is false, every scroll request is pinned to the top-left corner.
        if (canScroll) {
            super.scrollTo(x, y);
        } else {
            super.scrollTo(0, 0);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanTouchWeb(boolean canTouchWeb) {
        this.canTouchWeb = canTouchWeb;
    }

    /**
     * No-op base class, so callers override only the callbacks they need.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onExternalPageRequest(String url) {
            // DO Nothing!
        }

        @Override
        public void onPageError(String url, int errorCode, String description) {
            // DO Nothing!
        }

        @Override
        public void onPageFinished(String url) {
            // DO Nothing!
        }

        @Override
        public void onPageStarted(String url) {
            // DO Nothing!
        }

        @Override
        public void onProgressChanged(String url, int newProcess) {
            // DO Nothing!
        }

        @Override
        public void onRetry(String originalUrl, String retryUrl, int errorCode) {
            // DO Nothing!
        }
    }

    /**
     * Listeners are called in the order they were added, once per registered listener.
     */
    public interface Listener {
        void onExternalPageRequest(String url);

        void onPageError(String url, int errorCode, String description);

        void onPageFinished(String url);

        void onPageStarted(String url);

        void onProgressChanged(String url, int newProcess);

        /**
         * 重试http请求
         * @param url 原始url
         * @param retryUrl 新的url
         * @param errorCode 错误码
         */
        void onRetry(String url, String retryUrl, int errorCode);
    }
}
