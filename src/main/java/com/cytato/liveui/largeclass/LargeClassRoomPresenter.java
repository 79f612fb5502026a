/*
 * Runs the student side of a large live class: joins a room, wires the room's view models to the
 * view, and plays the teacher's main stream through one line-switching "TM" player built from
 * configured CDN line templates. joinRoom must run first, because it stores the join info, builds
 * the room, fetches the view models, registers every listener and only then enters; the view-model
 * callbacks then drive the rest. When the teacher grants a video call, the TM player is stopped,
 * the local camera is previewed and published, and the teacher and courseware streams play through
 * PlayingViewModel. A teacher end message, a hang-up or a missed ping restores TM playback. The
 * call flags, the line lists, the stream-id map and one Handler for delayed work are shared by all
 * paths, and onDestroy cancels the delayed work and releases them.
 */
package com.cytato.liveui.largeclass;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.PlayerManagerUtil;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.softkeyboard.InputUtil;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.livecore.viewmodel.StreamTalkViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.ui.dialog.PopLianMaiTimerDialog;
import com.cytato.liveui.ui.dialog.ToSignInFragmentDialog;
import com.cytato.liveui.wrapper.QuestionViewWrapper;
import com.cytato.weiduan.listener.TALLivePlayerListener;
import com.cytato.weiduan.player.ITALLivePlayer;
import com.cytato.weiduan.player.LineInfo;
import com.cytato.weiduan.player.MediaFactory;
import com.cytato.weiduan.player.TALPlayerStaticsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LargeClassRoomPresenter implements LargeClassContract.IPresenter {

    public final String TAG = LargeClassRoomPresenter.class.getSimpleName();
    /**
     * Compared with each play user's actor type in onPlayUserAdd and onPlayUserRemove to set or
     * clear isTeacherOnline.
     */
    public final String KActorType = "teacher";

    public RoomViewModel mRoomViewModel; //房间状态管理类
    public PlayingViewModel mPlayingViewModel; //播放类
    public RecordingViewModel mRecordingViewModel; //推流类
    public OnlineUserViewModel mOnlineUserViewModel; //在线用户管理类
    public StreamTalkViewModel mStreamTalkViewModel; //连麦类
    public RoomKitViewModel mRoomKitViewModel; //房间管理类
    /**
     * Created on first use in initQuestionViewWrapper, reused on later calls, and uninitialised
     * and dropped in onDestroy.
     */
    public QuestionViewWrapper mQuestionWrapper;

    /**
     * mView and mLargeClassRoomActivity hold the same object; the constructor casts the view, so
     * the view passed in must be a LargeClassRoomActivity or construction throws
     * ClassCastException.
     */
    public LargeClassContract.IView mView;
    public LargeClassRoomActivity mLargeClassRoomActivity;
    public WcrLiveRoom mRoom; //房间对象
    /**
     * Set by joinRoom; several listeners read getClassInfo() from it without a null check, so it
     * must be set before any room callback arrives.
     */
    public WcrClassJoinInfo mJoinRoomInfo;
    public RoomLevelConfigInfo mRoomLevelConfigInfo; //房间配置信息
    public WcrContext mWcrContext;
    /**
     * Line templates from the room config, each URL holding a {sid} placeholder; entry i produces
     * entry i of the full-screen, courseware and teacher LineInfo lists, so an index into one list
     * also indexes the others.
     */
    public List<RoomLevelConfigInfo.NewPullListBean> mListNewPullBean;

    /**
     * Keys into mStreamIdMap; an empty MAIN_STREAM entry is how playTeacherVideo tells that no
     * teacher stream has been added since the map was last cleared.
     */
    public final String MAIN_STREAM = "streamUrl";
    public final String TEACHER_STREAM = "teacherStreamUrl";
    public final String SCREEN_STREAM = "screenStreamUrl";

    /**
     * Raw template URLs, appended in the enter callback of joinRoom; initTM only checks whether it
     * is empty, and refresh re-enters without that callback, so it is not rebuilt there.
     */
    public List<String> mListLinesCdn = new ArrayList<>();
    public List<LineInfo> mListLinesFullScreen = new ArrayList<>();
    public List<LineInfo> mListLinesCourseware = new ArrayList<>();
    public List<LineInfo> mListLinesTeacher = new ArrayList<>();
    /**
     * Points at one of the three line lists above rather than holding a copy; setTMURL chooses
     * which one.
     */
    public List<LineInfo> mListLinesTM = new ArrayList<>();
    /**
     * The list last handed to the player; setTMURL compares it by reference with mListLinesTM, and
     * because it starts as a separate empty list, the first call always pushes a list.
     */
    public List<LineInfo> mListLastLinesTM = new ArrayList<>();
    public int currentLineIndex = 0; //当前选择的cdn线路

    /**
     * Both URLs come from the teacher user in initTM; an empty courseware URL is read there as the
     * teacher being on the platform view.
     */
    public String streamCoursewareUrl;
    public String streamTeacherOneselfUrl;

    /**
     * True only between a successful startVideoCall and the next stopVideoCall.
     */
    public boolean isVideoCallStatus = false;
    /**
     * Together with isPlaying and startbufferingTime, measures one buffering stall: set on
     * StartBuffering while playing, read and cleared on StopBuffering.
     */
    public boolean isStartBuffer = false;
    public boolean isPlaying = false;
    public long startbufferingTime;
    /**
     * Counts auto line-change starts; the player listener takes it modulo the line count to decide
     * between a retry toast and a failure toast.
     */
    public int mAutoChangeLineCount = 0;
    /**
     * Set when playTeacherVideo starts the TM player and cleared when the teacher stream is
     * removed; onStart resumes playback only while it is set.
     */
    public boolean isAddStreamAndPlaying = false;
    public boolean isTeacherOnline = false;
    /**
     * Lets the full-room check and setLargeClassPeopleCount run once, on the first online count
     * that is positive while the configured maximum is also positive.
     */
    public boolean isFirstGetPeopleCount = true;
    public boolean isVideoFullScreen = false; //视频是否全屏展示

    /**
     * Configured online offset subtracted from the reported count; for example, 105 reported minus
     * an offset of 5 gives 100.
     */
    public int mRealOnlineNumber;//当前进入教室的人数
    public int mClasstype;
    public int mLargeStopConnectStudent; //显示举手按钮人数
    public int mLargeCommandMaxStudent; //教室上课人数
    public int mLargeStopTalkStudent; //禁言人数
    public int mLargeOnlineNums;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter; onDestroy sets it to null, and the later posting paths create a new
     * one when they find it null.
     */
    public Handler mHandler = new Handler();
    public Runnable mAutoFinishRunnable; //教室人满，自动finish

    public PopLianMaiTimerDialog mDialogRequestLianMai;
    /**
     * Time the teacher's call request dialog was shown; the user's answer reports the elapsed
     * milliseconds since then.
     */
    public long teacherRequestLianMainTime;
    public Runnable mLianMaiRunnable; //教师授权学生连麦，学生端Dialog超时上报

    /**
     * Set by PlayingViewModel onPlaying and cleared by onPlayStop.
     */
    public boolean isPullFlow = false; //是否拉流

    public Runnable mRunnable; //未收到教师ping时自动断开连麦
    /**
     * Set in beginVideoCall after the call has started and cleared in stopVideoCall or on a
     * teacher end message; setTMURL reads it to choose the line list.
     */
    public boolean isLianMaiState = false;
    /**
     * Computed in initTM from whether the courseware URL is empty, and passed to the view in
     * playTeacherVideo.
     */
    public boolean isTeacherOnPlatForm = false;
    /**
     * Last value from the teacher's enableHandup message; used when the online count changes to
     * decide whether the hand-up icon shows.
     */
    public boolean enableHandup = false; //当前是否允许举手
    /**
     * Created through the view in initTM and destroyed, then set to null, by destroyTMPlayer, so
     * initTM builds a fresh one after a refresh.
     */
    public ITALLivePlayer mScreenTMPlayer;//TM播放器
    /**
     * Created once in createTMPlayer and shared by every player built; onDestroy clears it, and
     * the listener's delayed-post branches check it first, so after destroy they post nothing.
     */
    public LargeClassRoomTALLivePlayerListener mLargeClassRoomTALLivePlayerListener;

    /**
     * Created on the first putStreamId; getStreamId returns an empty string while it is null.
     */
    public HashMap<String, String> mStreamIdMap;
    public ToSignInFragmentDialog mToSignInFragmentDialog;

    /**
     * Set by onSign and cleared by onUnSign or the dialog's timeout; onReceiveFinishSign reports
     * an unsigned state when it is still false.
     */
    public boolean isSignIn = false;

    /**
     * Builds the three delayed runnables up front so that postDelayed and removeCallbacks always
     * use the same instances, which lets onDestroy and the response handlers cancel them.
     */
    public LargeClassRoomPresenter(LargeClassContract.IView view) {
        // Posted 2000 ms after the first online count shows the room over capacity; it finishes
        // the activity if one is still attached.
        mAutoFinishRunnable = () -> {
            if (mLargeClassRoomActivity != null) {
                mLargeClassRoomActivity.finish();
            }
        };

        // Auto-refusal for the teacher's call request: if the dialog is still visible when the
        // prompt time runs out, it is dismissed unless the activity is paused, and the refusal is
        // reported as automatic with the full prompt time in milliseconds.
        mLianMaiRunnable = () -> {
            if (mDialogRequestLianMai.isVisible()) {
                if (!mLargeClassRoomActivity.isActivityPause()) {
                    mDialogRequestLianMai.dismiss();
                }
                logTag(TAG, "lianmaiDialog is auto_refuse");
                Reporter.getInstance().reportResponseLianMain(mLargeClassRoomActivity, false, true, getlianMaiPromptTime() * 1000);
            }
        };

        // Ping timeout: processPingMsg reposts this on every teacher ping, so it only runs when no
        // ping arrives within the prompt time; it then ends the call and restores the main view,
        // TM playback, hand-up and line selection.
        mRunnable = () -> {
            if (isVideoCallStatus()) {
                stopVideoCall();
                mView.showMainSurfaceView();
                playTMPlayer();
                mView.setHandUpCanClick(true);
                mView.selectLineBtnEnable(true);
            }
        };

        this.mView = view;
        this.mLargeClassRoomActivity = (LargeClassRoomActivity) view;
    }

    @Override
    public ITALLivePlayer createTMPlayer(List<LineInfo> lineInfos, SurfaceView surfaceView) {
        if (mLargeClassRoomTALLivePlayerListener == null) {
            mLargeClassRoomTALLivePlayerListener = new LargeClassRoomTALLivePlayerListener();
        }
        return new MediaFactory.Builder(lineInfos, surfaceView, mLargeClassRoomTALLivePlayerListener)
                .setUserId(mJoinRoomInfo.getUser().getUserId())
                .setProjectId("0")
                .setIsClearWhenStop(false)
                .setUploadLog(
                        mWcrContext != null &&
                                mWcrContext.getUploadLogFileInfo() != null &&
                                mWcrContext.getUploadLogFileInfo().getSign() == 1
                )
                .build().getLivePlayer();
    }

    @Override
    public int getLianMaiHandupKeepTime() {
        if (mRoomLevelConfigInfo == null) {
            return 60;
        }
        return mRoomLevelConfigInfo.getLianMaiHandupKeepTime();
    }

    @Override
    public int getlianMaiPromptTime() {
        if (mRoomLevelConfigInfo == null) {
            return 10;
        }
        return mRoomLevelConfigInfo.getLianMaiPromptTime();
    }

    @Override
    public void hangUpVideoCall() {

        logTag(TAG, "hangUpVideoCall");

        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        if (mView != null) {
            mView.setHandUpCanClick(true);
            mView.cancelHandUpAnimator();
            /*停止连麦，显示主流*/
            mView.showMainSurfaceView();
            stopTMPlayer();
            playTMPlayer();
            mView.selectLineBtnEnable(true);
        }

        stopVideoCall();

        if (mView != null){
            mView.endLianMai();
        }

        if (mLargeClassRoomActivity != null) {
            Reporter.getInstance().reportLianMaiRet(mLargeClassRoomActivity);
        }
    }

    @Override
    public void initQuestionViewWrapper(WcrWebView wcrWebView) {

        // Skips setup when the class is already over or any input is missing; getClassInfo() is
        // assumed non-null here.
        if (
                mLargeClassRoomActivity == null ||
                        mJoinRoomInfo == null ||
                        mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER ||
                        wcrWebView == null
        ) {
            return;
        }

        if (mQuestionWrapper == null) {
            mQuestionWrapper = new QuestionViewWrapper();
        }

        // The wrapper receives the application context, so it does not hold the activity itself.
        mQuestionWrapper.init(mLargeClassRoomActivity.getApplicationContext(), wcrWebView, new QuestionViewWrapper.QuestionNotifyInterface() {
            @Override
            public void noticeQuestionViewIsShow(boolean isShow) {

                // When the question panel opens, the soft keyboard is hidden first so it does not
                // cover the panel.
                if (isShow) {
                /*答题面板弹起，收起软键盘*/
                    if (mLargeClassRoomActivity != null && mLargeClassRoomActivity.getCurrentFocus() != null) {
                        InputUtil.hideKeyboard(mLargeClassRoomActivity, mLargeClassRoomActivity.getCurrentFocus());
                    }

                    mView.setQuestionLayoutHideOrVisible(true);

                } else {

                    mView.setQuestionLayoutHideOrVisible(false);

                }

            }

            @Override
            public void onDealAnswerResult(String answer) {

                // An empty answer shows a prompt and submits nothing.
                if (TextUtils.isEmpty(answer)) {
                    mView.showToastContent("请选择答案后提交");
                    return;
                }

                /*回调出答案，提交答题结果*/
                if (mRoomKitViewModel != null) {
                    // Each answer is sent twice: once to the teacher and once to the API.
                    mRoomKitViewModel.submitAnswerToTeacher(answer);

                    mRoomKitViewModel.submitAnswerToApi(answer);
                }
            }
        });
    }

    @Override
    public boolean isPullFlow() {
        return isPullFlow;
    }

    @Override
    public boolean isTeacherOnline() {
        return isTeacherOnline;
    }

    @Override
    public void joinRoom(WcrClassJoinInfo joinInfo) {

        // Stored before the null check, so a null argument leaves the field null as well.
        this.mJoinRoomInfo = joinInfo;

        /*判断用户信息*/
        if (this.mJoinRoomInfo == null) {
            logTagE(TAG, "initModules:joinRoomInfo is null");
            if (mView != null) {
                mView.joinRoomFail();
            }
            return;
        }

        /*获取班级类型*/
        if (mJoinRoomInfo.getClassInfo() != null) {
            WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
            mClasstype = classInfo.getClasstype();
            logTag(TAG,"joinRoom ---> Classtype = " + mClasstype);
            logTag(TAG,"joinRoom ---> ClassState = " + classInfo.getClassState());
        }

        if (mLargeClassRoomActivity == null) {
            logTagE(TAG, "initModules:mLargeClassRoomActivity is null");
            if (mView != null) {
                mView.joinRoomFail();
            }
            return;
        }

        /*初始化房间参数*/
        Room.RoomBuilder builder = new Room.RoomBuilder();
        mRoom = (WcrLiveRoom) builder.setContext(mLargeClassRoomActivity)//上下文
                .setJoinInfo(mJoinRoomInfo) //设置房间进入参数
                .excludeDocument()
                .excludeDoodle().build();

        initModules();

        // Entry is asynchronous; on success the context and room config are cached, and the
        // connect, command-maximum, stop-talk and online-offset thresholds are copied for the
        // online-count logic.
        mRoom.enter(result -> {
            if (result.getCode() == 0) {
                mWcrContext = mRoom.getWcrContext();
                mRoomLevelConfigInfo = mWcrContext.getRoomConfigInfo();
                // toString() is called on the config directly, so a successful entry is expected
                // to carry one.
                logTag(TAG, "mRoomLevelConfigInfo = " + mRoomLevelConfigInfo.toString());

                mListNewPullBean = mRoomLevelConfigInfo.getNew_pull_list();
                mLargeStopConnectStudent = mRoomLevelConfigInfo.getLarge_stop_connect_student();
                mLargeCommandMaxStudent = mRoomLevelConfigInfo.getLarge_command_max_student();
                mLargeStopTalkStudent = mRoomLevelConfigInfo.getLarge_stop_talk_student();
                mLargeOnlineNums = mRoomLevelConfigInfo.getLarge_online_nums();

                // With a null or empty line list, entry logs and returns before joinRoomSuccess
                // and setVideoLinesInfo are called.
                if (mListNewPullBean == null) {
                    logTag(TAG, "get cloud config cdn list size 0");
                    return;
                }

                int cdnSize = mListNewPullBean.size();
                if (cdnSize <= 0) {
                    logTag(TAG, "get cloud config cdn list size 0");
                    return;
                }

                for (int i = 0; i < cdnSize; i++) {
                    mListLinesCdn.add(mListNewPullBean.get(i).getUrl());
                    logTag(TAG, "cdNS:" + mListNewPullBean.get(i).getUrl());
                }

                // The view learns of success only after the CDN list is filled, so initTM, which
                // runs on later play-user callbacks, can find lines.
                if (mView != null) {
                    mView.joinRoomSuccess(mRoom);
                }

                if (mView != null) {
                    mView.setVideoLinesInfo(mListNewPullBean);
                }

                logTag(TAG, "get cloud config success");
            } else {
                if (mView != null) {
                    mView.joinRoomFail();
                    mView.showConfigInfoFail();
                }
                logTagE(TAG, "get cloud config failed" + result.getInfo());
                // On failure the view shows the failure and the join result is reported with code
                // 1004 and the server's info text.
                Reporter.getInstance().reportJoinRoomRet(mLargeClassRoomActivity, 1004, result.getInfo());
            }
        });
    }

    @Override
    public void loginStateChanged(int state) {
        if (mLargeClassRoomActivity != null) {
            // Formatting with Locale.ENGLISH keeps the digits ASCII on any device locale; for
            // example, state 3 becomes "state-3".
            String text = String.format(Locale.ENGLISH, "state-%d", state);
            Reporter.getInstance().reportTipInfo(mLargeClassRoomActivity, "5", text);
        }
    }

    @Override
    public void onDestroy() {

        logTag(TAG, "LargeClassRoomPresenter is destroy");

        /*对播放器资源进行释放*/
        if (mLargeClassRoomActivity != null) {
            PlayerManagerUtil.getInstance(mLargeClassRoomActivity).release();
        }

        destroyTMPlayer();

        if (mLargeClassRoomTALLivePlayerListener != null) {
            mLargeClassRoomTALLivePlayerListener = null;
        }

        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }

            if (mLianMaiRunnable != null) {
                mHandler.removeCallbacks(mLianMaiRunnable);
                mLianMaiRunnable = null;
            }

            if (mAutoFinishRunnable != null) {
                mHandler.removeCallbacks(mAutoFinishRunnable);
                mAutoFinishRunnable = null;
            }

            mHandler = null;
        }

        if (mQuestionWrapper != null) {
            mQuestionWrapper.uninit();
            mQuestionWrapper = null;
        }

        if (mRecordingViewModel != null) {
            mRecordingViewModel = null;
        }

        if (mPlayingViewModel != null) {
            mPlayingViewModel = null;
        }

        if (mRoomViewModel != null) {
            mRoomViewModel = null;
        }

        if (mOnlineUserViewModel != null) {
            mOnlineUserViewModel = null;
        }

        if (mStreamTalkViewModel != null) {
            mStreamTalkViewModel = null;
        }

        clearAllStreamId();
        mStreamIdMap = null;

        mView = null;
        mLargeClassRoomActivity = null;

        if (mJoinRoomInfo != null) {
            mJoinRoomInfo = null;
        }

        if (mRoom != null) {
            mRoom.leave();
            mRoom.destroy();
        }
        mRoom = null;
    }

    @Override
    public void onStart() {

        logTag(TAG, "LargeClassRoomPresenter is onStart");

        // Playback resumes only when a player exists, has a current line and a teacher stream was
        // added; the full-screen loading shown here is hidden by the first-packet status.
        if (mScreenTMPlayer != null && mScreenTMPlayer.getCurrentLineInfo() != null && isAddStreamAndPlaying) {
            playTMPlayer();
            if (mView != null) {
                mView.fullScreenLoadingShow(true);
            }
        }

        // Any sign-in dialog left open is closed when the screen starts again.
        if (mToSignInFragmentDialog != null && mToSignInFragmentDialog.isVisible()) {
            mToSignInFragmentDialog.dismiss();
        }
    }

    @Override
    public void onStop() {

        logTag(TAG, "LargeClassRoomPresenter is onStop");

        // Pairs with onStart: the TM player stops while the screen is hidden and is played again
        // in onStart.
        stopTMPlayer();
    }

    @Override
    public void playDocumentViewVideo(TextureView textureView) {
        if (mView == null) {
            return;
        }

        if (mPlayingViewModel == null) {
            logTagE(TAG, "mPlayingViewModel == null");
            return;
        }

        // Passes 0 as the second argument when the video is full screen and 1 otherwise; with no
        // courseware URL nothing plays.
        if (!TextUtils.isEmpty(streamCoursewareUrl)) {
            if (isVideoFullScreen) {
                mPlayingViewModel.startPlaying(textureView, 0, streamCoursewareUrl);
            } else {
                mPlayingViewModel.startPlaying(textureView, 1, streamCoursewareUrl);
            }
        } else {
            logTagE(TAG, "streamCoursewareUrl == null");
        }
    }

    @Override
    public void playTMPlayer() {
        if (mScreenTMPlayer != null) {
            mScreenTMPlayer.play();
        }
    }

    @Override
    public void playTeacherSdkVideo(TextureView textureView) {

        if (mView == null) {
            return;
        }

        if (mPlayingViewModel == null) {
            logTagE(TAG,"mPlayingViewModel == null");
            return;
        }

        // Unlike the courseware stream, the teacher stream always passes 1 as the second argument.
        if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
            mPlayingViewModel.startPlaying(textureView, 1, streamTeacherOneselfUrl);
        } else {
            logTagE(TAG,"streamTeacherOneselfUrl == null");
        }
    }

    @Override
    public boolean prePareLocalVideo(TextureView textureView) {

        // Returns false without starting anything when the recording model or view is missing,
        // which makes startVideoCall abort before the call flag is set.
        if (mRecordingViewModel == null || mView == null) {
            logTag(TAG, "prePareLocalVideo is faild");
            return false;
        }

        // Preview is started before publishing, and stopVideoCall stops them in the reverse order.
        mRecordingViewModel.startPreview(textureView, 1);
        mRecordingViewModel.startPublish();
        logTag(TAG, "prePareLocalVideo is success");
        return true;
    }

    @Override
    public void refresh() {

        if (mRoom != null) {

            // The player is destroyed first so that initTM, which only creates a player when the
            // field is null, builds a new one when the teacher stream is added after re-entry.
            destroyTMPlayer();

            // refreshSuccess is shown as soon as the leave succeeds; the re-entry is started
            // without a callback, so its own outcome is not reported here.
            mRoom.leaveWithDestroyStream(result -> {
                if (result.getCode() == 0) {
                    mRoom.enter();
                    if (mView != null) {
                        mView.refreshSuccess();
                    }
                } else {
                    if (mView != null) {
                        mView.refreshFailed();
                    }
                }
            });
        }
    }

    @Override
    public void sendHandUp(boolean isSelect) {

        if (mStreamTalkViewModel == null) {
            logTagE(TAG, "sendHandUp ---> mStreamTalkViewModel is null");
            return;
        }

        // true raises the hand and false lowers it; the outcome only comes back as a log line in
        // the stream-talk listener.
        if (isSelect) {
            mStreamTalkViewModel.handup();
        } else {
            mStreamTalkViewModel.stopHandup();
        }
    }

    @Override
    public void setChatViewListener(ChatView chatView) {
        if (chatView != null) {
            // Each callback calls super first, then forwards: login state to the reporter and the
            // notice and mute state to the view.
            chatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG,"loginStateChanged == " + state);
                    LargeClassRoomPresenter.this.loginStateChanged(state);
                }

                @Override
                public void noticeNotify(String message) {
                    super.noticeNotify(message);

                    if (mView != null) {
                        mView.noticeNotify(message);
                    }
                }

                @Override
                public void unspeakState(boolean isCantSpeak) {
                    super.unspeakState(isCantSpeak);

                    if (mView != null) {
                        mView.unspeakState(isCantSpeak);
                    }
                }
            });
        }
    }

    @Override
    public void setIsVideoFullScreen(boolean isVideoFullScreen) {
        this.isVideoFullScreen = isVideoFullScreen;
    }

    @Override
    public void setTMURL() {

        // Chooses the player's line list: full screen and not in a call picks the teacher list
        // when the teacher is on the platform, or the courseware list otherwise; in a call, or
        // when not full screen, the full-screen main list is used.
        if (isVideoFullScreen) {
            if (!isLianMaiState) {
                if (isTeacherOnPlatForm) {
                    mListLinesTM = mListLinesTeacher;
                } else {
                    mListLinesTM = mListLinesCourseware;
                }
            } else {
                mListLinesTM = mListLinesFullScreen;
            }
        } else {
            mListLinesTM = mListLinesFullScreen;
        }

        // Reference comparison: the player is handed a new list only when a different one of the
        // three lists is chosen.
        if (mListLastLinesTM != mListLinesTM) {
            if (mScreenTMPlayer != null) {
                mScreenTMPlayer.setLineInfoList(mListLinesTM);
            }
            mListLastLinesTM = mListLinesTM;
        }
    }

    @Override
    public void stopDocumentViewVideo() {
        if (mView == null) {
            return;
        }

        if (mPlayingViewModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(streamCoursewareUrl)) {
            mPlayingViewModel.stopPlaying(streamCoursewareUrl);
        }
    }

    @Override
    public void stopTMPlayer() {
        if (mScreenTMPlayer != null) {
            mScreenTMPlayer.stop();
        }
    }

    @Override
    public void stopTeacherSdkVideo() {

        if (mView == null) {
            return;
        }

        if (mPlayingViewModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
            mPlayingViewModel.stopPlaying(streamTeacherOneselfUrl);
        }
    }


    @Override
    public void switchLine(int position) {
        // The index is recorded even during a call, but the line only changes outside one; the
        // position must be within mListLinesTM or get throws, and the loading shown here is
        // cleared on the first packet.
        currentLineIndex = position;
        if (!isVideoCallStatus()) {
            mView.showMainSurfaceView();
            mView.showOrHideLoading(true);
            if (mScreenTMPlayer != null) {
                mScreenTMPlayer.manualChangeLine(mListLinesTM.get(position));
            }

            currentLineIndex = position;
        }
    }

    /**
     * 开始连麦
     */
    private void beginVideoCall() {
        // A missing permission triggers a permission request and a toast inside the check, so no
        // extra handling is needed here.
        if (isHasLianMaiPermissions()) {
            logTag(TAG, "beginVideoCall = get permission is success");
            if (mView != null) {
                mView.setHandUpCanClick(false);
                mView.fullScreenLoadingShow(true);
            }

            if (!startVideoCall()) {
                return;
            }

            isLianMaiState = true;
            stopTMPlayer();

            if (mView != null) {
                mView.showVideoCallView();
                mView.selectLineBtnEnable(false);
                mView.showToastContent(R.string.liveui_video_call_started_toast);
                mView.startLianMai();
            }
        } else {
            logTagE(TAG, "beginVideoCall = get permission is falid");
        }
    }

    /**
     * 销毁TM播放器
     */
    private void destroyTMPlayer() {
        // The player is stopped before destroy and then set to null, so later play and stop calls
        // do nothing until initTM creates a new one.
        if (mScreenTMPlayer != null) {
            stopTMPlayer();

            mScreenTMPlayer.destroy();
            mScreenTMPlayer = null;
        }
    }

    /**
     * 关闭连麦dialog
     */
    private void dismissLianMaiDialog() {
        // The dialog is left in place while the activity is paused and only dismissed when it is
        // not.
        if (mLargeClassRoomActivity == null) {
            return;
        }

        if (mDialogRequestLianMai != null && mDialogRequestLianMai.isVisible()) {
            if (!mLargeClassRoomActivity.isActivityPause()) {
                mDialogRequestLianMai.dismiss();
            }
        }
    }

    /**
     * 获取stream对应地址
     *
     * @param key
     */
    private String getStreamId(String key) {

        // Returns "" when the map was never created and null when the key is absent, so callers
        // test with TextUtils.isEmpty.
        if (mStreamIdMap != null) {
            return mStreamIdMap.get(key);
        } else {
            return "";
        }
    }

    /**
     * 初始化TM播放器
     *
     * @param user
     */
    private void initTM(WcrUser user) {
        if (mListLinesCdn.isEmpty()) {
            logTagE(TAG, "cdn list is empty");
            return;
        }

        if (mView == null) {
            logTagE(TAG, "mView is null");
            return;
        }

        String userId = user.getUserId();
        // getClassInfo() and getTeacherID() are read without null checks, so both must be present.
        if (!mJoinRoomInfo.getClassInfo().getTeacherID().equals(userId)) {
            return;
        }

        String streamId = user.getStreamId();
        streamCoursewareUrl = user.getScreenStreamUrl();
        streamTeacherOneselfUrl = user.getTeacherStreamUrl();

        // A missing stream id is treated as a join failure.
        if (TextUtils.isEmpty(streamId)) {
            logTagE(TAG, "streamId is null");
            this.mView.joinRoomFail();
            return;
        }

        if (TextUtils.isEmpty(streamCoursewareUrl)) {
            isTeacherOnPlatForm = true;
        } else {
            isTeacherOnPlatForm = false;
        }

        // The lists are cleared and refilled in place, so mListLinesTM and mListLastLinesTM keep
        // pointing at the same list objects.
        mListLinesFullScreen.clear();
        mListLinesCourseware.clear();
        mListLinesTeacher.clear();

        for (int i = 0; i < mListNewPullBean.size(); i++) {
            String line_url = mListNewPullBean.get(i).getUrl();
            String name = "" + mListNewPullBean.get(i).getLineid();
            String supplier = "" + mListNewPullBean.get(i).getSupplier();

            // replaceAll treats its second argument as a replacement pattern, so a dollar sign or
            // backslash in a stream id is interpreted rather than copied.
            String newLineUrl = line_url.replaceAll("\\{sid\\}", streamId);
            logTag(TAG, "initVideo:" + newLineUrl);
            LineInfo lineInfo = new LineInfo(newLineUrl, name, supplier);
            mListLinesFullScreen.add(lineInfo);

            String newLineUrlScreen = line_url.replaceAll("\\{sid\\}", streamCoursewareUrl);
            LineInfo lineInfoScreen = new LineInfo(newLineUrlScreen, name, supplier);
            mListLinesCourseware.add(lineInfoScreen);
            String newLineUrlTearther = line_url.replaceAll("\\{sid\\}", streamTeacherOneselfUrl);
            LineInfo lineInfoTeather = new LineInfo(newLineUrlTearther, name, supplier);
            mListLinesTeacher.add(lineInfoTeather);
        }

        // First creation picks the list before creating the player, enables automatic line
        // changes, turns off buffer reporting and sends the two init reports; later calls re-pick
        // the list and resend the line info to the view.
        if (mScreenTMPlayer == null) {
            setTMURL();
            mScreenTMPlayer = mView.createTMPlayer(mListLinesTM);
            if (mScreenTMPlayer != null) {
                /********当前线路播报断异常开启自动切换线路；********/
                mScreenTMPlayer.setAutoChangeLineEnable(true);
                mScreenTMPlayer.setBufferReportEnable(false);
            }

            if (mLargeClassRoomActivity != null) {
                Reporter.getInstance().reportTMInit(mLargeClassRoomActivity, "av_init", "tm");
                Reporter.getInstance().reportTMInit(mLargeClassRoomActivity, "av_init_ret", "tm");
            }


        } else {
            if (mScreenTMPlayer != null) {
                setTMURL();
                mScreenTMPlayer.setAutoChangeLineEnable(true);
            }
            mView.setVideoLinesInfo(mListNewPullBean);
        }
    }

    /**
     * 初始化房间各模块, 并初始化房间各模块回调
     */
    private void initModules() {
        // Order matters: setListeners dereferences the view models that initViewModel fetches, and
        // initWrapper needs mJoinRoomInfo, which joinRoom already set.
        initViewModel();
        initWrapper();
        setListeners();
    }

    /**
     * 初始化各模块
     */
    private void initViewModel() {
        // Without a room, joining is reported as failed and no view models are fetched.
        if (null == mRoom) {
            if (mView != null) {
                mView.joinRoomFail();
            }
            logTagE(TAG, "room is null");
            return;
        }
        mPlayingViewModel = mRoom.getViewModel(PlayingViewModel.class);/*播放模块*/
        mRecordingViewModel = mRoom.getViewModel(RecordingViewModel.class);/*推流模块*/
        mOnlineUserViewModel = mRoom.getViewModel(OnlineUserViewModel.class);/*在线用户模块*/
        mRoomViewModel = mRoom.getViewModel(RoomViewModel.class);/*房间模块*/
        mStreamTalkViewModel = mRoom.getViewModel(StreamTalkViewModel.class);/*连麦模块*/
        mRoomKitViewModel = mRoom.getViewModel(RoomKitViewModel.class);/*签到&计时器模块*/
    }

    /**
     * 初始化各个控件
     */
    private void initWrapper() {
        //初始化答题卡控件
        if (mView != null){
            // The view is expected to call back into initQuestionViewWrapper with its web view.
            mView.initQuestionViewWrapper();
        }
    }

    /**
     * 判断是否有连麦权限
     */
    private boolean isHasLianMaiPermissions() {
        // Has side effects: when permission is missing, it requests it and shows a toast before
        // returning false; with no view it returns false.
        if (mView != null) {
            if (mView.isHasLianMaiPermissions()) {
                logTag(TAG, "isHasLianMaiPermissions = get permission is success");
                return true;
            } else {
                logTagE(TAG, "isHasLianMaiPermissions = get permission is falid");
                mView.requestPermissions();
                mView.showToastContent(R.string.liveui_authorize_toast_hint);
                return false;
            }
        }
        logTagE(TAG, "isHasLianMaiPermissions = mView is null");
        return false;
    }

    /**
     * 是否正处于连麦状态
     *
     * @return
     */
    private boolean isVideoCallStatus() {
        return isVideoCallStatus;
    }

    /**
     * 判断教师是否加入
     *
     * @param user
     */
    private void judgeTeacherJoin(WcrUser user) {
        logTag(TAG, "judgeTeacherJoin");

        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
        if (classInfo != null) {
            if (classInfo.getTeacherID().equals(user.getUserId())) {
                isTeacherOnline = true;
                mView.setQuestionLayoutHideOrVisible(false);

                if (classInfo.getClassState() != ClassStatus.CLASS_PREPARE) {
                    mView.setPrepareHint("");
                }

                if (classInfo.getClassState() == ClassStatus.CLASS_ONGOING) {
                    mView.fullScreenLoadingShow(false);
                }

                if (mScreenTMPlayer != null) {
                    mScreenTMPlayer.setAutoChangeLineEnable(true);
                }
            }
        }
    }

    /**
     * 判断教师是否离开
     */
    private void judgeTeacherLeave(WcrUser user) {
        logTag(TAG, "judgeTeacherLeave");

        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();

        if (classInfo.getTeacherID().equals(user.getUserId())) {
            isTeacherOnline = false;

            mView.setPrepareHint("老师已离开教室，请稍候");
            mView.fullScreenLoadingShow(true);
            mView.hideTipPop();

            if (mScreenTMPlayer != null) {
                mScreenTMPlayer.setAutoChangeLineEnable(false);//关闭直播自动切换线路
            }
        }
    }

    /**
     * Both helpers route through the shared LiveRoomManager logger, as info and error
     * respectively.
     */
    private void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }

    private void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    /**
     * 播放老师视频
     *
     * @param user
     */
    private void playTeacherVideo(WcrUser user) {

        String streamId = user.getStreamId();
        if (TextUtils.isEmpty(streamId)) {
            logTagE(TAG, "streamId is null");
            if (mView != null) {
                mView.joinRoomFail();
            }
            return;
        }


        if (!isVideoCallStatus()) {
            /*直播状态*/
            if (TextUtils.isEmpty(getStreamId(MAIN_STREAM)) && !isVideoFullScreen) {
                /*流地址为空且不处于全屏*/
                playTMPlayer();
                if (mView != null) {
                    isAddStreamAndPlaying = true;
                    mView.selectLineBtnEnable(true);
                    mView.setSelectedLinePosition(0);
                }
            }
            putStreamId(MAIN_STREAM, streamId);
            putStreamId(SCREEN_STREAM, streamCoursewareUrl);
            putStreamId(TEACHER_STREAM, streamTeacherOneselfUrl);

        } else {
            /*连麦状态*/
            putStreamId(MAIN_STREAM, streamId);
            putStreamId(SCREEN_STREAM, streamCoursewareUrl);
            putStreamId(TEACHER_STREAM, streamTeacherOneselfUrl);
            if (!isVideoFullScreen) {
                processAddStreamChanged();
            }
        }

        if (mView != null) {
            mView.setTeacherOnPlatformState(isTeacherOnPlatForm);
        }
    }

    /**
     * 处理流变化
     */
    private void processAddStreamChanged() {

        if (mView == null) {
            logTagE(TAG, "Even the wheat is faild");
            return;
        }

        /*隐藏直播视频*/
        mView.goneMainSurfaceView();

        if (mView.isTeacherOnPlatform()) {
            if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
                mView.playTeacherSDKVideo();
                mView.updateTeacherOnPlatformView();
            }

            if (mPlayingViewModel != null) {
                mPlayingViewModel.stopPlaying(streamCoursewareUrl);
            }
        } else {
            mView.fullScreenLoadingShow(true);

            // This branch uses mPlayingViewModel without a null check, so it expects the view
            // models to be present.
            mPlayingViewModel.stopPlaying(streamTeacherOneselfUrl);
            mPlayingViewModel.stopPlaying(streamCoursewareUrl);

            mView.updateTeacherOnPlatformView();

            if (mHandler == null) {
                mHandler = new Handler();
            }

            /*延迟200毫秒后播放*/
            mHandler.postDelayed(() -> {
                if (mView != null) {
                    mView.playTeacherSDKVideo();
                    mView.playDocumentViewVideo();
                    mView.fullScreenLoadingShow(false);
                }
            }, 200);
        }
    }

    /**
     * 收到教师ping，超时未再收到则断开连麦
     */
    private void processPingMsg() {

        if (isHasLianMaiPermissions()) {
            if (mHandler != null) {
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
            } else {
                mHandler = new Handler();
            }

            mHandler.postDelayed(mRunnable, getlianMaiPromptTime() * 1000);

            mHandler.postDelayed(() -> {
                if (mStreamTalkViewModel != null) {
                    mStreamTalkViewModel.sendStreamTalkerToTeacher(true);
                }
            }, 1000);
        } else {
            // If the permission was lost mid-call, the call is hung up instead of renewed.
            hangUpVideoCall();

            logTagE(TAG, "processPingMsg = get permission is falid");
        }
    }

    /**
     * 存储StreamId
     *
     * @param stream_name   通道名字
     * @param stream_params 对应串码
     */
    private void putStreamId(String stream_name, String stream_params) {
        // The map is created on first write; clearAllStreamId empties it but keeps the instance.
        if (mStreamIdMap == null) {
            mStreamIdMap = new HashMap<>();
        }
        mStreamIdMap.put(stream_name, stream_params);
    }

    /**
     * 老师申请学生Dialog
     *
     * @param isAdmit
     */
    private void requestVideoCallDialog(boolean isAdmit) {

        if (!isAdmit) {
            logTag(TAG, "requestVideoCallDialog : requestGrant is false");
            beginVideoCall();
            return;
        }

        if (mLargeClassRoomActivity == null) {
            logTag(TAG, "requestVideoCallDialog : LargeClassRoomActivity is null");
            return;
        }


        if (mHandler == null) {
            mHandler = new Handler();
        }

        final int lianMaiPromptTime = getlianMaiPromptTime();


        mDialogRequestLianMai = new PopLianMaiTimerDialog();
        // Either answer first removes the pending auto-refusal so it cannot dismiss the dialog or
        // report a second time; agreeing starts the call, and refusing re-enables hand-up and
        // rejects the request.
        mDialogRequestLianMai.setResultLister((isCanLianMai) -> {
            /*移除自动拒绝Runnable*/
            if (mLianMaiRunnable != null) {
                mHandler.removeCallbacks(mLianMaiRunnable);
            }

            if (isCanLianMai) {
                beginVideoCall();
                logTag(TAG, "lianmaiDialog is agree");
                Reporter.getInstance().reportResponseLianMain(mLargeClassRoomActivity, true, false, System.currentTimeMillis() - teacherRequestLianMainTime);
            } else {
                mView.setHandUpCanClick(true);
                if (mStreamTalkViewModel != null) {
                    mStreamTalkViewModel.rejectStreamTalk();
                }

                logTag(TAG, "lianmaiDialog is refuse");
                Reporter.getInstance().reportResponseLianMain(mLargeClassRoomActivity, false, false, System.currentTimeMillis() - teacherRequestLianMainTime);
            }
        });
        mDialogRequestLianMai.setHitText(mLargeClassRoomActivity.getString(R.string.liveui_fc_sure_authorize_stream));
        mDialogRequestLianMai.setOkTitle(mLargeClassRoomActivity.getString(R.string.liveui_agree));
        mDialogRequestLianMai.setCancelTitle(mLargeClassRoomActivity.getString(R.string.liveui_disAgree));
        mDialogRequestLianMai.setModelDialog(true);
        mDialogRequestLianMai.setCountTime(lianMaiPromptTime);

        if (!mDialogRequestLianMai.isVisible()) {
            mDialogRequestLianMai.showDialog(mLargeClassRoomActivity, "lianmai");
        }
        // The request time is taken after the dialog is shown, and the reported response latency
        // is measured from it.
        teacherRequestLianMainTime = System.currentTimeMillis();

        /*播放requestVideoCallDialog音频*/
        PlayerManagerUtil.getInstance(mLargeClassRoomActivity).play(R.raw.liveui_sound_message, false, null); //播放提示音
        logTag(TAG, "lianmaiDialog is show");

        mHandler.postDelayed(mLianMaiRunnable, lianMaiPromptTime * 1000); //requestVideoCallDialog过期自动拒绝

    }

    /**
     * 设置各监听
     */
    private void setListeners() {

        // Without a room, joining is reported as failed and no listener is registered.
        if (null == mRoom) {
            if (mView != null) {
                mView.joinRoomFail();
            }
            logTagE(TAG, "room is null");
            return;
        }

        mRoom.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int count) {
                super.beforeLeave(count);
                // When beforeLeave reports a count of 1, the TM player is destroyed and the view
                // is forced to exit.
                if (count == 1) {
                    destroyTMPlayer();

                    if (mView != null) {
                        mView.forceExit();
                    }
                }
            }
        });

        mPlayingViewModel.addListener(new PlayingViewModel.SimpleListener() {

            /*播放成功*/
            @Override
            public void onPlaying(WcrUser wcrUser) {
                super.onPlaying(wcrUser);
                // A successful pull through PlayingViewModel marks pulling active and hides
                // full-screen loading.
                isPullFlow = true;
                if (mView != null) {
                    mView.fullScreenLoadingShow(false);
                }
            }

            /*播放停止*/
            @Override
            public void onPlayStop(WcrUser wcrUser) {
                super.onPlayStop(wcrUser);
                isPullFlow = false;
            }

            /*播放用户*/
            @Override
            public void onPlayUserAdd(WcrUser wcrUser) {
                super.onPlayUserAdd(wcrUser);

                // For the teacher actor, the online flag is set; initTM must run before
                // playTeacherVideo because it fills the stream URLs and the player that
                // playTeacherVideo uses.
                if (KActorType.equals(wcrUser.getActorType())) {
                    isTeacherOnline = true;
                }

                initTM(wcrUser);
                playTeacherVideo(wcrUser);
            }

            /*播放音频*/
            @Override
            public void onPlayUserAudioStatusChanged(WcrUser wcrUser, boolean b) {
                super.onPlayUserAudioStatusChanged(wcrUser, b);

                if (mView != null) {
                    mView.onPlayUserAudioStatusChanged(wcrUser);
                }
            }

            /*离开用户*/
            @Override
            public void onPlayUserRemove(WcrUser wcrUser) {
                super.onPlayUserRemove(wcrUser);

                if (KActorType.equals(wcrUser.getActorType())) {
                    isTeacherOnline = false;
                }

                // Outside a call only the main surface and TM player stop; inside a call the call
                // views hide and the call ends.
                if (!isVideoCallStatus()) {
                    /*直播状态*/
                    stopTMPlayer();
                    mView.goneMainSurfaceView();
                } else {
                    /*停止老师画面*/
                    mView.hideLianMaiRelatedVideoView();
                    /*停止连麦*/
                    stopVideoCall();
                }

                mView.fullScreenLoadingShow(true);
                // Clearing the stream ids lets the next teacher add restart TM playback in
                // playTeacherVideo, and resetting isAddStreamAndPlaying stops onStart from
                // resuming a removed stream.
                clearAllStreamId();
                mView.setQuestionLayoutHideOrVisible(false);
                mView.selectLineBtnEnable(false);
                isAddStreamAndPlaying = false;
            }

            /*拉流用户视频*/
            @Override
            public void onPlayUserVideoStatusChanged(WcrUser wcrUser, boolean b) {
                super.onPlayUserVideoStatusChanged(wcrUser, b);
                if (mView != null) {
                    mView.onPlayUserVideoStatusChanged(wcrUser);
                }
            }

            /*老师音频变化*/
            @Override
            public void onPlayUserVolume(WcrUser wcrUser, int i) {
                super.onPlayUserVolume(wcrUser, i);

                if (mView != null) {
                    // Raw volume is reduced to an icon level by translateSoundLevel.
                    mView.setTeacherSoundIcon(translateSoundLevel(i));
                }
            }
        });

        /*推流监听*/
        mRecordingViewModel.addListener(new RecordingViewModel.SimpleListener() {
            /*推流成功*/
            @Override
            public void onPublishSuccess(String s) {
                super.onPublishSuccess(s);
                if (mWcrContext != null && mView != null) {
                    // Hides the loading shown in beginVideoCall once the local stream is
                    // published, and shows the student's name from the join info.
                    mView.fullScreenLoadingShow(false);

                    mView.setStudentName(mWcrContext.getClassJoinInfo().getUser().getUserName());
                }
            }

            @Override
            public void onAudioVolumeChange(int i) {
                super.onAudioVolumeChange(i);
                if (mView != null) {
                    mView.setStudentSoundIcon(translateSoundLevel(i));
                }
            }

        });

        mOnlineUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser wcrUser) {
                super.onUserJoined(wcrUser);
                logTag(TAG, "onUserJoined");

                judgeTeacherJoin(wcrUser);
            }

            @Override
            public void onUserLeft(WcrUser wcrUser) {
                super.onUserLeft(wcrUser);
                logTag(TAG, "onUserLeft");

                judgeTeacherLeave(wcrUser);
            }

            @Override
            public void onUserStatusChanged(WcrUser wcrUser, int status) {
                super.onUserStatusChanged(wcrUser, status);
                // Status 1 is handled like a join and status 0 like a leave; other values only
                // reach the super call.
                if (status == 1) {
                    logTag(TAG, "onUserStatusChanged == STATUS_ONLINE");
                    judgeTeacherJoin(wcrUser);
                } else if (status == 0) {
                    logTag(TAG, "onUserStatusChanged == STATUS_OFFLINE");
                    judgeTeacherLeave(wcrUser);
                }
            }

            @Override
            public void onlineCountChanged(int onlineCount) {
                super.onlineCountChanged(onlineCount);

                // Real count is the reported count minus the configured offset; for example, 105
                // minus 5 gives 100.
                mRealOnlineNumber = onlineCount - mLargeOnlineNums;

                if (isFirstGetPeopleCount) {
                    // Runs only once both the real count and the configured maximum are positive;
                    // until then each update retries.
                    if (mRealOnlineNumber > 0 && mLargeCommandMaxStudent > 0) {
                        isFirstGetPeopleCount = false;

                        if (mRoom != null) {
                            mRoom.setLargeClassPeopleCount(mRealOnlineNumber);
                        }

                        // For class types 1 and 6 only: if the real count exceeds the maximum, for
                        // example 100 over 80, a room-full toast shows and the activity finishes
                        // 2000 ms later.
                        if (mClasstype == 1 || mClasstype == 6) {
                            if (mRealOnlineNumber > mLargeCommandMaxStudent) {
                                if (mView != null) {
                                    logTag(TAG,"mRealOnlineNumber = " + mRealOnlineNumber + "---- mLargeCommandMaxStudent = " + mLargeCommandMaxStudent);
                                    mView.showToastContent("教室人满了，请稍后重试");
                                }

                                if (mHandler == null) {
                                    mHandler = new Handler();
                                }

                                mHandler.postDelayed(mAutoFinishRunnable, 2000);
                            }
                        }
                    }
                }

                boolean isCanChat;
                // Chat is disabled once the real count exceeds the stop-talk threshold; for
                // example, with a threshold of 50, a count of 51 disables it and 50 keeps it.
                if (mRealOnlineNumber > mLargeStopTalkStudent) {
                    isCanChat = false;
                } else {
                    isCanChat = true;
                }

                if (mView != null) {
                    mView.isCanChat(isCanChat);
                    // The view is given the raw reported count, not the offset-adjusted one.
                    mView.setMemberCount(onlineCount);
                    // The hand-up icon is hidden when both counts are positive and the room
                    // exceeds the stop-connect threshold; otherwise it follows the teacher's last
                    // enableHandup value.
                    if (mRealOnlineNumber > 0 && mLargeStopConnectStudent > 0 && mRealOnlineNumber > mLargeStopConnectStudent) {
                        mView.showHandUpImg(false);
                    } else {
                        mView.showHandUpImg(enableHandup);
                    }
                }
            }
        });

        mRoomViewModel.addListener(new RoomViewModel.SimpleListener() {
            /*上下课回调监听*/
            @Override
            public void onClassStatusUpdate(int status, String liveUrl, long time) {
                super.onClassStatusUpdate(status, liveUrl, time);

                if (mJoinRoomInfo != null) {
                    ClassStatus mCurrentStatus = mJoinRoomInfo.getClassInfo().getClassState();
                    String statusLogMessage = String.format(Locale.ENGLISH, "status-%d", mCurrentStatus.ordinal());

                    // Status 0 starts the class and sends the line info to the view; status 1 ends
                    // it, publishes an exit record with the join info and business server URL, and
                    // finishes the activity.
                    if (status == 0) {
                        if (mView != null) {
                            mView.startClass(time + "");
                            mView.setVideoLinesInfo(mListNewPullBean);
                        }

                        logTag(TAG, "classStarted:" + time);

                        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START);
                    } else if (status == 1) {
                        if (mView != null) {
                            mView.endClass(time + "");
                        }

                        logTag(TAG, "classEnded:" + time);

                        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
                        exitRoomInfo.setClassJoinInfo(mJoinRoomInfo);
                        // mWcrContext must have been set by a successful room entry before a
                        // class-end status arrives.
                        exitRoomInfo.setBusinessServerUrl(mWcrContext.getUserLevelConfigInfo().getBusinessServerUrl());
                        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END, exitRoomInfo);

                        if (mLargeClassRoomActivity != null) {
                            logTag(TAG, "classEnded ---> finish()");
                            mLargeClassRoomActivity.finish();
                        }
                    }
                }
            }
        });

        //连麦监听，请求当前是否允许连麦
        mStreamTalkViewModel.setListener(new StreamTalkViewModel.SimpleListener() {

            @Override
            public void onRequestStreamTalker(boolean requestGrant, int streamType) {
                super.onRequestStreamTalker(requestGrant, streamType);
                // Requests and end messages both go through teacherAuthorizeMsgs, which branches
                // on the stream type.
                teacherAuthorizeMsgs(requestGrant, streamType);
            }

            @Override
            public void recieveTeacherPing() {
                super.recieveTeacherPing();
                // Pings are only handled during a call; outside one they do nothing.
                if (isVideoCallStatus()) {
                    processPingMsg();
                }
            }

            @Override
            public void enableHandup(boolean bEnable) {
                super.enableHandup(bEnable);
                enableHandup = bEnable;

                if (mView != null) {
                    // Over the stop-connect threshold the icon stays hidden whatever the teacher
                    // sends.
                    if (mRealOnlineNumber > mLargeStopConnectStudent) {
                        mView.showHandUpImg(false);
                    } else {
                        mView.showHandUpImg(bEnable);
                    }
                }

                // When hand-up is disabled, any open call request dialog is closed as well.
                if (!bEnable) {
                    dismissLianMaiDialog();
                }
            }

            @Override
            public void onHandupResult(boolean success) {
                super.onHandupResult(success);
                logTag(TAG, "send doodle_hand up msg is" + success);
            }

            @Override
            public void onCancelHandupResult(boolean success) {
                super.onCancelHandupResult(success);
                logTag(TAG, "send cancel doodle_hand up msg is" + success);
            }

            @Override
            public void onRefreshPlayer() {
                super.onRefreshPlayer();

                // Restarts the TM player on the main surface by stopping and playing it.
                setMainSurfaceViewShowAndPlay();
            }

            @Override
            public void onFloatViewChanged(int offsetX, int offsetY, int rawX, int rawY, int outX, int outY) {
                super.onFloatViewChanged(offsetX, offsetY, rawX, rawY, outX, outY);

                // Float view movements are only forwarded during a call.
                if (isVideoCallStatus()) {
                    if (mView != null) {
                        mView.talkViewChanged(offsetX, offsetY, rawX, rawY, outX, outY);
                    }
                }
            }

        });

        //签到、计时器、问题监听
        mRoomKitViewModel.setListener(new RoomKitViewModel.SimpleListener() {
            @Override
            public void onSign() {
                super.onSign();

                if (mToSignInFragmentDialog != null) {
                    logTag(TAG, "SignIn is success");
                    // dismissAllowingStateLoss lets the dialog close even after the activity has
                    // saved its state.
                    mToSignInFragmentDialog.dismissAllowingStateLoss();

                    if (mLargeClassRoomActivity != null){
                        ToastUtils.show(mLargeClassRoomActivity, "答到成功");
                    }
                }

                isSignIn = true;
            }

            @Override
            public void onNoticeSignIn(int duration) {
                super.onNoticeSignIn(duration);
                showSignInDialog(duration);

            }

            @Override
            public void onReceiveFinishSign() {
                super.onReceiveFinishSign();

                logTag(TAG, "onReceiveFinishSign ---> isSignIn " + isSignIn);

                // When sign-in closes and the student has not signed in, an unsigned state is
                // reported before the dialog is closed.
                if (!isSignIn) {
                    if (mRoomKitViewModel != null) {
                        mRoomKitViewModel.reportUnSign();
                    }
                }
                if (mToSignInFragmentDialog != null && mToSignInFragmentDialog.isVisible()) {
                    mToSignInFragmentDialog.dismiss();
                }
            }

            @Override
            public void onUnSign() {
                super.onUnSign();
                isSignIn = false;
            }

            @Override
            public void onStartQuestionAndAnswer(String questionId, String questionName, int type, String endTime) {
                super.onStartQuestionAndAnswer(questionId, questionName, type, endTime);

                if (mQuestionWrapper != null) {
                    // The join info is passed along with each question so the wrapper has the
                    // class and user context.
                    mQuestionWrapper.startQuestionAndAnswer(questionId, questionName, type, endTime, mJoinRoomInfo);
                }
            }

            @Override
            public void onStopQuestionAndAnswer(int questionId) {
                super.onStopQuestionAndAnswer(questionId);

                if (mQuestionWrapper != null) {
                    mQuestionWrapper.stopQuestionAndAnswer(questionId);
                }
            }

            @Override
            public void onTimer(String status, String title, String content, int time) {
                super.onTimer(status, title, content, time);

                if (mView != null){
                    mView.onTimerCommand(status, title, content, time);
                }
            }
        });
    }

    /**
     * 停止连麦，进入直播模式
     */
    private void setMainSurfaceViewShowAndPlay() {

        // Stops and then plays the TM player to restart it on the main surface; the view may be
        // null here while the player calls still run.
        if (mView != null) {
            mView.showMainSurfaceView();
        }

        stopTMPlayer();
        playTMPlayer();

    }

    /**
     * 展示菊花加载
     */
    private void showPlayingLoading() {

        // Loading shows only if buffering is still on 500 ms later; a stall that ends first clears
        // isStartBuffer through StopBuffering, so nothing appears.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        mHandler.postDelayed(() -> {
            if (isStartBuffer) {
                if (mView != null) {
                    mView.showOrHideLoading(true);
                }
            }
        }, 500);

    }

    /**
     * 显示签到Dialog
     *
     * @param duration
     */
    private void showSignInDialog(int duration) {

        // No dialog is shown while the activity is paused; the sign-in request is dropped, not
        // queued.
        BaseActivity activity = mLargeClassRoomActivity;
        if (activity == null) {
            return;
        }

        if (activity.isActivityPause()) {
            return;
        }

        // One dialog instance is reused: it is shown if hidden, its duration is refreshed, and its
        // callbacks are set again on every notice.
        if (mToSignInFragmentDialog == null) {
            mToSignInFragmentDialog = new ToSignInFragmentDialog();
        }

        if (!mToSignInFragmentDialog.isVisible()) {
            mToSignInFragmentDialog.show(mLargeClassRoomActivity, "signin");
        }

        mToSignInFragmentDialog.updateData(duration);

        mToSignInFragmentDialog.setSignInInterface(new ToSignInFragmentDialog.SignInInterface() {
            @Override
            public void onClickSignIn() {
                if (mRoomKitViewModel != null) {
                    mRoomKitViewModel.signIn();
                }
            }

            @Override
            public void onTimeOut() {
                // A timeout is recorded as not signed and reported at once, separately from the
                // report made when sign-in closes.
                isSignIn = false;
                logTag(TAG, "onTimeOut ---> ");
                if (mRoomKitViewModel != null) {
                    mRoomKitViewModel.reportUnSign();
                }
            }
        });
    }

    /**
     * 同意连麦，初始状态
     *
     * @return
     */
    private boolean startVideoCall() {

        logTag(TAG, "startVideoCall is init");

        /*开启本地音视频预览和发布*/
        if (!mView.prePareLocalVideo()) {
            return false;
        }

        /*播放老师视频*/
        if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
            mView.playTeacherSDKVideo();
        }

        /*播放课件视频*/
        if (!TextUtils.isEmpty(streamCoursewareUrl)) {
            mView.playDocumentViewVideo();
        }

        /*设置连麦状态*/
        isVideoCallStatus = true;

        return true;
    }

    /**
     * 关闭视频通话及老师视频
     */
    private void stopVideoCall() {
        isLianMaiState = false;
        if (mView != null) {
            mView.setIsLianMaiState(false);
            mView.hideLianMaiRelatedVideoView();
        }

        if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
            if (mPlayingViewModel != null) {
                mPlayingViewModel.stopPlaying(streamTeacherOneselfUrl);
            }
        }

        if (!TextUtils.isEmpty(streamCoursewareUrl)) {
            if (mPlayingViewModel != null) {
                mPlayingViewModel.stopPlaying(streamCoursewareUrl);
            }
        }

        if (mRecordingViewModel != null) {
            mRecordingViewModel.stopPublish();
            mRecordingViewModel.stopPreview();
        }

        isVideoCallStatus = false;
    }

    /**
     * 处理老师连麦申请/结束连麦消息
     *
     * @param requestGrant
     * @param streamType
     */
    private void teacherAuthorizeMsgs(boolean requestGrant, int streamType) {
        /*清空准备提示*/
        if (mView != null) {
            mView.setPrepareHint("");
        }

        logTag(TAG, "teacherAuthorizeMsgs : requestGrant = " + requestGrant + " --- streamType = " + streamType);

        if (streamType == 0) {
            /*结束连麦*/
            isLianMaiState = false;
            // The ping timeout is removed so it cannot end the next call or run after the call is
            // gone.
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            /*停止连麦流程, 显示直播视图*/
            stopVideoCall();
            setMainSurfaceViewShowAndPlay();

            /*关闭requestVideoCallDialog*/
            dismissLianMaiDialog();

            if (mView != null) {
                mView.endLianMai();
                mView.cancelHandUpAnimator();
                mView.selectLineBtnEnable(true);
                mView.setHandUpCanClick(true);
            }

            if (mLargeClassRoomActivity != null) {
                Reporter.getInstance().reportLianMaiRet(mLargeClassRoomActivity);
            }

        } else if (streamType == 3) {

            // In a crowded room the request is ignored; for example, 60 students over a threshold
            // of 50 skips the dialog.
            if (mRealOnlineNumber > mLargeStopConnectStudent) {
                return;
            }

            if (isHasLianMaiPermissions()) {
                requestVideoCallDialog(requestGrant);
            }
        }
    }

    /**
     * 转换为声音等级
     *
     * @return
     */
    private int translateSoundLevel(int soundLevel) {
        int tempSoudLevel = soundLevel / 20;
        return tempSoudLevel;
    }

    /**
     * 修改线路UI
     */
    private void updateVideoLineInfoUi() {
        if (mScreenTMPlayer != null) {
            LineInfo lineInfo = mScreenTMPlayer.getCurrentLineInfo();
            if (lineInfo != null) {
                String url = lineInfo.getUrl();

                for (int i = 0; i < mListLinesTM.size(); i++) {
                    if (mListLinesTM.get(i).getUrl().equals(url)) {
                        mView.setSelectedLinePosition(i);
                        currentLineIndex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 清空streamId
     */
    private void clearAllStreamId() {

        if (mStreamIdMap != null) {
            mStreamIdMap.clear();
        }
    }

    /**
     * TM播放器回调
     */
    public class LargeClassRoomTALLivePlayerListener implements TALLivePlayerListener {

        private LargeClassRoomTALLivePlayerListener() {
        }

        @Override
        public void onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent talConstEvent, ITALLivePlayer.PlayerAutoChangeLineReason... playerAutoChangeLineReason) {

            if (mLargeClassRoomActivity == null || mLargeClassRoomActivity.isDestroyed()) {
                logTagE("onPlayerEvent", "mActivity is null");
                return;
            }

            // While the teacher is offline a line change only shows full-screen loading, with no
            // counting, toasts or report.
            if (talConstEvent == ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineStart) {
                if (!isTeacherOnline) {
                    if (mView != null) {
                        mView.fullScreenLoadingShow(true);
                    }
                    return;
                }

                logTag("onPlayerEvent", "TALLivePlayerEventAutoChangeLineStart");

                if (mLargeClassRoomTALLivePlayerListener != null) {

                    if (mHandler == null) {
                        mHandler = new Handler();
                    }

                    mHandler.postDelayed(() -> { //自动切换线路开始
                        if (mView == null) {
                            return;
                        }

                        mAutoChangeLineCount++;
                        // Defaults to 3 when the active list is empty.
                        int totalSize = 3;
                        if (mListLinesTM != null && mListLinesTM.size() > 0) {
                            totalSize = mListLinesTM.size();
                        }

                        // Every totalSize-th attempt, one full cycle through the lines, shows the
                        // failure toast and reports a failed pull; for example, with 3 lines,
                        // attempts 1 and 2 show the retry toast, 3 fails, 4 and 5 retry, and 6
                        // fails.
                        if (mAutoChangeLineCount % totalSize == 0) {
                            if (mView != null) {
                                mView.showNetWorkPoorToast("视频加载失败");
                            }
                            // getStreamId returns an empty string when the map was never created,
                            // so this check passes in that case too.
                            if (getStreamId(MAIN_STREAM) != null) {
                                Reporter.getInstance().reportFailPull(mLargeClassRoomActivity, getStreamId(MAIN_STREAM), "tm");
                            }
                        } else {
                            if (mView != null) {
                                mView.showNetWorkPoorToast("直播线路连接超时，正在尝试重新连接");
                            }
                        }

                        if (mView != null) {
                            mView.showWeakNetWorkPop(mAutoChangeLineCount, totalSize);
                            /* 自动切换线路过程中，显示全屏加载*/

                            mView.fullScreenLoadingShow(true);
                            mView.goneMainSurfaceView();
                        }

                        /*线路选择动态修改*/
                        updateVideoLineInfoUi();

                        // Reports the switch from the current line's supplier to the next one's,
                        // wrapping: with 3 lines and current index 2, the next index is 0; the
                        // size check keeps nextNum within the template list.
                        if (playerAutoChangeLineReason != null && playerAutoChangeLineReason.length > 0) {
                            if (mListLinesTM.size() > 0) {
                                int reason = playerAutoChangeLineReason[0].getValue();
                                int nextNum = (currentLineIndex + 1) % mListLinesTM.size();

                                if (mListNewPullBean != null && mListNewPullBean.size() >= nextNum + 1) {
                                    Reporter.getInstance().reportLiveAutoChangeLine(mLargeClassRoomActivity,
                                            mListNewPullBean.get(currentLineIndex).getSupplier(),
                                            mListNewPullBean.get(nextNum).getSupplier(), reason);
                                }
                            }
                        }
                    }, 100);
                }
            } else if (talConstEvent == ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineSuccess || talConstEvent == ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventManualChangeLineSuccess) {
                /*自动切换线路成功 或 手动切换线路成功*/
                logTag("onPlayerEvent", "TALLivePlayerEventAutoChangeLineSuccess or TALLivePlayerEventManualChangeLineSuccess");

                if (mLargeClassRoomActivity != null) {
                    ToastUtils.show(mLargeClassRoomActivity, "切换成功");
                }

                // Once a line change succeeds, the main surface shows again, the selected line is
                // synced, and the weak-network toast is dismissed 100 ms later.
                if (mLargeClassRoomTALLivePlayerListener != null) {
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }

                    mHandler.postDelayed(() -> {
                        /*切换手动或线路成功 需要显示画面*/
                        if (mView == null) {
                            return;
                        }

                        mView.showMainSurfaceView();

                        /* 表示了线路切换后的线路显示*/
                        updateVideoLineInfoUi();

                        mView.dismissNetWorkPoorToast();
                    }, 100);
                }
            } else if (talConstEvent == ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventSeriousBuffer) {
                //严重卡顿
                logTag("onPlayerEvent", "TALLivePlayerEventSeriousBuffer");

                //网络加载异常
                if (mView != null) {
                    // Severe stutter only shows a hint and the small loading; the player's own
                    // automatic line change handles recovery.
                    mView.showToastContent(R.string.liveui_auto_change_line_hint);
                    mView.showOrHideLoading(true);
                }
            }
        }

        @Override
        public void onStatusChanged(ITALLivePlayer.TALLivePlayerStatus talConstStatus) {
            if (mLargeClassRoomActivity == null || mLargeClassRoomActivity.isDestroyed()) {
                logTagE("onStatusChanged", "mActivity is null");
                return;
            }

            // 500 ms after the first packet the main surface shows and the small loading hides;
            // full-screen loading hides only while the teacher is online.
            if (talConstStatus == ITALLivePlayer.TALLivePlayerStatus.TALLivePlayerStatusFirstPacket) {

                if (mLargeClassRoomTALLivePlayerListener != null) {
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }

                    mHandler.postDelayed(() -> {
                        if (mView != null) {
                            if (isTeacherOnline) {
                                mView.fullScreenLoadingShow(false);
                            }

                            mView.showMainSurfaceView();
                            mView.showOrHideLoading(false);
                        }
                    }, 500);
                }
            } else if (talConstStatus == ITALLivePlayer.TALLivePlayerStatus.TALLivePlayerStatusStartBuffering) {

                // Buffering is timed and reported only while the player is playing, with the
                // current play URL or an empty string when unknown; the delayed loading check is
                // scheduled in every case.
                if (isPlaying) {
                    isStartBuffer = true;
                    startbufferingTime = System.currentTimeMillis();

                    String currentPlayUrl = "";
                    if (mScreenTMPlayer != null && mScreenTMPlayer.getCurrentLineInfo() != null) {
                        String url = mScreenTMPlayer.getCurrentLineInfo().getPlayUrl();
                        if (!TextUtils.isEmpty(url)) {
                            currentPlayUrl = url;
                        }
                    }
                    Reporter.getInstance().reportTMBufferBull(mLargeClassRoomActivity, currentPlayUrl);
                    logTag("onStatusChanged", "TALLivePlayerStatusStartBuffering startbufferingTime:" + startbufferingTime + " playUrl:" + currentPlayUrl);
                }

                showPlayingLoading();
            } else if (talConstStatus == ITALLivePlayer.TALLivePlayerStatus.TALLivePlayerStatusStopBuffering) {

                // Reports the stall length in milliseconds, for example start 1000 and stop 3500
                // give 2500; the flag is cleared even when nothing was timed.
                if (isStartBuffer && isPlaying) {
                    long stopbufferingTime = System.currentTimeMillis();
                    long time = stopbufferingTime - startbufferingTime;
                    logTag("onStatusChanged", "TALLivePlayerStatusStopBuffering time:" + time);
                    Reporter.getInstance().reportTMBufferPlay(mLargeClassRoomActivity, time);
                }
                isStartBuffer = false;

                if (mView != null) {
                    mView.showOrHideLoading(false);
                }
            } else if (talConstStatus == ITALLivePlayer.TALLivePlayerStatus.TALLivePlayerStatusNetworkConnected) {
                if (mView != null) {
                    mView.showOrHideLoading(false);
                }
            } else if (talConstStatus == ITALLivePlayer.TALLivePlayerStatus.TALLivePlayerStatusStarted) {

                // isPlaying gates buffering measurement; start and stop of the pull are reported
                // only when a main stream id is recorded.
                isPlaying = true;
                logTag("onStatusChanged", "started");

                String url = getStreamId(MAIN_STREAM);
                if (!TextUtils.isEmpty(url)) {
                    Reporter.getInstance().reportStartPull(mLargeClassRoomActivity, url, "tm");
                }
            } else if (talConstStatus == ITALLivePlayer.TALLivePlayerStatus.TALLivePlayerStatusStopped) {

                isPlaying = false;
                logTag("onStatusChanged", "stoped");

                String url = getStreamId(MAIN_STREAM);
                if (!TextUtils.isEmpty(url)) {
                    Reporter.getInstance().reportStopPull(mLargeClassRoomActivity, url, "tm");
                }
            }
        }

        @Override
        public void onStaticsRate(TALPlayerStaticsModel talPlayerStaticsModel) {
        }

        @Override
        public void onPlayError(ITALLivePlayer.TALLivePlayerError talConstErrorCode) {

            // Any playback error shows full-screen loading; the first-packet status hides it
            // again.
            if (mView != null) {
                mView.fullScreenLoadingShow(true);
            }
        }
    }
}
