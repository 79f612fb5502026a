/*
 * Embeds a WebView that runs one online test question at a time, driven by commands passed to
 * processMessage. A "start" records the question id and its arguments and loads the question page
 * with user details as query parameters. Once that page finishes loading, globalStartTest is
 * called in the page with those arguments, and a "stop" calls globalStopTest the same way. The
 * page answers through the JavaScript object "android", whose submitQuestion reaches
 * dealAnswerResult. That method sends the answer through the presenter and reports it through
 * ApiManger. setData has to run before the first "start", since it installs the page listener and
 * supplies the join info the URL is built from.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.webview.JsBaseListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.liveui.R;
import com.cytato.liveui.smallclass.SmallClassContract;
import com.cytato.logger.log.LogManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SmallClassOnlineTestView extends FrameLayout {
    public WcrWebView mWebView;
    public WcrClassJoinInfo mJoinInfo;
    /**
     * Id of the open question, -1 when none. processMessage uses it to drop a repeated start or a
     * stop for another question, and dealAnswerResult refuses answers while it is negative.
     */
    public int currentQuestionId = -1;
    public QuestionJsListener jsCallBack;
    /**
     * JSON object text from the last start and stop commands, wrapped as body.args before being
     * handed to the page.
     */
    public String startArgs = "";
    public String stopArgs = "";
    public SmallClassContract.IPresenter mPresenter;

    public SmallClassOnlineTestView(@NonNull Context context) {
        super(context);
        init();
    }

    public SmallClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Posted, so it runs after init has returned, later than the setBackground call below.
        post(() -> setBackgroundColor(Color.parseColor("#00000000")));
        mWebView = new WcrWebView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        addView(mWebView, lp);
        mWebView.setCanScroll(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        setBackground(getResources().getDrawable(R.drawable.liveui_chat_bg_shadow));
        setVisibility(GONE);
    }


    public void setData(WcrClassJoinInfo joinInfo, SmallClassContract.IPresenter presenter){
        mJoinInfo = joinInfo;
        mPresenter = presenter;
        jsCallBack = new QuestionJsListener(mWebView, new QuestionJsListener.JsCallBackInterface() {
            @Override
            public void changeFrame(String data) {
                changeFrameSize(data);
            }

            @Override
            public void submitQuestion(String data) {
                dealAnswerResult(data);
            }
        });
        mWebView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
                // Runs one second after the page reports finished and reads startArgs as they are
                // then. For startArgs {"n":1} the script is
                // javascript:globalStartTest({"body":{"args":{"n":1}}}). If startArgs is not a
                // JSON object, the parse throws, the trace is printed and no script runs.
                mWebView.postDelayed(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject srcJson = new JSONObject(startArgs);
                        jsonObject.put("args", srcJson);
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("body", jsonObject);
                        String javaScript = String.format("javascript:globalStartTest(%s)", jsonBody.toString());
                        SensorsDataAutoTrackHelper.loadUrl(mWebView, javaScript);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 1000);

            }
        });
    }

    /**
     * Only "start", "stop" and "closedialog" are acted on. "stop" leaves the id in place, so a
     * later "start" with that same id is still dropped until "closedialog" clears it.
     */
    public void processMessage(int questionId, String cmd, String json, String args) {
        if ("start".equals(cmd)) {
            if (currentQuestionId == questionId) {
                Logger.d("onlinetest start question error:same id");
                return;
            }
            // Stored before the page load begins, because the page-finished callback in setData
            // reads startArgs.
            startArgs = args;
            currentQuestionId = questionId;
            openQuestion(json);
            bringToFront();
            return;
        } else if ("stop".equals(cmd)) {
            if (currentQuestionId != questionId) {
                Logger.d("onlinetest stop question error:no such id");
                return;
            }
            stopArgs = args;
            showResult();
            return;
        } else if ("closedialog".equals(cmd)) {
            // Clearing the id lets the same question start again and makes dealAnswerResult drop
            // any late answer.
            currentQuestionId = -1;
        }
    }

    /**
     * Builds {"body":{"args":stopArgs}} and runs globalStopTest at once on the page already
     * loaded, with no delay. If stopArgs is not a JSON object, the trace is printed and nothing
     * runs.
     */
    private void showResult() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject srcJson = new JSONObject(stopArgs);
            jsonObject.put("args", srcJson);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("body", jsonObject);
            String javaScript = String.format("javascript:globalStopTest(%s)", jsonBody.toString());
            SensorsDataAutoTrackHelper.loadUrl(mWebView, javaScript);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The json argument is used as the page URL, and an empty value falls back to the default
     * page. For example, "p" becomes "p?deviceName=mobileNew&questiontype=&classType=..." with the
     * user name and avatar fields percent-encoded.
     */
    private void openQuestion(String url) {
        if (TextUtils.isEmpty(url)) {
            url = URL.QUESTION_PAGE_ADDRESS;
        }
        url = url + "?deviceName=mobileNew";
        url += "&questiontype=";
        url += "&classType=" + mJoinInfo.getClassInfo().getClasstype();
        url += "&userRole=student";
        url += "&language=ch";
        url += "&uid=" + mJoinInfo.getUser().getUserId();
        url += "&un=" + Uri.encode(mJoinInfo.getUser().getUserName());
        url += "&uavatar=" + Uri.encode(mJoinInfo.getUser().getAvatar());
        url += "&from=new";
        SensorsDataAutoTrackHelper.loadUrl(mWebView, url);
    }

    /**
     * The answer goes two ways: over the presenter when one is set, and always to the HTTP API. A
     * nonzero code from the presenter is only logged and does not stop the API report.
     */
    private void dealAnswerResult(String data) {
        if (currentQuestionId < 0) {
            Logger.d("error question view wrapper dealAnswerResult:no question");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            Logger.d("error question view wrapper dealAnswerResult:result is empty");
            return;
        }
        if (mPresenter != null) {
            mPresenter.sendTestAnswer(currentQuestionId, data, messageResult -> {
                if (messageResult.getCode() != 0) {
                    logDebug("send answer failed " + data);
                }
            });
        }
        apiReportResult(data);
    }

    /**
     * The observer only logs. It reads currentQuestionId when each callback runs, so if the
     * question changed in the meantime, the log shows the newer id.
     */
    private void apiReportResult(String result) {
        ApiManger.getInstance().submitAnswer(currentQuestionId, mJoinInfo, result).subscribe(new io.reactivex.Observer<ApiResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                logDebug("onSubscribe" + currentQuestionId);
            }

            @Override
            public void onNext(ApiResult data) {
                logDebug("onNext" + currentQuestionId);
            }

            @Override
            public void onError(Throwable e) {
                logDebug("onError" + currentQuestionId);
            }

            @Override
            public void onComplete() {
                logDebug("onComplete" + currentQuestionId);
            }
        });
    }

    private void logDebug(String msg) {
        LogManager.getLogger().log("SmallClassOnlineTestView=>" + msg);
    }

    private void changeFrameSize(String data) {
    }

    public static class QuestionJsListener extends JsBaseListener {
        public JsCallBackInterface callBack;

        public QuestionJsListener(WebView webView, JsCallBackInterface jsCallBack) {
            super(webView);
            callBack = jsCallBack;
            webView.addJavascriptInterface(this, "android");
        }


        @JavascriptInterface
        public void changeFrame(String data) {
            if (webView == null) {
                return;
            }
            webView.postDelayed(() -> {
                if (callBack != null) {
                    callBack.changeFrame(data);
                }
            }, 1);
        }

        @JavascriptInterface
        public void showWindow(String state) {
            if (webView == null) {
                return;

            }
            webView.postDelayed(() -> {
                // "show" makes the WebView visible; any other value, null included, hides it. Only
                // the WebView changes, not this frame.
                webView.setVisibility("show".equals(state) ? View.VISIBLE : View.GONE);
            }, 1);
        }

        @JavascriptInterface
        public void submitQuestion(String data) {
            if (webView == null) {
                return;
            }
            webView.postDelayed(() -> {
                if (callBack != null) {
                    callBack.submitQuestion(data);
                }
            }, 1);
        }

        /**
         * setData implements this with changeFrameSize and dealAnswerResult.
         */
        public interface JsCallBackInterface {
            void changeFrame(String data);

            void submitQuestion(String data);
        }

    }
}
