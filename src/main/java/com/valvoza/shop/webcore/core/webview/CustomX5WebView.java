/*
 * Wraps the X5 WebView behind ICustomWebView: each load call goes to the engine and is then
 * reported to the SensorsData auto-track helper, and the lifecycle methods pause, resume or tear
 * down the view along with its cookies and caches. It also carries a JavaScript bridge. doSend
 * builds a Message, and queueMessage either buffers it in startupMessage or hands it to
 * dispatchMessage, which escapes its JSON into a javascript: URL. flushMessageQueue pulls the
 * page's queue and routes each entry to a stored response callback or to a registered handler. The
 * responseCallbacks, messageHandlers and startupMessage fields are the state these paths share,
 * and dispatchMessage and flushMessageQueue do nothing off the main thread.
 */
package com.valvoza.shop.webcore.core.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.core.XEToken;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.DefaultHandlerJs;
import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler;
import com.valvoza.shop.webcore.core.bridge.JsBridgeUtil;
import com.valvoza.shop.webcore.core.bridge.Message;
import com.valvoza.shop.webcore.core.utils.SPUtils;
import com.valvoza.shop.webcore.jssdk.register.IRegisterHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: X5WebView
 */
public class CustomX5WebView extends WebView implements ICustomWebView<WebSettings> {
    //白名单
    public static final String[] whiteHosts = new String[]{"mallpages.example", "mallsdk.example"};
    /**
     * Host names grouped by environment, parallel in order to hostXiaoeknow below.
     */
    public static final String[] hostXiaoetech = new String[]{
            "sdk.inside.mallsdk",//内网
            "sdk.test.mallsdk",  //测试
            "sdk.mallsdk",//外网
    };

    public static final String[] hostXiaoeknow = new String[]{
            "h5.inside.mallpages",//内网
            "h5.test.mallpages",  //测试
            "h5.mallpages",//外网
    };
    /**
     * Pending Java-side callbacks. doSend keys them by a JAVA_CB_ id and loadUrl(String,
     * CallBackFunction) keys them by a name from JsBridgeUtil. An entry is removed once its answer
     * is consumed in flushMessageQueue or handlerReturnData.
     */
    public Map<String, CallBackFunction> responseCallbacks = new HashMap();
    /**
     * Java handlers the page can call by name. flushMessageQueue looks them up with the
     * handlerName of each incoming message.
     */
    public Map<String, JsBridgeHandler> messageHandlers = new HashMap();
    /**
     * Used only for incoming messages that carry no handler name. A message naming an unregistered
     * handler is not sent here.
     */
    public JsBridgeHandler defaultHandler = new DefaultHandlerJs();
    /**
     * Outgoing messages are appended here while this list is non-null. Once
     * setStartupMessage(null) is called, queueMessage dispatches each message straight to the
     * page.
     */
    public List<Message> startupMessage = new ArrayList();
    /**
     * Pre-incremented in doSend, so the first callback id uses 1.
     */
    public long uniqueId = 0L;
    /**
     * Holds IRegisterHandler registrations, which are kept apart from the JsBridgeHandler map
     * above.
     */
    private final CustomWebViewDelegate delegate = new CustomWebViewDelegate();

    /**
     * Chains through the two- and three-argument constructors, so init runs once for every
     * creation path.
     */
    public CustomX5WebView(Context context) {
        this(context, null);
    }

    public CustomX5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Calls init only after the X5 superclass constructor has run, because init uses getView() and
     * the settings of the built engine.
     */
    public CustomX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * function: 初始化方法
     */
    private void init() {
        // Scroll bars and overscroll are set on the inner view that getView() returns, not on this
        // wrapper.
        getView().setVerticalScrollBarEnabled(false);
        getView().setHorizontalScrollBarEnabled(false);
        getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Downloads are not fetched in the web view. The download URL in s is sent as an
        // ACTION_VIEW, BROWSABLE intent to whatever activity handles it, and the other four
        // arguments are ignored.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(s);
                intent.setData(content_url);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public View getAgentWebView() {
        return this;
    }

    @Override
    public WebSettings getWebSetting() {
        return getSettings();
    }

    @Override
    public void setAgentWebViewClient(WebViewClient webViewClient) {
        setWebViewClient(webViewClient);
    }

    @Override
    public void setAgentWebChromeClient(WebChromeClient webChromeClient) {
        setWebChromeClient(webChromeClient);
    }

    /**
     * The android.webkit client overloads are accepted and ignored. Only the X5 clients above are
     * installed.
     */
    @Override
    public void setAgentWebViewClient(android.webkit.WebViewClient webViewClient) {
    }

    @Override
    public void setAgentWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
    }

    @Override
    public void loadAgentUrl(String url) {
        this.loadUrl(url);
        // Called after the engine load with the same arguments, so the analytics helper sees
        // exactly what was loaded. The other load methods follow the same pattern.
        SensorsDataAutoTrackHelper.loadUrl2(this, url);
    }

    @Override
    public void loadAgentUrl(String url, Map map) {
        this.loadUrl(url, map);
        SensorsDataAutoTrackHelper.loadUrl2(this, url, map);
    }

    @Override
    public void loadDataAgent(String data, String mimeType, String encoding) {
        this.loadData(data, mimeType, encoding);
        SensorsDataAutoTrackHelper.loadData2(this, data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURLAgent(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(this, baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void postUrlAgent(String url, byte[] postData) {
        this.postUrl(url, postData);
        SensorsDataAutoTrackHelper.postUrl2(this, url, postData);
    }

    @Override
    public void reloadAgent() {
        this.reload();
    }

    @Override
    public void stopLoadingAgent() {
        this.stopLoading();
    }

    @Override
    public void onAgentPause() {
        // Pauses this view and also calls pauseTimers. onAgentResume calls resumeTimers, so the
        // two must be called in pairs.
        onPause();
        pauseTimers();
    }

    @Override
    public void onAgentResume() {
        onResume();
        resumeTimers();
    }

    @Override
    public void onAgentDestroy() {

        // Timers are resumed before the thread check, so a paused timer state is undone even when
        // the rest of the teardown is skipped off the main thread.
        this.resumeTimers();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // Loading about:blank and stopping first drops the current page before clients, history
        // and storage are cleared.
        this.loadUrl("about:blank");
        SensorsDataAutoTrackHelper.loadUrl2(this, "about:blank");
        this.stopLoading();
        if (this.getHandler() != null) {
            this.getHandler().removeCallbacksAndMessages(null);
        }

        // Detaches from the parent before the clients are nulled and destroy is called. The
        // overridden destroy tries the detach again, which does nothing once the parent is gone.
        this.removeAllViews();
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        this.setTag(null);
        this.clearHistory();

        // Session and persistent cookies are all dropped, and sync flushes the removal to storage
        // before the cache databases and cache are deleted.
        CookieSyncManager.createInstance(this.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        this.getContext().deleteDatabase("webviewCache.db");
        this.getContext().deleteDatabase("webview.db");

        this.clearCache(true);
        this.clearFormData();

        // Must be last, because every call above still needs a live engine.
        this.destroy();
    }

    /**
     * 根据url 加载cookie
     *
     * @param url 地址
     */
    @Override
    public void clearCookie(String url) {
        // The returned instance is not kept. The call is made before the static SPUtils calls
        // below.
        SPUtils.getInstance(getContext().getApplicationContext(), "XIAO_E_SDK");
        // Blanks the stored token, so the syncCookie call below writes ko_token= with an empty
        // value for whitelisted hosts, while every other cookie stays removed.
        SPUtils.putData("ko_token", "");
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        syncCookie(cookieManager, url);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }

    @Override
    public boolean canGoBackPage() {
        return this.canGoBack();
    }

    @Override
    public void destroy() {
        // Removes child views and detaches from any ViewGroup parent before the engine is
        // destroyed. onAgentDestroy reaches this through its own final destroy call.
        this.removeAllViewsInLayout();

        ViewParent p = getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(this);
        }
        super.destroy();
    }

    @Override
    public boolean goBackAgent() {
        // Returns false without navigating when there is no history, so a caller can fall back,
        // for example by closing the screen.
        if (this.canGoBack()) {
            this.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(callback, type);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, callback);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, callback, type);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Asks the inner engine view, the one whose scroll bars init configures, because scrolling
        // happens there and not in this wrapper.
        return this.getView().canScrollVertically(direction);
    }

    @Override
    public void registerHandler(String handlerName, JsBridgeHandler handler) {
        // A null handler is ignored, so it cannot replace an existing registration. A repeated
        // name overwrites the earlier handler.
        if (handler != null) {
            this.messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void registerHandler(String handlerName, IRegisterHandler handler) {
        // Hands the registration to the delegate, passing this view along, instead of storing it
        // in messageHandlers.
        delegate.regsiterHandler(this, handlerName, handler);
    }

    @Override
    public IRegisterHandler getRegisterHandler(String handlerName) {
        return delegate.getRegisterHandler(handlerName);
    }

    @Override
    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    @Override
    public void unregisterHandler(String handlerName) {
        // A null name is skipped, and an unknown name is a no-op.
        if (handlerName != null) {
            this.messageHandlers.remove(handlerName);
        }
    }

    @Override
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // Sends the message to the page handler with this name. The callback, if any, gets the
        // page's reply through flushMessageQueue.
        this.doSend(handlerName, data, callBack);
    }

    @Override
    public void setDefaultHandler(JsBridgeHandler handler) {
        this.defaultHandler = handler;
    }

    @Override
    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    @Override
    public void dispatchMessage(Message message) {
        String json = message.toJson();
        // Escapes the JSON for a single-quoted JS string. A backslash followed by anything but u,
        // t, r or n gains two more backslashes, so \/ becomes \\\/ and the JS literal turns it
        // back into \/.
        json = json.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // An unescaped double or single quote gets one backslash, so "k" becomes \"k\" in the
        // command and "k" again in the page. Quotes already escaped by the step above are left
        // alone.
        json = json.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        json = json.replaceAll("(?<=[^\\\\])(\')", "\\\\\'");
        // The percent sign of these escapes is encoded again, so %7B becomes %257B. It then comes
        // back as %7B when the javascript: URL is decoded.
        json = json.replaceAll("%7B", URLEncoder.encode("%7B"));
        json = json.replaceAll("%7D", URLEncoder.encode("%7D"));
        json = json.replaceAll("%22", URLEncoder.encode("%22"));
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", json);
        // Off the main thread the command is neither loaded nor buffered, so that message is lost.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
            SensorsDataAutoTrackHelper.loadUrl2(this, javascriptCommand);
        }

    }

    @Override
    public void flushMessageQueue() {
        // Does nothing unless called on the main thread. The page's answer comes back through the
        // callback that loadUrl(String, CallBackFunction) registers.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", new CallBackFunction() {
                public void onCallBack(String data) {
                    List messages;
                    try {
                        // Unparsable queue data is logged and the whole batch is dropped.
                        messages = Message.toArrayList(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    if (messages.size() != 0) {
                        for (int i = 0; i < messages.size(); ++i) {
                            Message message = (Message) messages.get(i);
                            String responseId = message.getResponseId();
                            Object function;
                            // A message with a responseId answers an earlier doSend. Its stored
                            // callback runs once and is removed, even when no callback was found.
                            if (!TextUtils.isEmpty(responseId)) {
                                function = (CallBackFunction) CustomX5WebView.this.responseCallbacks.get(responseId);
                                String responseData = message.getResponseData();
                                if (function != null) {
                                    ((CallBackFunction) function).onCallBack(responseData);
                                }

                                CustomX5WebView.this.responseCallbacks.remove(responseId);
                            } else {
                                // A message without a responseId is a request from the page. If it
                                // has a callbackId, the handler's reply is queued back to the page
                                // with that id as responseId, and otherwise the reply is
                                // discarded.
                                final String callbackId = message.getCallbackId();
                                if (!TextUtils.isEmpty(callbackId)) {
                                    function = new CallBackFunction() {
                                        public void onCallBack(String responseData) {
                                            Message responseMessage = new Message();
                                            responseMessage.setResponseId(callbackId);
                                            responseMessage.setResponseData(responseData);
                                            CustomX5WebView.this.queueMessage(responseMessage);
                                        }
                                    };
                                } else {
                                    function = new CallBackFunction() {
                                        public void onCallBack(String responseData) {
                                        }
                                    };
                                }

                                JsBridgeHandler handler;
                                // The default handler is used only when the message names no
                                // handler. A named but unregistered handler leaves handler null,
                                // and the request gets no reply.
                                if (!TextUtils.isEmpty(message.getHandlerName())) {
                                    handler = (JsBridgeHandler) CustomX5WebView.this.messageHandlers.get(message.getHandlerName());
                                } else {
                                    handler = CustomX5WebView.this.defaultHandler;
                                }

                                if (handler != null) {
                                    handler.handler(message.getData(), (CallBackFunction) function);
                                }
                            }
                        }

                    }
                }
            });
        }

    }

    @Override
    public String getAgentUrl() {
        return this.getUrl();
    }

    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        this.loadUrl(jsUrl);
        SensorsDataAutoTrackHelper.loadUrl2(this, jsUrl);
        // The callback is stored under the name JsBridgeUtil derives from the script URL.
        // handlerReturnData finds it with getFunctionFromReturnUrl, so those two must yield the
        // same name.
        this.responseCallbacks.put(JsBridgeUtil.parseFunctionName(jsUrl), returnCallback);
    }

    @Override
    public void send(String data) {
        this.send(data, (CallBackFunction) null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        this.doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message message = new Message();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }

        if (responseCallback != null) {
            // The id joins the counter and the thread CPU time, for example JAVA_CB_3_1520 for the
            // third callback. It is stored before queueing, so a fast reply can find it.
            String callbackId = String.format("JAVA_CB_%s", new Object[]{++this.uniqueId + "_" + SystemClock.currentThreadTimeMillis()});
            this.responseCallbacks.put(callbackId, responseCallback);
            message.setCallbackId(callbackId);
        }

        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }

        this.queueMessage(message);
    }

    private void queueMessage(Message message) {
        // While startupMessage exists, messages wait there instead of going to the page.
        if (this.startupMessage != null) {
            this.startupMessage.add(message);
        } else {
            this.dispatchMessage(message);
        }

    }

    @Override
    public void handlerReturnData(String url) {
        // Looks up the callback by the function name encoded in the return URL. It is removed only
        // when found and invoked, and an unknown name is ignored.
        String functionName = JsBridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction function = (CallBackFunction) this.responseCallbacks.get(functionName);
        String data = JsBridgeUtil.getDataFromReturnUrl(url);
        if (function != null) {
            function.onCallBack(data);
            this.responseCallbacks.remove(functionName);
        }

    }

    /**
     * function:sync cookie
     *
     * @param url   url
     * @param token token
     */
    @Override
    public void syncCookie(String url, XEToken token) {
        // The returned instance is not kept. The call is made before the static put and get calls
        // here and in the private syncCookie.
        SPUtils.getInstance(getContext().getApplicationContext(), "XIAO_E_SDK");
        // With a null token, the ko_token stored earlier is kept and used for the cookies.
        if (token != null) {
            SPUtils.putData("ko_token", token.getTokenValue());
        }
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        syncCookie(cookieManager, url);
    }

    /**
     * function: sync cookie
     *
     * @param cookieManager cookie manager
     * @param url           url, or a bare host
     */
    private void syncCookie(CookieManager cookieManager, String url) {

        // A bare host such as h5.mallpages.example parses with no host, so the whole string is
        // used. It contains mallpages.example and so receives the cookies.
        Uri uri = Uri.parse(url);
        String tmpH = TextUtils.isEmpty(uri.getHost()) ? url : uri.getHost();
        // Every cookie is removed before the check, so a host that is not on the whitelist, or an
        // empty url, leaves the store empty.
        cookieManager.removeAllCookie();
        if (!TextUtils.isEmpty(tmpH)) {
            // Matching is by substring. The first match writes the same five values, taken from
            // SPUtils and the sdk_version resource, to both cookie domains, and break stops the
            // loop so the writes are not repeated.
            for (String whiteHost : whiteHosts) {
                if (tmpH.contains(whiteHost)) {
                    cookieManager.setCookie(".mallpages.example", "app_id=" + SPUtils.getData("app_id", ""));
                    cookieManager.setCookie(".mallpages.example", "sdk_app_id=" + SPUtils.getData("sdk_app_id", ""));
                    cookieManager.setCookie(".mallpages.example", "ko_token=" + SPUtils.getData("ko_token", ""));
                    cookieManager.setCookie(".mallpages.example", "valvoza_app_target_url=" + SPUtils.getData("valvoza_app_target_url", ""));
                    cookieManager.setCookie(".mallpages.example", "sdk_version=" + getContext().getString(R.string.sdk_version));
                    cookieManager.setCookie(".mallsdk.example", "app_id=" + SPUtils.getData("app_id", ""));
                    cookieManager.setCookie(".mallsdk.example", "sdk_app_id=" + SPUtils.getData("sdk_app_id", ""));
                    cookieManager.setCookie(".mallsdk.example", "ko_token=" + SPUtils.getData("ko_token", ""));
                    cookieManager.setCookie(".mallsdk.example", "valvoza_app_target_url=" + SPUtils.getData("valvoza_app_target_url", ""));
                    cookieManager.setCookie(".mallsdk.example", "sdk_version=" + getContext().getString(R.string.sdk_version));
                    break;
                }
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void removeRiskJavascriptInterface() {
        // Removes these three names, which the engine may inject, so page script cannot reach
        // them.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void removeAllJsHanlder() {
        // Both maps are cleared and then nulled. Any later bridge call that touches them will
        // throw a NullPointerException, so this belongs at the end of the view's life.
        messageHandlers.clear();
        messageHandlers = null;
        responseCallbacks.clear();
        responseCallbacks = null;
    }

}
