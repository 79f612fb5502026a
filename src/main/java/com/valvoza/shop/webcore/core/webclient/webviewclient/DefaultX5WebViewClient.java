package com.valvoza.shop.webcore.core.webclient.webviewclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valvoza.shop.webcore.core.bridge.JsBridgeUtil;
import com.valvoza.shop.webcore.core.bridge.Message;
import com.valvoza.shop.webcore.core.cookie.XECookieManager;
import com.valvoza.shop.webcore.core.uicontroller.AbsWebUIController;
import com.valvoza.shop.webcore.core.utils.SPUtils;
import com.valvoza.shop.webcore.core.webclient.PrimWebClient;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultX5WebViewClient extends BaseX5WebViewClient {
    /**
     * Held weakly so this client does not keep the activity alive; it is used to launch external
     * intents and to reach the application context for SPUtils.
     */
    public WeakReference<Activity> weakReference;
    /**
     * Weak holder of the builder's UI controller; get() may return null at any callback, so each
     * use is guarded.
     */
    public WeakReference<AbsWebUIController> mAbsWebUIController;
    public OutLinkListener mOutLinkListener;
    public PageLoadStateListener mPageLoadStateListener;
    public UrlInterceptListener mUrlInterceptListener;

    /**
     * URLs whose load reported an error since the last onPageFinished; the set is emptied at the
     * end of every finish.
     */
    public Set<String> mErrorUrl = new HashSet<>();
    /**
     * URLs that started but have not yet finished. Example: starting A adds A here; an error on A
     * adds it to mErrorUrl, so finishing A leaves the error page up, removes A and clears the
     * errors; a clean reload of A then hides the error page.
     */
    public Set<String> mWaitLoadUrl = new HashSet<>();


    /**
     * Only the activity and the builder's UI controller are taken here; the listeners stay null
     * until their setters are called.
     */
    public DefaultX5WebViewClient(Activity activity, PrimWebClient.Builder builder) {
        weakReference = new WeakReference<>(activity);
        mAbsWebUIController = new WeakReference<>(builder.absWebUIController);
    }

    private boolean handlePayLink(String url) {
        if (url.startsWith("weixin://")) {//微信自定义scheme，唤起微信支付
            try {
                Activity activity = weakReference.get();
                if (activity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    return false;
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Records the failing URL before asking the controller to show its error page, so the next
     * onPageFinished for that URL does not hide the page.
     */
    private void webError(int errorCode, String description, String failingUrl) {
        mErrorUrl.add(failingUrl);//添加到错误集合
        if (mAbsWebUIController != null && mAbsWebUIController.get() != null) {
            mAbsWebUIController.get().onShowErrorPage(errorCode, description, failingUrl);
        }
    }


    /**
     * WebView加载完成
     */
    @Override
    public void onPageFinished(WebView webView, String s) {
        //如果错误集合不包含当前url并且等待集合包含此url，则需要隐藏错误页面
        if (!(mErrorUrl.contains(s)) && mWaitLoadUrl.contains(s)) {
            if (mAbsWebUIController != null && mAbsWebUIController.get() != null) {
                mAbsWebUIController.get().onHideErrorPage();
            }
        }
        if (mWaitLoadUrl.contains(s)) {
            mWaitLoadUrl.remove(s);
        }
        // Clearing all recorded errors here means an error only blocks hiding for the finish event
        // that directly follows it.
        if (!mErrorUrl.isEmpty()) {
            mErrorUrl.clear();
        }

        //加载网页后注入WebViewJavascriptBridge.js
        String mUrl = "javascript:" + JsBridgeUtil.assetFile2Str(webView.getContext().getApplicationContext(),
                "WebViewJavascriptBridge.js");
        // The bridge script is read from assets and run as a javascript: URL on every finished
        // page, so each newly loaded page gets it; the Sensors Data helper is given the same URL.
        webView.loadUrl(mUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, mUrl);

        //加载网页后将自定义handler放入队列
        if (agentWebView != null && agentWebView.getStartupMessage() != null) {
            // Messages queued before the bridge was ready are dispatched once, then the queue is
            // set to null so later finishes do not resend them.
            for (Message m : agentWebView.getStartupMessage()) {
                agentWebView.dispatchMessage(m);
            }
            agentWebView.setStartupMessage(null);
        }
        // Reads the X5 cookie store for the finished URL and hands the string to XECookieManager
        // after each load.
        String cookie = CookieManager.getInstance().getCookie(s);

        XECookieManager.getInstance().setCookie(cookie);

        // Both the plain and the X5 variants of each listener callback fire, then the delegate
        // client, then the superclass.
        if (mPageLoadStateListener != null) {
            mPageLoadStateListener.onPageFinished(s);
            mPageLoadStateListener.onPageFinishedX5(webView, s);
        }
        if (webViewClient != null) webViewClient.onPageFinished(webView, s);
        super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Marks the URL as pending so onPageFinished can decide whether to hide a previously shown
        // error page.
        if (!mWaitLoadUrl.contains(s)) {
            mWaitLoadUrl.add(s);
        }
        if (mPageLoadStateListener != null) {
            mPageLoadStateListener.onPageStarted(s);
            mPageLoadStateListener.onPageStartedX5(webView, s);
        }
        if (webViewClient != null) webViewClient.onPageStarted(webView, s, bitmap);
        super.onPageStarted(webView, s, bitmap);
    }

    // Android M 以下
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Unlike the request-based overload, this one records every error with no main-frame
        // filter.
        webError(errorCode, description, failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }


    // Android M 以上
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        //只判断主Frame的错误
        if (webResourceRequest.isForMainFrame()) {
            // Subresource errors do not touch the error page but are still forwarded to the
            // delegate client below.
            webError(webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
        }
        if (webViewClient != null) webViewClient.onReceivedError(webView, webResourceRequest, webResourceError);
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The raw URL is kept for loading and for the weixin check, while the decoded copy is used
        // for matching. For example, an encoded needoutlink%3D1 decodes to needoutlink=1 and is
        // caught by the out-link check. If decoding fails, url stays raw.
        String rawUrl = url;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // For this host prefix the page is reloaded with a referer header. getInstance is called
        // with the application context before getData reads the referer key, and getData falls
        // back to the literal below.
        if (url.startsWith("https://wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<>();
            if (weakReference.get() != null) {
                SPUtils.getInstance(weakReference.get().getApplicationContext(), "XIAO_E_SDK");
            }
            String referer = (String) SPUtils.getData("referer", "https://h5-pay.sdk.webshop.example");
            extraHeaders.put("referer", referer);
            view.loadUrl(rawUrl, extraHeaders);
            SensorsDataAutoTrackHelper.loadUrl2(view, rawUrl, extraHeaders);
            return true;
        }
        if (handlePayLink(rawUrl)) {
            return true;
        }
        // Any decoded URL containing needoutlink=1 is consumed even when no listener is set, so it
        // never loads in this WebView.
        if (url.contains("needoutlink=1")) {
            if (mOutLinkListener != null) {
                mOutLinkListener.onOutLinkCallBack(url);
            }
            return true;
        }

        // 如果是返回数据
        if (url.startsWith("wvjbscheme://return/")) {
            agentWebView.handlerReturnData(url);
            return true;
        }
        // 这个是JS发送给Android 消息的入口
        else if (url.startsWith("wvjbscheme://")) {
            agentWebView.flushMessageQueue();
            return true;
        } else if (mUrlInterceptListener != null) {
            boolean intercept = mUrlInterceptListener.shouldOverrideUrlLoading(url);
            if (!intercept) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Applies the same routing as the String overload to the request's URL.
        String url = webResourceRequest.getUrl().toString();
        String rawUrl = url;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (url.startsWith("https://wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            if (weakReference.get() != null) {
                SPUtils.getInstance(weakReference.get().getApplicationContext(), "XIAO_E_SDK");
            }
            String referer = (String) SPUtils.getData("referer", "https://h5-pay.sdk.webshop.example");
            extraHeaders.put("referer", referer);
            webView.loadUrl(rawUrl, extraHeaders);
            SensorsDataAutoTrackHelper.loadUrl2(webView, rawUrl, extraHeaders);
            return true;
        }
        if (handlePayLink(rawUrl)) {
            return true;
        }

        if (url.contains("needoutlink=1")) {
            if (mOutLinkListener != null) {
                mOutLinkListener.onOutLinkCallBack(url);
            }
            return true;
        }
        // 如果是返回数据
        if (url.startsWith("wvjbscheme://return/")) {
            agentWebView.handlerReturnData(url);
            return true;
        }
        // 这个是JS发送给Android 消息的入口
        else if (url.startsWith("wvjbscheme://")) {
            agentWebView.flushMessageQueue();
            return true;
        }

        if (mUrlInterceptListener != null) {
            boolean intercept = mUrlInterceptListener.shouldOverrideUrlLoading(url);
            if (!intercept) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            } else {
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    /**
     * A null listener turns its callbacks off, because every use checks for null.
     */
    public void setOutLinkListener(OutLinkListener outLinkListener) {
        mOutLinkListener = outLinkListener;
    }

    public void setPageLoadStateListener(PageLoadStateListener pageLoadStateListener) {
        mPageLoadStateListener = pageLoadStateListener;
    }

    public void setUrlInterceptListener(UrlInterceptListener urlInterceptListener) {
        mUrlInterceptListener = urlInterceptListener;
    }

    /**
     * Both overrides only pass through to BaseX5WebViewClient, which receives the delegate client
     * and, in the second form, the custom web view.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewclient) {
        super.setWebViewClient(webViewclient);
    }

    @Override
    public void setWebViewClient(AgentWebViewClient webViewClient, ICustomWebView icustomWebview) {
        super.setWebViewClient(webViewClient,icustomWebview);
    }
}
