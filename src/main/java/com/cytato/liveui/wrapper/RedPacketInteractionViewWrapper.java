/*
 * Drives an embedded web page that runs a classroom red-packet interaction and reports the result.
 * init must run first: it stores the context, class info and web view, wires the page's JavaScript
 * callbacks and creates the Handler that every later delayed step uses. preLoadRedPacketWebView
 * builds a startInteraction payload for the current user and shows the view; 100 ms later the
 * handler sends it through the Hybird.JSBridge call and records the start time. When the page
 * reports a click, the elapsed time and diamond score go to the notify interface and, in mode 1,
 * to the teacher. stopGrabRedPacket sends stopInteraction and hides the view 300 ms later.
 */
package com.cytato.liveui.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.RedPacketBean;
import com.cytato.livecore.model.RedPacketCmd;
import com.cytato.livecore.model.UserRedPacketInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.MsReporter;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.network.request.ReportInteractionRequest;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.liveui.ui.webview.javascript.RedPacketInteractionJsListener;

import java.util.List;
import java.util.Map;

/**
 * 红包互动内嵌H5包装
 */
public class RedPacketInteractionViewWrapper {

    public final String TAG = RedPacketInteractionViewWrapper.class.getSimpleName();

    public RedPacketInteractionJsListener jsCallBack;

    public Context mContext;
    public InteractionWebView mWebView;
    public WcrClassJoinInfo classJoinInfo;
    public int mInteractionId;
    public boolean mIsInit;
    public long mLastTime;
    public String type;
    /**
     * Created in init with no Looper argument, so it binds to the calling thread's Looper; every
     * delayed show and hide step runs through it.
     */
    public Handler mHandler;

    /**
     * Message codes for the handler; they differ by one so the dispatchMessage switch can tell
     * them apart.
     */
    public final int DELAY_LOAD_SHOW_GRAB = 0x1000;
    public final int DELAY_LOAD_HIDE_GRAB = 0x1000 + 1;
    public int questionId = -1;
    public String stopApi;
    public Map<String, String> mapAssessParams;
    public int mLoadShow = 2;
    /**
     * Payload for the next bridge call, rebuilt by preLoadRedPacketWebView, clearGrabRedPacket and
     * stopGrabRedPacket; it is null only before the first of these runs.
     */
    public RedPacketBean redPacketBean;
    public boolean isZhLang = false;

    public static final String START_RP = "startRP";
    public static final String CLOSE_RP = "closeRP";

    public InteractionNotifyInterface notifyBack;
    /**
     * Current user's diamond count from the latest preload; it keeps its old value when the user
     * is missing from the list.
     */
    public int score = 0;

    /**
     * Holds the start timestamp in milliseconds from startGrabRedPacket until a click, then the
     * elapsed milliseconds.
     */
    public long grab_second = 0;
    /**
     * Taken from each incoming command; only mode 1 sends the teacher report.
     */
    public int mode = 1;

    private void initRedPacketWebView() {
        // Kept hidden while the page loads; openInteractionWrapper makes it visible.
        mWebView.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.loadUrl(mWebView, URL.RED_PACKET);
    }

    private void openRedPacketInteractionWrapper() {
        SensorsDataAutoTrackHelper.loadUrl(mWebView, URL.MS_INTERACTION_WEB_URL);
    }

    private void openInteractionWrapper() {
        mWebView.setVisibility(View.VISIBLE);
        // The start payload is sent 100 ms after the view is shown, on the handler's thread.
        mHandler.sendEmptyMessageDelayed(DELAY_LOAD_SHOW_GRAB, 100);
    }

    public void reportInteractionData(ReportInteractionRequest cmd) {
        // Does nothing before init or after uninit.
        if (!mIsInit) {
            return;
        }
        MsReporter.getInstance().reportInteractioRedPacketInner(mContext, cmd, classJoinInfo.getUser().getUserToken());
        Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", mode + "", "recv_report", mInteractionId + "", "", "");
    }

    private void doReportToFirstTeacher() {
        // Other modes skip the teacher report entirely.
        if (mode != 1) {
            return;
        }
        ReportInteractionRequest model = new ReportInteractionRequest();
        model.setCourse_type("1");
        // Maps "avg" to 5 and "random" to 4, and any other value leaves the type unset; type must
        // already be set by a preload, because switching on a null String throws
        // NullPointerException.
        switch (type) {
            case "avg":
                model.setType(5);
                break;
            case "random":
                model.setType(4);
                break;
            default:
                break;
        }
        model.setInteraction_id(mInteractionId);
        // Throws NumberFormatException when the user id is not a decimal integer.
        model.setStudent_id(Integer.parseInt(classJoinInfo.getUser().getUserId()));
        model.setStudent_name(classJoinInfo.getUser().getUserName());

        ReportInteractionRequest.AnswerBean answer = new ReportInteractionRequest.AnswerBean();
        answer.setCmd("reportRP");
        answer.setTargetid(classJoinInfo.getClassInfo().getTeacherID());

        ReportInteractionRequest.AnswerBean.ArgsBean args = new ReportInteractionRequest.AnswerBean.ArgsBean();
        args.setInteractionId(mInteractionId);
        args.setType(type);
        args.setStudentId(classJoinInfo.getUser().getUserId());
        args.setScore(score);
        args.setUserImg(classJoinInfo.getUser().getAvatar());
        // By now grab_second already holds elapsed milliseconds from startClick, so 3500 becomes 3
        // seconds.
        args.setUserTime((int)(grab_second / 1000));
        args.setUserName(classJoinInfo.getUser().getUserName());
        answer.setArgs(args);
        model.setAnswer(answer);

        reportInteractionData(model);

    }

    /**
     * 初始化
     * @param context
     * @param classJoinInfo
     * @param webView
     * @param notifyInterface
     */
    public void init(Context context, final WcrClassJoinInfo classJoinInfo, final InteractionWebView webView, InteractionNotifyInterface notifyInterface) {
        // Repeat calls are ignored until uninit clears mIsInit.
        if (mIsInit) {
            return;
        }
        mContext = context;
        this.classJoinInfo = classJoinInfo;
        mWebView = webView;
        this.notifyBack = notifyInterface;

        jsCallBack = new RedPacketInteractionJsListener(webView, new RedPacketInteractionJsListener.JsCallBackInterface() {
            @Override
            public void startClick(String classId) {
                UserRedPacketInfo info = new UserRedPacketInfo();
                info.setCmd("reportRP");
                info.setTargetid(classJoinInfo.getClassInfo().getTeacherID());
                UserRedPacketInfo.ArgsBean argsDTO = new UserRedPacketInfo.ArgsBean();
                argsDTO.setInteractionId(mInteractionId);
                argsDTO.setScore(score);
                // Turns the start timestamp into elapsed time: a start at 10000 ms and a click at
                // 13500 ms give 3500, which is reported as 3 seconds.
                grab_second = System.currentTimeMillis() - grab_second;
                argsDTO.setUserTime((int)(grab_second / 1000));
                argsDTO.setUserName(classJoinInfo.getUser().getUserName());
                argsDTO.setStudentId(classJoinInfo.getUser().getUserId());
                argsDTO.setType(type);
                argsDTO.setUserImg(classJoinInfo.getUser().getAvatar());
                info.setArgs(argsDTO);

                // The service report goes first; doReportToFirstTeacher then reuses the same score
                // and elapsed time.
                notifyBack.reportToService("redPacket", info);
                doReportToFirstTeacher();
            }

            @Override
            public void closeNotify() {
                // Produces the command "closeNotify-closeRP" through onStopGrabRedPacket.
                onStopGrabRedPacket("closeNotify-");
            }
        });

        initRedPacketWebView();

        mIsInit = true;

        this.mWebView.addWebViewListener(new InteractionWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
            }
        });

        // dispatchMessage is replaced, so only the two codes are acted on and any Runnable posted
        // to this handler would not run.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case DELAY_LOAD_SHOW_GRAB:
                        startGrabRedPacket();
                        break;
                    case DELAY_LOAD_HIDE_GRAB:
                        hideWebView();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void preLoadRedPacketWebView(RedPacketCmd.CommandBean bean, String from){
        // Ends any earlier interaction on the page before a new one is set up.
        clearGrabRedPacket("redPacket");

        String tag = bean.getCmd();

        // The mode and interaction id overwrite those of the previous command.
        mode = bean.getMode();

        RedPacketCmd.CommandBean.ArgsBean args = bean.getArgs();
        mInteractionId = args.getInteractionId();
        Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", mode + "", tag, mInteractionId + "", new Gson().toJson(bean), "");
        type = args.getType();

        redPacketBean = new RedPacketBean();
        redPacketBean.setCmd("startInteraction");
        RedPacketBean.DataBean data = new RedPacketBean.DataBean();
        data.setSpecialTitle(args.getToast());
        data.setInteractionName(from);
        List<RedPacketCmd.CommandBean.ArgsBean.StudentDiamondListBean> diList = args.getStudentDiamondList();
        // The first entry whose student id matches the current user supplies the diamonds; if none
        // matches, the diamond fields stay unset. A null list throws NullPointerException.
        for(RedPacketCmd.CommandBean.ArgsBean.StudentDiamondListBean model : diList){
            if(classJoinInfo.getUser().getUserId().equals(model.getStudentId())){
                data.setDiamondNum(model.getDiamond());
                data.setStudentAvatarUrl(classJoinInfo.getUser().getAvatar());
                data.setStudentName(classJoinInfo.getUser().getUserName());
                score = model.getDiamond();
                break;
            }
        }

        redPacketBean.setData(data);

        // Shows the view; the payload built above is sent by the handler 100 ms later.
        openInteractionWrapper();
    }

    public void clearGrabRedPacket(String name){
        redPacketBean = new RedPacketBean();
        redPacketBean.setCmd("stopInteraction");
        RedPacketBean.DataBean data = new RedPacketBean.DataBean();
        data.setInteractionName(name);
        redPacketBean.setData(data);

        if(redPacketBean != null) {
            String v = new Gson().toJson(redPacketBean);
            mWebView.evaluateJavascript("javascript:Hybird.JSBridge('" + v + "');", null);
        }
    }

    public void startGrabRedPacket(){

        if(redPacketBean != null) {
            String v = new Gson().toJson(redPacketBean);
            // Escapes single quotes so the JSON stays inside the single-quoted JavaScript string;
            // the replacement text yields a backslash followed by a quote.
            v = v.replaceAll("'", "\\\\'");
            mWebView.evaluateJavascript("javascript:Hybird.JSBridge('" + v + "');", null);
        }

        // The clock starts after the payload is sent; startClick measures from here.
        grab_second = System.currentTimeMillis();
    }

    public void onStopGrabRedPacket(String from) {
        // Returns only before any preload or clear has built a payload.
        if(redPacketBean == null){
            return;
        }
        RedPacketCmd.CommandBean bean = new RedPacketCmd.CommandBean();
        // The caller's tag prefixes the close command, for example "closeNotify-closeRP".
        bean.setCmd(from + RedPacketInteractionViewWrapper.CLOSE_RP);
        bean.setMode(mode);
        RedPacketCmd.CommandBean.ArgsBean args = new RedPacketCmd.CommandBean.ArgsBean();
        args.setInteractionId(mInteractionId);
        bean.setArgs(args);

        stopGrabRedPacket(bean, "redPacket");
    }

    public void stopGrabRedPacket(RedPacketCmd.CommandBean bean, String from){
        // Mode and interaction id are updated and logged only when the command carries args;
        // onStopGrabRedPacket always supplies them.
        if(bean.getArgs() != null){
            mode = bean.getMode();
            mInteractionId = bean.getArgs().getInteractionId();
            Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", mode + "", bean.getCmd(), mInteractionId + "", "", "");
        }

        redPacketBean = new RedPacketBean();
        redPacketBean.setCmd("stopInteraction");
        RedPacketBean.DataBean data = new RedPacketBean.DataBean();
        data.setInteractionName(from);
        redPacketBean.setData(data);

        if(redPacketBean != null) {
            String v = new Gson().toJson(redPacketBean);
            mWebView.evaluateJavascript("javascript:Hybird.JSBridge('" + v + "');", null);
        }

        // The view is hidden and hideRedPacketLayout is called 300 ms after the stop payload is
        // sent.
        mHandler.sendEmptyMessageDelayed(DELAY_LOAD_HIDE_GRAB, 300);
    }
    // 资源释放
    public void uninit() {
        if (jsCallBack != null) {
            jsCallBack.uninit();
            jsCallBack = null;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mContext = null;
        mWebView = null;
        mIsInit = false;
        if (mHandler != null) {
            // Drops pending show or hide messages so none of them runs after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    public void hideWebView(){
        if(mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }

        // Called even when the web view has already been released.
        notifyBack.hideRedPacketLayout();
    }

    /**
     * Implemented by the host to forward click results and to hide its red-packet container.
     */
    public interface InteractionNotifyInterface {
        void reportToService(String name, UserRedPacketInfo info);

        void hideRedPacketLayout();
    }

    /**
     * Both log helpers delegate to the logger that LiveRoomManager supplies.
     */
    public void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }
    public void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

}
