/*
 * Wraps a WebView that shows a classroom online test page, driven by chat-room messages passed to
 * processMessage. A "start" message records the question id and its args and loads the question
 * page; one second after the page finishes loading, the stored args go to the page's
 * globalStartTest. A "stop" message hands its args to globalStopTest. Answers come back through
 * the JavaScript object registered as "android", are moved to the UI thread, and are then sent
 * through the presenter, the interaction reporters and the answer API. setData must run before any
 * message arrives, because it sets the join info, the bridge and the page listener that later
 * steps read. currentQuestionId is the shared state that gates stop messages and answers.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.webview.JsBaseListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.SmallClassOnlineTestCmd;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.MsReporter;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.network.request.ReportRecordRequest;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.GroupClassContract;
import com.cytato.logger.log.LogManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 大班课在线测试的webview包裹类
 * 功能：
 * 接收聊天室的事件
 * 显示特定强制webview
 * 上报答题结果
 */

public class GroupClassOnlineTestView extends FrameLayout {

    public WcrClassJoinInfo mJoinInfo;
    public GroupClassContract.IPresenter mPresenter;
    public Context mContext;
    public WcrWebView mWebView;
    public QuestionJsListener jsCallBack;
    /**
     * Id of the question now shown, or -1 for none. A "start" message sets it and "closedialog"
     * clears it, and it is checked before a stop or an answer is accepted.
     */
    public int currentQuestionId = -1;
    /**
     * Args JSON from the latest start message. The page-finished listener reads it for
     * globalStartTest, and answer reporting reads it again for the interaction id.
     */
    public String startArgs = "";
    /**
     * Args JSON from the stop message, passed to globalStopTest by showResult.
     */
    public String stopArgs = "";
    /**
     * Interaction id parsed from the start args. It is set only when those args parse.
     */
    public int subopt_id;

    public GroupClassOnlineTestView(@NonNull Context context) {
        super(context);
        init();
    }

    public GroupClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds a WebView that fills the wrapper and has scrolling turned off. The wrapper itself
     * starts as GONE.
     */
    public void init() {
        post(() -> setBackgroundColor(Color.parseColor("#00000000")));

        mWebView = new WcrWebView(getContext());

        FrameLayout.LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mWebView, lp);

        mWebView.setCanScroll(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        setBackground(getResources().getDrawable(R.drawable.liveui_chat_bg_shadow));

        this.setVisibility(GONE);
    }

    /**
     * Sets the state that processMessage and the answer path read, and installs the JS bridge and
     * the page-load hook.
     */
    public void setData(WcrClassJoinInfo joinInfo, GroupClassContract.IPresenter presenter, Context context) {
        this.mJoinInfo = joinInfo;
        this.mPresenter = presenter;
        this.mContext = context;

        jsCallBack = new QuestionJsListener(mWebView, new QuestionJsListener.JsCallBackInterface() {
            @Override
            public void changeFrame(final String args) {
                changeFrameSize(args);
            }

            @Override
            public void submitQuestion(final String args) {
                dealAnswerResult(args);
            }
        });

        mWebView.addWebViewListener(new WcrWebView.SimpleListener() {

            @Override
            public void onPageFinished(String url) {
                // Waits 1000 ms after the page loads and then wraps startArgs as
                // {"body":{"args":...}}. For example, {"mode":1} becomes
                // javascript:globalStartTest({"body":{"args":{"mode":1}}}). If startArgs is not a
                // JSON object, such as the empty default, the constructor throws and no call is
                // made.
                mWebView.postDelayed(() -> {
                    try {
                        JSONObject bodyObject = new JSONObject();
                        JSONObject data = new JSONObject(startArgs);

                        bodyObject.put("args", data);

                        JSONObject callbackObject = new JSONObject();
                        callbackObject.put("body", bodyObject);

                        String functionCall = String.format("javascript:globalStartTest(%s)", callbackObject.toString());
                        SensorsDataAutoTrackHelper.loadUrl(mWebView, functionCall);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 在线测试消息处理
     *
     * @param subtype
     * @param startArgs
     */
    public void processMessage(int subclassId, String subtype, String questionUrl, String startArgs) {
        if ("start".equals(subtype)) {

            // A repeated start for the question already shown is ignored, so the page is not
            // reloaded and the start is not reported twice.
            if (currentQuestionId == subclassId) {
                Logger.d("onlinetest start question error:same id");
                return;
            }
            currentQuestionId = subclassId;
            this.startArgs = startArgs;
            // Only loads the page here; the test args reach the page later, through the
            // onPageFinished hook set in setData.
            openQuestion(questionUrl);
            bringToFront();
            mWebView.setVisibility(VISIBLE);

            // Parses the args only for reporting. If parsing returns null, no report is sent and
            // subopt_id keeps its old value.
            SmallClassOnlineTestCmd.Command.Args args = JSONUtils.toObject(startArgs, SmallClassOnlineTestCmd.Command.Args.class);
            if (args != null) {
                subopt_id = args.getInteractionId();
                Reporter.getInstance().reportInteractionAction(mContext, "xz_interaction",
                        args.getMode() + "", subtype, subopt_id + "", startArgs, "");
            }

        } else if ("stop".equals(subtype)) {
            // A stop is accepted only for the question that is currently shown.
            if (currentQuestionId != subclassId) {
                Logger.d("onlinetest stop question error:no such id");
                return;
            }

            // For stop messages, the last parameter carries the stop args.
            stopArgs = startArgs;

            showResult();
            SmallClassOnlineTestCmd.Command.Args args = JSONUtils.toObject(stopArgs, SmallClassOnlineTestCmd.Command.Args.class);
            if (args != null) {
                Reporter.getInstance().reportInteractionAction(mContext, "xz_interaction",
                        args.getMode() + "", subtype, args.getInteractionId() + "", startArgs + "", "");
            }
        } else if ("closedialog".equals(subtype)) {
            // Clearing the id makes dealAnswerResult drop later answers and lets the same id start
            // again.
            currentQuestionId = -1;
            try {
                SmallClassOnlineTestCmd.Command.Args args = JSONUtils.toObject(startArgs, SmallClassOnlineTestCmd.Command.Args.class);
                if (args != null) {
                    Reporter.getInstance().reportInteractionAction(mContext, "xz_interaction",
                            args.getMode() + "", subtype, args.getInteractionId() + "", startArgs + "", "");
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the page URL by plain string concatenation. An empty address falls back to
     * URL.QUESTION_PAGE_ADDRESS. Only the user name is URI-encoded; the other values are appended
     * exactly as returned.
     */
    private void openQuestion(String address) {
        String url = address;
        if (TextUtils.isEmpty(url)) url = URL.QUESTION_PAGE_ADDRESS;
        url += "?deviceName=mobileNew";
        url += "&questiontype=";
        url += "&classType=" + mJoinInfo.getClassInfo().getClasstype();
        url += "&userRole=student";
        url += "&language=ch";
        url += "&uid=" + mJoinInfo.getUser().getUserId();
        url += "&un=" + Uri.encode(mJoinInfo.getUser().getUserName());
        url += "&uavatar=" + mJoinInfo.getUser().getAvatar();
        url += "&from=new";

        SensorsDataAutoTrackHelper.loadUrl(mWebView, url);
    }

    /**
     * Uses the same {"body":{"args":...}} wrapping as the start call. If stopArgs is not a JSON
     * object, only a stack trace is printed.
     */
    private void showResult() {
        try {

            JSONObject data = new JSONObject(stopArgs);
            JSONObject stopboby = new JSONObject();
            stopboby.put("args", data);

            JSONObject callbackObject = new JSONObject();
            callbackObject.put("body", stopboby);

            String functionCall = String.format("javascript:globalStopTest(%s)", callbackObject.toString());

            SensorsDataAutoTrackHelper.loadUrl(mWebView, functionCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread through the bridge. An answer is dropped when no question is active
     * (id below 0) or the result is empty.
     */
    private void dealAnswerResult(String resultArgs) {
        logDebug("dealAnswerResult" + resultArgs);
        if (currentQuestionId < 0) {
            Logger.d("error question view wrapper dealAnswerResult:no question");
            return;
        }

        if (TextUtils.isEmpty(resultArgs)) {
            Logger.d("error question view wrapper dealAnswerResult:result is empty");
            return;
        }

        if (mPresenter != null) {
            // The callback only logs a non-zero result code; it does not retry.
            mPresenter.sendTestAnswer(currentQuestionId, resultArgs, result -> {
                if (result.getCode() != 0) {
                    logDebug("send answer failed " + resultArgs);
                }
            });
        }

        // The extra report goes out only when course_type is 1. The API submission below is made
        // either way.
        if (mJoinInfo.getClassInfo().getCourse_type() == 1) {
            apiReportMsResult(resultArgs);
        }
        apiReportResult(resultArgs);
    }

    /**
     * Reads the interaction id from the start args, not from the answer. Type 3 and course type 1
     * are fixed values. If the start args do not parse, nothing is sent.
     */
    private void apiReportMsResult(String resultArgs) {
        ReportRecordRequest request = new ReportRecordRequest();

        SmallClassOnlineTestCmd.Command.Args args = JSONUtils.toObject(startArgs, SmallClassOnlineTestCmd.Command.Args.class);
        if (args == null) {
            return;
        }

        request.setAnswer(resultArgs);
        request.setCourse_type(1);
        request.setType(3);
        request.setStudent_id(mJoinInfo.getUser().getUserId());
        request.setStudent_name(mJoinInfo.getUser().getUserName());
        request.setInteraction_id(args.getInteractionId());

        MsReporter.getInstance().reportInteractionMessageInner(mContext, request, mJoinInfo.getUser().getUserToken());
    }

    private void apiReportResult(String answer) {
        // Every observer callback only logs. The callbacks read currentQuestionId when they fire,
        // so they can log an id that differs from the one submitted.
        ApiManger.getInstance().submitAnswer(currentQuestionId, mJoinInfo, answer).subscribe(new io.reactivex.Observer<ApiResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                logDebug("onSubscribe" + currentQuestionId);
            }

            @Override
            public void onNext(ApiResult apiResult) {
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

    private void changeFrameSize(String argsString) {

    }

    private void logDebug(String s) {
        LogManager.getLogger().log("GroupClassOnlineTestView" + "=>" + s);
    }

    /**
     * The constructor registers this object under the name "android", so page scripts call
     * android.submitQuestion(...) and the other annotated methods. Bridge calls arrive on a
     * WebView background thread, and postDelayed on the inherited webView moves each one onto the
     * UI thread.
     */
    public static class QuestionJsListener extends JsBaseListener {

        public interface JsCallBackInterface {
            void changeFrame(String args);

            void submitQuestion(String args);
        }

        public JsCallBackInterface callBack;

        public QuestionJsListener(WebView webView, JsCallBackInterface callBack) {
            super(webView);
            this.callBack = callBack;

            webView.addJavascriptInterface(this, "android");
        }

        @JavascriptInterface
        public void changeFrame(String argsString) {
            if (webView != null) {
                // A 1 ms delay is enough to queue the callback on the view's UI thread.
                webView.postDelayed(() -> {
                    if (callBack != null)
                        callBack.changeFrame(argsString);
                }, 1);
            }
        }

        @JavascriptInterface
        public void submitQuestion(String resultArgs) {
            if (webView != null) {
                webView.postDelayed(() -> {
                    if (callBack != null)
                        callBack.submitQuestion(resultArgs);
                }, 1);
            }

        }

        /**
         * "show" makes the web view visible and any other string hides it. The wrapper's own
         * visibility is not changed.
         */
        @JavascriptInterface
        public void showWindow(String showString) {
            if (webView != null)
                webView.postDelayed(() -> webView.setVisibility("show".equals(showString) ? VISIBLE : GONE), 1);
        }
    }
}
