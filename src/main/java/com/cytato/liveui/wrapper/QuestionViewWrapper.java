/*
 * Shows quiz questions in a web view during class. startQuestionAndAnswer loads the question page
 * for a new id. A page-finished listener then asks the callback to show the view once per load. An
 * answer reported through the JS listener is passed to the callback and closes the question.
 * questionId holds the active question, or -1 for none, and blocks starting the same id twice or
 * stopping a different one. init must run first, since the entry points return early until it has,
 * and uninit destroys the web view and allows init to run again.
 */
package com.cytato.liveui.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.ui.webview.javascript.QuestionJsListener;

/**
 * 显示题目部分的相关操作
 *
 */
public class QuestionViewWrapper {

    public final String TAG = QuestionViewWrapper.class.getSimpleName();
    //答题界面要显示的webview
    public WcrWebView mWebView;
    //js的监听
    public QuestionJsListener jsCallBack;
    //当前的答题的id
    public int questionId = -1;
    //答题界面需要回调处理的接口
    public QuestionNotifyInterface notifyBack;

    public Context mContext;

    //ui是否初始化完毕
    public boolean mIsInit;
    //页面是否已加载完成
    public boolean mLoadFinished;

    /**
     * 初始化
     * @param context
     * @param webView
     * @param back
     */
    public void init(Context context, WcrWebView webView, QuestionNotifyInterface back) {
        // A repeated init is ignored, so the first context, web view and callback are kept.
        // webView must be non-null because the listener registration dereferences it.
        if (mIsInit) {
            return;
        }
        mContext = context;
        mWebView = webView;
        notifyBack = back;

        // The JS listener is bound to the web view and passes each answer string the page reports
        // to dealAnswerResult.
        jsCallBack = new QuestionJsListener(mWebView, answer -> dealAnswerResult(answer));
        mIsInit = true;

        //监听webview的加载状态
        mWebView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                dealLoadFinished(url);
            }
        });
    }

    /**
     * 上课时,答题开始的逻辑处理
     * @param address
     * @param type
     * @param qestionId
     * @param classId
     * @param joinInfo
     */
    public void startQuestionAndAnswer(String address, String type, int qestionId, String classId,
                                       WcrClassJoinInfo joinInfo) {
        if (!mIsInit) {
            return;
        }
        String evenStr = classId+","+qestionId+","+type+","+address;
        // If id 7 is active, a second start with 7 is ignored. Starting 8 replaces it directly and
        // loads the new page without a close notice.
        if (this.questionId == qestionId) {
            logTag("onlinetest", "start question error:same id");
            return;
        }

        this.questionId = qestionId;
        openQuestion(address, type);
    }

    /**
     * 上课时，答题结束的逻辑处理
     * @param qestionId
     */
    public void stopQuestionAndAnswer(int qestionId) {
        if (!mIsInit) {
            return;
        }
        // Only a matching id closes the question. A stop for 5 while 7 is active is only logged.
        if (this.questionId != qestionId) {
            logTag("onlinetest", "stop question error:same id");
            return;
        }
        closeQuestion();
    }

    /**
     * 页面加载完成的处理逻辑
     * @param url
     */
    private void dealLoadFinished(String url) {
        if (mWebView == null) {
            return;
        }

        logTag(TAG, "onPageFinished:"+url);
        //如果页面还没显示出来，则发送通知，进行显示
        if (!mLoadFinished) {
            if (notifyBack != null) {
                notifyBack.noticeQuestionViewIsShow(true);
            }
        }
        mLoadFinished = true;
    }


    /**
     * 处理作答结果
     * @param result
     */
    private void dealAnswerResult(String result) {
        if (!mIsInit) {
            return;
        }

        // An empty result is only logged. It is still forwarded and the question is still closed.
        if (TextUtils.isEmpty(result)) {
            logTagE("error", "question view wrapper dealAnswerResult:result is empty");
        }

        if(notifyBack != null) {
            notifyBack.onDealAnswerResult(result);
        }

        //关闭答题界面
        closeQuestion();
    }

    private void closeQuestion() {
        // Resetting to -1 lets the same id be started again later.
        questionId = -1;
        //发通知去关闭问答面板
        if (notifyBack != null) {
            notifyBack.noticeQuestionViewIsShow(false);
        }
    }

    /**
     * 显示问题view
     * @param address 答题地址
     * @param type 消息类型
     */
    private void openQuestion(String address, String type) {
        // An empty or null address falls back to the default page. With type "1", the URL becomes
        // that address + "?clienttype=appNew&questiontype=1".
        String firstPart = TextUtils.isEmpty(address) ? URL.QUESTION_PAGE_ADDRESS : address;
        String questionUrl = firstPart + "?clienttype=appNew";
        String secondPart = questionUrl + "&questiontype=";
        String endPart = secondPart + type;
        mLoadFinished = false;
        // Loads the page through the analytics helper. The show notice then waits for
        // dealLoadFinished.
        SensorsDataAutoTrackHelper.loadUrl(mWebView, endPart);
    }


    public interface QuestionNotifyInterface {
        /**
         * 发布通知界面，显示或者隐藏答题webview
         * @param isShow
         */
        void noticeQuestionViewIsShow(boolean isShow);

        /**
         * 返回答题结果
         * @param result
         */
        void onDealAnswerResult(String result);
    }


    /**
     * log
     * @param container
     * @param text
     */
    public void logTag(String container, String text) {
        LiveRoomManager.logger().logTag(container, text);
    }

    public void logTagE(String container, String text) {
        LiveRoomManager.logger().logTagE(container, text);
    }


    /**
     * The web view is destroyed here and questionId is reset. notifyBack keeps its value.
     */
    public void uninit() {
        //js移除监听
        if (jsCallBack != null) {
            jsCallBack.uninit();
            jsCallBack = null;
        }

        if (mWebView != null) {
            // Child views are removed before the web view is destroyed.
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        mContext = null;

        mWebView = null;

        questionId = -1;

        // Clearing the flag turns the entry points back into no-ops and lets a later init run in
        // full.
        mIsInit = false;
    }
}
