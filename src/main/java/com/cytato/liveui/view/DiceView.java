/*
 * Shows a dice animation in a WebView loaded from a bundled page. The view starts hidden and opens
 * the page on demand. A roll plays once the page has finished loading, the page has registered a
 * script function name through setCallback, and a dice number is set. Whichever of playDice,
 * onPageFinished or setCallback completes this set last calls loadJsFunction, so the three may
 * arrive in any order. The page-finish and setCallback paths treat 0 as no number yet. reset
 * clears the state so that the next playDice reopens the page.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Description：骰子展示
 **/

public class DiceView extends FrameLayout {

    public static final String DICE_URL = "file:///android_asset/dice.html";

    public WcrWebView mWebView;
    public int diceNum;
    public String mFunctionName = "";
    public boolean isH5Init = false; // 是否收到H5页面调用setCallback()
    public boolean isLoadFinished = false; // 网页是否加载完成
    public boolean isOpen; // 骰子是否已打开
    private boolean isPageListenerAdded; // 页面监听只添加一次

    public DiceView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_dice, this, true);
        setVisibility(View.GONE);
        // mWebView is looked up in a later post, so it stays null until that message runs.
        // openDice and loadJsFunction need it to be set.
        post(() -> mWebView = (WcrWebView) findViewById(R.id.dice_webview));
    }

    public void loadJsFunction() {
        // Nothing runs until the page has named its function.
        if (TextUtils.isEmpty(mFunctionName)) {
            return;
        }
        // Calls the function the page registered, with the dice number as its only argument, for
        // example name(4) when diceNum is 4. The script result is ignored.
        mWebView.evaluateJavascript("javascript:" + mFunctionName + "(" + diceNum + ")", value -> {
        });
    }

    public void openDice() {
        isOpen = true;
        // Each open reloads the page and adds a new JsListener under "webAdapter". The page
        // listener below is added only once, because its flag survives reset.
        SensorsDataAutoTrackHelper.loadUrl(mWebView, DICE_URL);
        mWebView.addJavascriptInterface(new JsListener(), "webAdapter");
        if (!isPageListenerAdded) {
            isPageListenerAdded = true;
            mWebView.addWebViewListener(new WcrWebView.SimpleListener() {
                @Override
                public void onPageFinished(String url) {
                    isLoadFinished = true;
                    // Covers the case where the number and the function name arrived before the
                    // page finished loading.
                    if (diceNum != 0 && isH5Init) { // 已经收到骰子数字和H5调用setCallback,加载H5骰子旋转动画
                        loadJsFunction();
                    }
                }
            });
        }
        bringToFront();
    }

    public void reset() {
        isH5Init = false;
        isLoadFinished = false;
        diceNum = 0;
        isOpen = false;
    }

    public void playDice(int diceNum) {
        this.diceNum = diceNum;
        // On the first call after reset, this opens and loads the page, and the roll then waits
        // for the page-finish or setCallback path.
        if (!isOpen) { // 骰子关闭情况下需要打开骰子
            openDice();
        }
        if (isH5Init && isLoadFinished) { // H5和JS都已初始化好，播放动画
            loadJsFunction();
        }
    }

    public class JsListener {
        @JavascriptInterface
        public void setCallback(String functionName) {
            // Script calls arrive off the UI thread, so the state change is posted to the view's
            // thread, where the other checks run.
            post(() -> {
                mFunctionName = functionName;
                isH5Init = true;
                if (isLoadFinished && diceNum != 0) { // 网页已经加载完和收到骰子点数，加载H5函数
                    loadJsFunction();
                }
            });
        }
    }
}
