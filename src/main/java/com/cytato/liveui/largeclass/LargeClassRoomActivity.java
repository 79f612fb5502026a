/*
 * Runs a large-class live classroom screen as the view side of LargeClassContract, with a
 * LargeClassRoomPresenter doing the room, network and player work. initData reads the join info
 * from saved state or the launching intent, and the activity finishes when none is found.
 * setViewsValue then builds the title bar and layout listeners, creates the presenter and asks it
 * to join the room; the presenter calls back through the IView methods. Layout depends on geometry
 * measured once from the main video frame (mainVideoArea* and mainVideoWindow*), and on three
 * shared flags: isVideoFullScreen, isLianMaiState and isTeacherOnPlatForm. switchFullScreenMode
 * reads these flags and chooses between the TM player drawing on the surface view and the SDK
 * texture views for the teacher and document streams.
 */
package com.cytato.liveui.largeclass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.log.LogMgr;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.LargeClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.util.Screen;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.LoadingView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.TimerView;
import com.cytato.weiduan.player.ITALLivePlayer;
import com.cytato.weiduan.player.LineInfo;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 大班课教室主Activity
 */
public class LargeClassRoomActivity extends AbstractAppActivity implements LargeClassContract.IView {

    @BindView(R2.id.layout_title)
    public ClassTitleBar mLayoutTitleBar;

    @BindView(R2.id.tv_title)
    public TextView tvTitle;

    @BindView(R2.id.image_view_logo_one)
    public ImageView ivLogoOne;

    @BindView(R2.id.iv_title_icon)
    public ImageView ivTitleIcon;

    @BindView(R2.id.rl_watermark_wait)
    public RelativeLayout rlWatermarkWait;

    @BindView(R2.id.iv_watermark_wait_icon)
    public ImageView ivWatermarkWaitIcon;

    @BindView(R2.id.tv_water_wait_title)
    public TextView tvWaterWaitTitle;

    @BindView(R2.id.tv_water_wait_text)
    public TextView tvWaterWaitText;

    @BindView(R2.id.tv_water_text)
    public TextView tvWaterText;

    @BindView(R2.id.frame_play_loading)
    public FrameLayout frameLayoutPlayLoading;

    @BindView(R2.id.frame_fullscreen_video)
    public FrameLayout frameLayoutFullScreen;

    @BindView(R2.id.image_view_hang_up)
    public ImageView mImageViewHangUp;

    @BindView(R2.id.image_view_hand_up)
    public LoadingView mImageHandUp;

    @BindView(R2.id.chat_view)
    public ChatView mChatView;

    @BindView(R2.id.fl_main)
    public FrameLayout mFlPptArea;

    @BindView(R2.id.fl_chat_area)
    public FrameLayout mChatAreaLayout;

    @BindView(R2.id.fl_local_video_area)
    public FrameLayout mFlLocalVideoArea;

    @BindView(R2.id.fl_move_view)
    public FrameLayout mFlMoveView;

    /**
     * Surface that the TM player renders into; createTMPlayer hands it to the presenter, and
     * setSurfaceViewMainArea resizes and moves it between the normal video area and the centred
     * full-screen area.
     */
    @BindView(R2.id.sv_main)
    public SurfaceView mSurfaceViewMainArea;

    @BindView(R2.id.fl_remoteteacher_video)
    public FrameLayout mFlRemoteTeacherVideo;

    @BindView(R2.id.new_drag_view_limit)
    public NewDragViewLimit mNewDragViewLimit;

    @BindView(R2.id.map_drawer)
    public DrawerLayout mDrawerLayout;

    @BindView(R2.id.ll_bg_left)
    public FrameLayout mLayoutBgLeft;

    @BindView(R2.id.ll_bg_right)
    public LinearLayout mLayoutBgRight;

    @BindView(R2.id.timer_view)
    public TimerView mTimerView;

    @BindView(R2.id.help_view)
    public HelpView mLayoutHelp;

    @BindView(R2.id.image_view_hook)
    public ImageView imageViewHook;

    @BindView(R2.id.waterMark)
    public ImageView mIvWatermark;

    @BindView(R2.id.text_view_student_name)
    public TextView mTvStudentName;

    @BindView(R2.id.text_view_teacher_name)
    public TextView mTextViewTeacherName;

    @BindView(R2.id.full_screen_bg)
    public LinearLayout mLayoutFullScreenBg;

    @BindView(R2.id.full_screen_loading)
    public LinearLayout mFlFullScreenLoading;

    @BindView(R2.id.full_screen_view)
    public ImageView largeClassFullScreenBgIvIcon;

    @BindView(R2.id.tv_full_screen_prepare_hint)
    public TextView mTvFullScreenPrepareHint;

    @BindView(R2.id.question_layout)
    public FrameLayout mLayoutQuestion;

    @BindView(R2.id.question_layout_other)
    public LinearLayout mLayoutQuestionOther;

    @BindView(R2.id.wv_show_content)
    public WcrWebView mWebViewQuestion;

    @BindView(R2.id.notice_child)
    public LinearLayout mNoticeContent;

    @BindView(R2.id.room_chatly)
    public FrameLayout roomChatly;

    @BindView(R2.id.online_btn)
    public FrameLayout mOnlineNumBtn;

    @BindView(R2.id.notice_btn)
    public RelativeLayout mNoticeBtn;

    @BindView(R2.id.notice_close_btn)
    public RelativeLayout mNoticeCloseBtn;

    @BindView(R2.id.live_server_prepare_text)
    public TextView mTextViewPrepareHint;

    @BindView(R2.id.online_num)
    public TextView mTextViewOnlineNum;

    @BindView(R2.id.notice_red_icon)
    public TextView mNoticeRedIcon;

    @BindView(R2.id.textview_notice)
    public TextView mTextViewNoticeBar;

    @BindView(R2.id.question_all)
    public View mQuestionAll;


    /**
     * Camera preview for the student during lian-mai, handed to the presenter in prePareLocalVideo
     * and shown by showVideoCallView.
     */
    @BindView(R2.id.textureview_local_video)
    public TextureView mTextureViewLocalVideo;

    /**
     * Target of playTeacherSDKVideo; it is shown only inside mFlRemoteTeacherVideo while the SDK
     * teacher stream is in use.
     */
    @BindView(R2.id.textureview_teacher_video)
    public TextureView mTextureViewTeacher;

    /**
     * Target of playDocumentViewVideo; the layout methods size it to the left three quarters of
     * the video area, or to the centred full-screen box.
     */
    @BindView(R2.id.texture_view_ppt_zego)
    public TextureView mTextureViewPptZego;

    /**
     * Its selected state is what onFullScreenSwitchClick toggles and copies into
     * isVideoFullScreen; the settings dialog writes the same state.
     */
    @BindView(R2.id.full_srceen_switch_button)
    public View mFullScreenSwitchIv;

    @BindView(R2.id.fl_handup_parentlayout)
    public FrameLayout mFlHandupParentLayout;

    @BindView(R2.id.image_view_sound_level_student)
    public ImageView mImageViewSoundLevelStudent;

    @BindView(R2.id.image_view_sound_level_teacher)
    public ImageView mImageViewSoundLevelTeacher;

    @BindView(R2.id.image_view_stream_devices_status)
    public ImageView mStreamDeviceStatusImg;
    //水印
    @BindView(R2.id.rl_watermark_full)
    public RelativeLayout rlWatermarkFull;

    @BindView(R2.id.image_view_chat_tag)
    public ImageView mImageViewChatTag;

    public final String TAG = LargeClassRoomActivity.class.getSimpleName();

    public LargeClassContract.IPresenter mPresenter;
    public ValueAnimator mAnimatorHandUpShow;
    /**
     * A 16:9 width derived from the screen height in initData, e.g. height 1080 gives 1080 / 9 *
     * 16 = 1920; integer division runs first, so height 1000 gives 111 * 16 = 1776.
     */
    public int mFullScreenAdapterWidth;
    /**
     * Three quarters of mFullScreenAdapterWidth, e.g. 1920 / 4 * 3 = 1440; it is the width of the
     * document, teacher, watermark and question views in full-screen mode, centred by offsetting x
     * by (adapter width - max width) / 2.
     */
    public int mFullScreenVideoMaxWidth;
    public int mFullScreenWidth;
    public int mFullScreenHeight;
    // 教室joininfo
    public WcrClassJoinInfo mJoinRoomInfo;
    public ClassStatus mClassStatus;

    public List<RoomLevelConfigInfo.NewPullListBean> linesInfo; //线路信息

    /**
     * The mainVideo* and mainVideoWindow* values hold -1 or 0 until the first global-layout
     * callback in adjustChatLayout copies in the measured frame and surface-view geometry; every
     * non-full-screen layout calculation depends on them.
     */
    public int mainVideoAreaWidth = -1;
    public int mainVideoAreaHeight = -1;
    public float mainVideoX = 0;
    public float mainVideoY = 0;
    public float mainVideoWindowX = 0;
    public float mainVideoWindowY = 0;

    /**
     * Recomputed on every adjustChatLayout layout pass as a bottom-right sub-rectangle of the main
     * video area, then applied 100 ms after registration.
     */
    public int chatAreaWidth = -1;
    public int chatAreaHeight = -1;
    public float chatAreaX = 0;
    public float chatAreaY = 0;
    /**
     * Measured in initHandUpView; it sets the range of the hand-up animation and centres the
     * video-call popup vertically on the hand-up button.
     */
    public int mHandUpViewHeight = 0;

    /**
     * Computed the first time the video-call popup is created and reused on every later showing.
     */
    public int mVideoCallEnablePopOffsetX = 0;
    public int mVideoCallEnablePopOffsetY = 0;
    public int mWeakNetWorkPopOffsetX = 0;
    public int mWeakNetWorkPopOffsetY = 0;
    public boolean isTeacherOnPlatForm = false; //老师是否上讲台
    /**
     * Set by startLianMai, setIsLianMaiState and hangUpVideoCall, and cleared by endLianMai;
     * switchFullScreenMode uses it to choose between the SDK streams and the TM player.
     */
    public boolean isLianMaiState = false; //是否处在连麦状态
    /**
     * Cached teacher mic and camera state, so startLianMai can restore the teacher icons when a
     * call begins.
     */
    public boolean isTeacherOpenMic = true;  //老师是否开启麦克风
    public boolean isTeacherOpenVideo = true; //老师是否开启摄像头
    public Handler mHandler = new Handler();
    public boolean isCanChat = true;

    // 当前视图处于线路数据中的位置
    public int currentPosition;

    // 水印uri
    public Uri waterMarkUri;

    /**
     * True only when more than one line exists and the class is ongoing; see setVideoLinesInfo.
     */
    public boolean isShowLine = false;

    /**
     * Popups are created lazily on first use, and onDestroy dismisses them.
     */
    public PopupWindow mVideoCallEnablePop;
    public PopupWindow mSelectLinesPop;
    public PopupWindow mToastNetWork;
    public PopupWindow mWeakNetWorkPop;
    public TextView mTvVideoCallEnablePop;

    /**
     * Last chat input dialog; unspeakState closes it when chat is muted.
     */
    public ChatInputDialog dlg;
    public boolean isVideoFullScreen = false; // 是否视频全屏
    /**
     * Starts true, so an early fullScreenLoadingShow(true) is a no-op and only a change of value
     * reapplies setBgView.
     */
    public boolean isShowFlFullScreenLoading = true;

    public LargeClassSettingDialog settingDialog;

    /**
     * While false, onSwitchLine in the settings dialog returns without switching; the presenter
     * turns it on through selectLineBtnEnable.
     */
    public boolean selectLineBtnEnable = false;

    public boolean isShowBlueHandUp = false; //是否显示连麦中的举手蓝色状态

    /**
     * When true, setSurfaceViewMainArea places the surface view in the centred full-screen box
     * instead of the measured video area.
     */
    public boolean isMoveSurfaceViewMainArea = false; //是否把sv接口移到大布局

    /**
     * Guards the one-time geometry capture, because adjustChatLayout registers a new listener each
     * time switchFullScreenMode returns to normal non-lian-mai mode.
     */
    public boolean isInitMainVideo = false; //是否已经初始化大流了

    /**
     * The previous argument to showHandUpImg, so the hand-up view and popup appear only on a
     * change from hidden to shown.
     */
    public boolean isShowHandUp = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen and keep-screen-on window flags are applied before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_large_class_room;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        logTag(TAG, "LargeClassRoomActivity is onCreate");
        // Screen size is read once here; every full-screen size and offset is derived from these
        // two values.
        mFullScreenWidth = Screen.getScreenWidth(this);
        mFullScreenHeight = Screen.getScreenHeight(this);
        mFullScreenAdapterWidth = mFullScreenHeight / 9 * 16;
        mFullScreenVideoMaxWidth = mFullScreenAdapterWidth / 4 * 3;
        // The permission request runs asynchronously and does not block start-up; its results are
        // only logged or answered with a toast, and isHasLianMaiPermissions checks the grants
        // later.
        requestPermissions();
        // On restore joinInfo is read from the saved state, and initResource runs when it is present.
        if (null != savedInstanceState) {
            mJoinRoomInfo = savedInstanceState.getParcelable("joinInfo");
            if (null != mJoinRoomInfo) {
                initResource();
            }
            logTag(TAG, "LargeClassRoomActivity onCreate savedInstanceState is not null!");
        } else {
            // The intent path calls initResource whenever extras exist, reading class info from
            // the parcelable stored under "joinInfo".
            Intent intent = getIntent();
            if (null != intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mJoinRoomInfo = bundle.getParcelable("joinInfo");
                    initResource();
                } else {
                    logTag(TAG, "LargeClassRoomActivity onCreate Bundle is null!");
                }
            } else {
                logTag(TAG, "LargeClassRoomActivity onCreate getIntent() is null!");
            }
            logTag(TAG, "LargeClassRoomActivity onCreate savedInstanceState is null!");
        }
        // With no join info from either source, an error is reported and the activity finishes, so
        // later methods can assume mJoinRoomInfo is set.
        if (mJoinRoomInfo == null) {
            Reporter.getInstance().reportError(this, "common", "4", "joininfo is null", "", "");
            logTagE(TAG, "LargeClassRoomActivity joinRoomInfo is null!");
            finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestPermissions() {
        // Each permission result arrives separately. A denial, with or without the rationale flag,
        // shows the same toast and calls checkDeniedPermissionsNeverAskAgain, while a grant is
        // only logged.
        mRxPermissions.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO

        ).subscribe(permission -> {
            if (permission.granted) {
                logTag(TAG, "requestPermissions granted ---> permission.name = " + permission.name);
            } else if (permission.shouldShowRequestPermissionRationale) { //拒绝，再次申请
                logTag(TAG, "requestPermissions shouldShowRequestPermissionRationale ---> permission.name = " + permission.name);
                showToast(R.string.liveui_rationale_camera_record_note);
                checkDeniedPermissionsNeverAskAgain(getString(R.string.liveui_rationale_record_audio_camera));
            } else {
                logTag(TAG, "requestPermissions ---> permission.name = " + permission.name);
                showToast(R.string.liveui_rationale_camera_record_note);
                checkDeniedPermissionsNeverAskAgain(getString(R.string.liveui_rationale_record_audio_camera));
            }
        });
    }

    @Override
    public void setViewsValue() {
        // 将音频流的音量控制为系统音量控制
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Line switching starts disabled until the presenter enables it through
        // selectLineBtnEnable(true).
        selectLineBtnEnable(false);
        // initTitle and initResource both read mJoinRoomInfo, so this needs initData to have set
        // it.
        initTitle();
        // Only registers layout listeners. The hand-up listener builds the animator only when
        // mPresenter is non-null, and the presenter is created two lines below.
        adjustChatLayout();
        isMoveSurfaceViewMainArea = false;
        initView();
        mPresenter = new LargeClassRoomPresenter(this);
        mPresenter.joinRoom(mJoinRoomInfo);    // must after bindView
    }

    private void initView() {

        // Chat is the default right-hand panel; the online, notice and close buttons switch
        // between chat and notice, and the two panels are shown one at a time.
        setFullScreenSwitchIvPosition();
        showChatRoom();

        mOnlineNumBtn.setOnClickListener(v -> {
            showChatRoom();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNoticeBtn.setOnClickListener(v -> {
            // Opening the notice panel clears the red unread dot; noticeNotify shows the dot only
            // while the notice panel is hidden.
            goneView(mNoticeRedIcon);
            showNotice();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNoticeCloseBtn.setOnClickListener(v -> {
            showChatRoom();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initTitle() {

        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
        //上课之前先把课堂的状态保存起来
        mClassStatus = classInfo.getClassState();
        if (mClassStatus == ClassStatus.CLASS_ONGOING) {
            mTextViewPrepareHint.setText(getString(R.string.liveui_class_ongoing_left_title));
            mTvFullScreenPrepareHint.setText(getString(R.string.liveui_class_ongoing_left_title));
        }

        String teacherName = classInfo.getTeacherName();
        if (!TextUtils.isEmpty(teacherName)) {
            mTextViewTeacherName.setText(teacherName);
        }

        mLayoutTitleBar.setJoinInfo(mJoinRoomInfo);
        // The help view gets class info only for a logged-in user, meaning a non-empty user token;
        // onHelp checks the same thing before opening help.
        if (!TextUtils.isEmpty(mJoinRoomInfo.getUser().getUserToken())) {
            mLayoutHelp.setClassInfo(mJoinRoomInfo);
        }

        mLayoutTitleBar.setListener(new ClassTitleBar.SimpleListener() {

            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                logTag(TAG, "The user clicks back");
                exitClassRoomTip();
            }

            @Override
            public void onTitleShowHidden(boolean show) {
                super.onTitleShowHidden(show);
                // Hiding the title bar also closes the line popup if it is open.
                if (!show && null != mSelectLinesPop && mSelectLinesPop.isShowing()) {
                    mSelectLinesPop.dismiss();
                }
            }

            //刷新
            @Override
            public void onRefresh() {
                super.onRefresh();
                PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
                // When the user confirms, the loading dialog is shown, the pending hang-up hide is
                // removed and any running hand-up animation is ended, which sends a hand-down,
                // before the presenter refreshes; refreshSuccess and refreshFailed dismiss the
                // loading dialog.
                dialog.setResultLister(confirmed -> {
                    if (confirmed) {
                        showLoadingDialog("刷新教室...");
                        removeHandUpMsg();
                        cancelHandUpAnimator();
                        mPresenter.refresh();
                    }
                });
                dialog.setHitText("确定刷新教室吗？");
                dialog.setModelDialog(true);
                String tag = "refreshConfirm";
                dialog.show(LargeClassRoomActivity.this, tag);
            }

            //点击设置界面
            @Override
            public void onSettingClick(View v) {
                super.onSettingClick(v);
                // Any open settings dialog is closed first, so a second tap on settings does not
                // stack two dialogs.
                if (null != settingDialog && null != settingDialog.getDialog()
                        && settingDialog.getDialog().isShowing()) {
                    settingDialog.dismissAllowingStateLoss();
                }
                // The dialog's switch means video chat is visible, which is the opposite of full
                // screen: it receives !isVideoFullScreen, and the callback inverts it back.
                settingDialog = LargeClassSettingDialog.newInstance(!isVideoFullScreen, new LargeClassSettingDialog.Callback() {

                    @Override
                    public void isVideoChatOpen(DialogFragment dialog, boolean isChecked) {
                        // Same sequence as onFullScreenSwitchClick: update the button, tell the
                        // presenter, relayout, then move the watermark.
                        isVideoFullScreen = !isChecked;
                        mFullScreenSwitchIv.setSelected(isVideoFullScreen);
                        setIsVideoFullScreen(isVideoFullScreen);
                        switchFullScreenMode();
                        setWaterMarkPosition(isVideoFullScreen);
                    }

                    @Override
                    public void onHelpSwitch(DialogFragment dialog) {
                        ToastUtils.show(LargeClassRoomActivity.this, "请切换线路");
                    }

                    @Override
                    public void onHelp(DialogFragment dialog) {
                        if (!TextUtils.isEmpty(mJoinRoomInfo.getUser().getUserToken())) {
                            mLayoutHelp.helpClick();
                        } else {
                            ToastUtils.show(LargeClassRoomActivity.this, "请登录后发起求助");
                        }
                    }

                    @Override
                    public void onFreshen(DialogFragment dialog) {
                    }

                    @Override
                    public void onSwitchLine(DialogFragment dialog, int position) {
                        // A line switch is ignored while the presenter reports the teacher offline
                        // or while the line button is disabled.
                        if (null != mPresenter && !mPresenter.isTeacherOnline()) {
                            return;
                        }
                        if (!selectLineBtnEnable) {
                            return;
                        }
                        mPresenter.switchLine(position);
                    }
                });
                // The dialog reads its lines, current position and visibility only at creation;
                // setVideoLinesInfo and setSelectedLinePosition update it while it is open.
                settingDialog.setLineList(linesInfo).setCurrentPosition(currentPosition).setShowLine(isShowLine).show(LargeClassRoomActivity.this, "");
            }
        });
    }

    /**
     * 课堂上，允许老师上台发言
     *
     * @param isTeacherOnPlatForm 是否
     */
    @Override
    public void setTeacherOnPlatformState(boolean isTeacherOnPlatForm) {
        this.isTeacherOnPlatForm = isTeacherOnPlatForm;

        // The stage change only takes effect after a full relayout through switchFullScreenMode.
        switchFullScreenMode();
    }

    /**
     * 初始化连麦举手的View
     */
    private void initHandUpView() {

        if (mPresenter != null) {

            // The keep time is in seconds and is converted to milliseconds for the animator.
            int handupTime = mPresenter.getLianMaiHandupKeepTime();
            int handUpViewWith = mFlHandupParentLayout.getMeasuredWidth();
            mHandUpViewHeight = mFlHandupParentLayout.getMeasuredHeight();
            LogMgr.d(TAG, "handUpViewWith:" + handUpViewWith + " mHandUpViewHeight:" + mHandUpViewHeight);
            // The animation grows from a fifteenth of the measured height to the full height, e.g.
            // height 300 runs from 20 to 300; values of 0 are skipped in the listener.
            mAnimatorHandUpShow = ValueAnimator.ofInt(mHandUpViewHeight / 15, mHandUpViewHeight);
            mAnimatorHandUpShow.setDuration(handupTime * 1000);

            mAnimatorHandUpShow.addUpdateListener(animation -> {
                if (mImageHandUp != null) {
                    int value = (int) animation.getAnimatedValue();
                    if (value > 0) {
                        mImageHandUp.updateView(value);
                    }
                }
            });
            // The animation span is the hand-raise window: start sends sendHandUp(true) and end
            // sends sendHandUp(false). end() from cancelHandUpAnimator, showHandUpImg(false) or a
            // second tap also reaches onAnimationEnd, so every way of stopping the animation
            // lowers the hand.
            mAnimatorHandUpShow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //取消举手
                    if (mPresenter != null) {
                        mPresenter.sendHandUp(false);
                        logTag(TAG, "sendHandUp is false");
                        Reporter.getInstance().reportCancelHandUp(LargeClassRoomActivity.this);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    //发送举手
                    if (mPresenter != null) {
                        mPresenter.sendHandUp(true);
                        logTag(TAG, "sendHandUp is true");
                        Reporter.getInstance().reportHandUp(LargeClassRoomActivity.this);
                    }
                }
            });
        }

    }

    /**
     * 取消举手动画
     */
    @Override
    public void cancelHandUpAnimator() {

        // end() jumps to the final value and fires onAnimationEnd, so the presenter receives
        // sendHandUp(false) and the report is sent.
        if (mAnimatorHandUpShow != null && mAnimatorHandUpShow.isRunning()) {
            mAnimatorHandUpShow.end();
        }
    }

    /**
     * 调整主视频与Chat区域的布局；
     */
    private void adjustChatLayout() {
        // The listener removes itself after its first callback, so each call to adjustChatLayout
        // measures once.
        ViewTreeObserver observer = frameLayoutFullScreen.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The frame and surface-view geometry is captured only on the first pass; later
                // calls reuse it even after views were moved for full screen.
                if (!isInitMainVideo) {
                    isInitMainVideo = true;
                    mainVideoAreaWidth = frameLayoutFullScreen.getWidth();
                    mainVideoAreaHeight = frameLayoutFullScreen.getHeight();
                    mainVideoX = frameLayoutFullScreen.getX();
                    mainVideoY = frameLayoutFullScreen.getY();
                    mainVideoWindowX = mSurfaceViewMainArea.getX();
                    mainVideoWindowY = mSurfaceViewMainArea.getY();
                    setWaterMarkPosition(isVideoFullScreen);
                }
                // The chat area is 320/1280 of the width and 480/720 of the height, placed at the
                // bottom-right. For example, a 1280x720 area gives 320x480 at windowX + 960,
                // windowY + 240.
                chatAreaWidth = mainVideoAreaWidth * 320 / 1280;
                chatAreaHeight = mainVideoAreaHeight * 480 / 720;
                chatAreaX = mainVideoWindowX + (mainVideoAreaWidth - chatAreaWidth);
                chatAreaY = mainVideoWindowY + (mainVideoAreaHeight - chatAreaHeight);
                //移除监听，否则会多次回调
                frameLayoutFullScreen.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获取完主视频的布局之后，初始化视频布局
                logTag(TAG, "videoW:" + mainVideoAreaWidth + " videoH:" + mainVideoAreaHeight + " mainVideoX:"
                        + mainVideoX + " mainVideoY:" + mainVideoY + " mainVideoWindowX:"
                        + mainVideoWindowX + " mainVideoWindowY:" + mainVideoWindowY);
                // Restores the surface view to the captured area, or to the full-screen box when
                // isMoveSurfaceViewMainArea is set.
                setSurfaceViewMainArea();
            }
        });

        showView(mSurfaceViewMainArea);

        // The delay lets the layout callback fill in chatArea* first. The chat area and teacher
        // name are placed with the values held when this runs, and each view is null-checked in
        // case the activity was torn down.
        mFlPptArea.postDelayed(() -> {
            FrameLayout.LayoutParams paramsChat = new FrameLayout.LayoutParams(chatAreaWidth, chatAreaHeight);
            logTag(TAG, "chatAreaX:" + chatAreaX + " chatAreaY:" + chatAreaY + " chatAreaWidth:" + chatAreaWidth
                    + " chatAreaHeight:" + chatAreaHeight);
            paramsChat.width = chatAreaWidth;
            paramsChat.height = chatAreaHeight;
            if (null != mChatAreaLayout) {
                mChatAreaLayout.setLayoutParams(paramsChat);
                mChatAreaLayout.setX(chatAreaX);
                mChatAreaLayout.setY(chatAreaY);
            }
            // The teacher name sits in the right quarter, with its bottom edge at a third of the
            // screen height. For example, width 1280 and screen height 720 give 320x120 at windowX
            // + 960, windowY + 240 - 120 = windowY + 120.
            FrameLayout.LayoutParams paramsFl = new FrameLayout.LayoutParams(mainVideoAreaWidth / 4, mFullScreenHeight / 6);
            paramsFl.width = mainVideoAreaWidth / 4;
            paramsFl.height = mFullScreenHeight / 6;
            if (null != mTextViewTeacherName) {
                mTextViewTeacherName.setLayoutParams(paramsFl);
                mTextViewTeacherName.setX(mainVideoWindowX + mainVideoAreaWidth / 4 * 3);
                mTextViewTeacherName.setY(mainVideoWindowY + mFullScreenHeight / 3 - paramsFl.height);
            }
        }, 100);

        // Measured sizes are only valid after layout, so the animator is rebuilt here; a running
        // one is ended first so its hand-down is sent before it is replaced.
        mFlHandupParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cancelHandUpAnimator();
                initHandUpView();
                mFlHandupParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 设置surfaceview的大小位置
     */
    public void setSurfaceViewMainArea() {

        // Full-screen placement is the 16:9 box centred horizontally. For example, adapter width
        // 1920 and max width 1440 give x = 240, with y kept at the captured window y.
        if (isMoveSurfaceViewMainArea) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mSurfaceViewMainArea.setLayoutParams(params);
            mSurfaceViewMainArea.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
            mSurfaceViewMainArea.setY(mainVideoWindowY);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainVideoAreaWidth, mainVideoAreaHeight);
            mSurfaceViewMainArea.setLayoutParams(params);
            mSurfaceViewMainArea.setX(mainVideoWindowX);
            mSurfaceViewMainArea.setY(mainVideoWindowY);
        }
    }

    /**
     * 全屏时设置老师视频与文档视频的大小与位置
     */
    public void setFullScreenTeacherAndDocVideoLocation() {

        final boolean isTeacher = isTeacherOnPlatform();
        // The teacher frame and the document view share one LayoutParams instance of max width by
        // full height; only x is set, so y stays where the previous layout left it.
        int viewWidth = mFullScreenVideoMaxWidth;
        int viewHeight = mFullScreenHeight;

        FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        mFlRemoteTeacherVideo.setLayoutParams(mainParam);
        mFlRemoteTeacherVideo.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
        mTextureViewPptZego.setLayoutParams(mainParam);
        mTextureViewPptZego.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);

        // In full screen only one stream is visible: the teacher when on stage, otherwise the
        // document.
        if (isTeacher) {
            showView(mFlRemoteTeacherVideo);
            showView(mTextureViewTeacher);
            goneView(mTextureViewPptZego);
        } else {
            showView(mTextureViewPptZego);
            goneView(mFlRemoteTeacherVideo);
            goneView(mTextureViewTeacher);
        }
    }

    public void setTeacherAndDocVideoLocation() {

        // Document on the left three quarters and teacher in the top-right quarter-width,
        // third-height cell. For example, 1280x720 gives a 960x720 document and a 320x240 teacher
        // at windowX + 960. Only geometry changes here, not visibility.
        int docWidth = mainVideoAreaWidth * 3 / 4;
        int docHeight = mainVideoAreaHeight;

        int teacherWidth = mainVideoAreaWidth / 4;
        int teacherHeight = mainVideoAreaHeight / 3;

        float teacherX = mainVideoWindowX + mainVideoAreaWidth * 3f / 4;
        float teacherY = mainVideoWindowY;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(docWidth, docHeight);
        params.width = docWidth;
        params.height = docHeight;

        FrameLayout.LayoutParams paramsTeacher = new FrameLayout.LayoutParams(teacherWidth, teacherHeight);
        paramsTeacher.width = teacherWidth;
        paramsTeacher.height = teacherHeight;

        mTextureViewPptZego.setLayoutParams(params);
        mTextureViewPptZego.setX(mainVideoWindowX);
        mTextureViewPptZego.setY(mainVideoWindowY);

        mFlRemoteTeacherVideo.setLayoutParams(paramsTeacher);
        mFlRemoteTeacherVideo.setX(teacherX);
        mFlRemoteTeacherVideo.setY(teacherY);
    }

    /**
     * 连麦的时候，可以开启视频和进入全屏
     */
    @Override
    public void showVideoCallView() {
        // During a call the surface view is reset and hidden, because the SDK texture views take
        // its place.
        setSurfaceViewMainArea();
        goneMainSurfaceView();
        int docWidth = mainVideoAreaWidth * 3 / 4;
        int docHeight = mainVideoAreaHeight;

        int teacherWidth = mainVideoAreaWidth / 4;
        int teacherHeight = mainVideoAreaHeight / 3;

        float teacherX = mainVideoWindowX + mainVideoAreaWidth * 3f / 4;
        float teacherY = mainVideoWindowY;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(docWidth, docHeight);
        params.width = docWidth;
        params.height = docHeight;

        FrameLayout.LayoutParams paramsTeacher = new FrameLayout.LayoutParams(teacherWidth, teacherHeight);
        paramsTeacher.width = teacherWidth;
        paramsTeacher.height = teacherHeight;

        if (isVideoFullScreen) {
            setFullScreenTeacherAndDocVideoLocation();
        } else {
            // With the teacher on stage the teacher frame takes the whole document region and the
            // document view is hidden; otherwise the document fills it and the teacher takes the
            // corner cell.
            if (isTeacherOnPlatform()) {
                mFlRemoteTeacherVideo.setLayoutParams(params);
                mFlRemoteTeacherVideo.setX(mainVideoWindowX);
                mFlRemoteTeacherVideo.setY(mainVideoWindowY);
                showView(mFlRemoteTeacherVideo);
                showView(mTextureViewTeacher);

                hideView(mTextureViewPptZego);
            } else {
                mTextureViewPptZego.setLayoutParams(params);
                mTextureViewPptZego.setX(mainVideoWindowX);
                mTextureViewPptZego.setY(mainVideoWindowY);
                showView(mTextureViewPptZego);

                mFlRemoteTeacherVideo.setLayoutParams(paramsTeacher);
                mFlRemoteTeacherVideo.setX(teacherX);
                mFlRemoteTeacherVideo.setY(teacherY);
                showView(mFlRemoteTeacherVideo);
                showView(mTextureViewTeacher);
            }
        }

        // The local preview is shown in every branch, including full screen.
        showView(mFlLocalVideoArea);
        showView(mTextureViewLocalVideo);
        // The hang-up button is hidden 3 s later through mFlPptArea, a separate path from
        // mRunnableGoneHangUpIv, so removeHandUpMsg does not cancel it.
        mFlPptArea.postDelayed(() -> goneView(mImageViewHangUp), 3000);
    }

    // 初始化播放资源
    private void initResource() {

        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();

        //banner 开关
        if (classInfo.isLogoShow() == 1) {
            //设置logo开关
            if (classInfo.getSetLogoResource() == 1) {
                ivLogoOne.setImageResource(classInfo.getRoomLogoResource());
                largeClassFullScreenBgIvIcon.setImageResource(classInfo.getRoomLogoResource());
            }

            ivLogoOne.setVisibility(View.VISIBLE);
            largeClassFullScreenBgIvIcon.setVisibility(View.VISIBLE);
        } else {
            ivLogoOne.setVisibility(View.INVISIBLE);
            largeClassFullScreenBgIvIcon.setVisibility(View.INVISIBLE);
        }

        // 水印开关
        if (classInfo.isWatermarkShow() == 1) {
            rlWatermarkFull.setVisibility(View.VISIBLE);
            rlWatermarkWait.setVisibility(View.VISIBLE);
        } else {
            rlWatermarkFull.setVisibility(View.GONE);
            rlWatermarkWait.setVisibility(View.GONE);
        }
        // A null URI makes setWaterMarkPosition hide the watermark image.
        waterMarkUri = classInfo.getWaterMarkUri();

    }

    @Override
    public void initQuestionViewWrapper() {
        // The question web view is handed over only once a presenter exists.
        if (null != mPresenter) {
            mPresenter.initQuestionViewWrapper(mWebViewQuestion);
        }
    }

    /**
     * 全屏或者正常模式切换
     */
    private void switchFullScreenMode() {
        // The background and question layout are set first, then one of four cases follows. Full
        // screen with lian-mai plays both SDK streams in the centred box and stops TM. Full screen
        // without it moves the surface view to the centred box and restarts TM. Normal with
        // lian-mai plays the SDK streams through showVideoCallView and stops TM. Normal without it
        // stops the SDK streams, restarts TM and remeasures the chat layout.
        setBgView();
        setLayoutQUestion();
        logTag(TAG, "switchFullScreenMode ---> isVideoFullScreen = " + isVideoFullScreen);
        if (isVideoFullScreen) {
            goneView(mChatAreaLayout);
            goneView(mTextViewTeacherName);
            if (isLianMaiState) {
                isMoveSurfaceViewMainArea = false;
                setSurfaceViewMainArea();
                setFullScreenTeacherAndDocVideoLocation();
                stopTMPlayer();
                goneMainSurfaceView();
                playDocumentViewVideo();
                playTeacherSDKVideo();
                // In this branch the SDK views are visible at once, so the full-screen loading
                // background is turned off.
                fullScreenLoadingShow(false);
            } else {
                isMoveSurfaceViewMainArea = true;
                setSurfaceViewMainArea();
                goneView(mTextureViewPptZego);
                goneView(mFlRemoteTeacherVideo);
                showView(mSurfaceViewMainArea);
                stopTeacherSdkVideo();
                stopDocumentViewVideo();
                if (null != mPresenter) {
                    // The URL is set before the stop and play calls, so the restart picks up the
                    // current line.
                    mPresenter.setTMURL();
                    stopTMPlayer();
                    playTMPlayer();
                }
            }
        } else {
            isMoveSurfaceViewMainArea = false;
            showView(mChatAreaLayout);
            showView(mTextViewTeacherName);
            logTag(TAG, "switchFullScreenMode ---> isLianMaiState = " + isLianMaiState);
            if (null != mPresenter) {
                // In normal mode the TM URL is refreshed whether or not a call is active.
                mPresenter.setTMURL();
            }

            if (isLianMaiState) {
                setSurfaceViewMainArea();
                playDocumentViewVideo();
                playTeacherSDKVideo();
                showVideoCallView();
                stopTMPlayer();
            } else {
                stopTeacherSdkVideo();
                stopDocumentViewVideo();
                goneView(mTextureViewPptZego);
                goneView(mFlRemoteTeacherVideo);
                setTeacherAndDocVideoLocation();
                stopTMPlayer();
                playTMPlayer();
                // Re-registers the layout listeners: the geometry is kept because of
                // isInitMainVideo, but the chat area is recomputed and the hand-up animator is
                // rebuilt.
                adjustChatLayout();
            }
        }
    }

    public void setFullScreenSwitchIvPosition() {
        // Posted so the frame width is measured. The offset is half the screen width not covered
        // by the frame; for example, a 2340 px screen and a 1920 px frame give 210 px, and 6 dp is
        // added on top.
        mFullScreenSwitchIv.post(() -> {

            DisplayMetrics dm = Utils.getDiaplayMetrics(LargeClassRoomActivity.this);
            if (null == dm) {
                return;
            }
            int offset = (dm.widthPixels - frameLayoutFullScreen.getWidth()) / 2;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFullScreenSwitchIv.getLayoutParams();

            params.rightMargin = offset + Utils.dp2px(LargeClassRoomActivity.this, 6f);
            mFullScreenSwitchIv.setLayoutParams(params);

        });
    }

    /**
     * 全屏模式切换按钮
     */
    @OnClick(R2.id.full_srceen_switch_button)
    public void onFullScreenSwitchClick() {
        // The button's selected state is the source of truth; the presenter is told before the
        // relayout.
        mFullScreenSwitchIv.setSelected(!mFullScreenSwitchIv.isSelected());
        isVideoFullScreen = mFullScreenSwitchIv.isSelected();
        setIsVideoFullScreen(isVideoFullScreen);
        switchFullScreenMode();

        setWaterMarkPosition(isVideoFullScreen);
    }

    /**
     * 设置水印位置
     *
     * @param isQuanping 是否全屏
     */
    private void setWaterMarkPosition(boolean isQuanping) {
        // With no watermark URI the image is hidden and its geometry is left unchanged.
        if (waterMarkUri == null) {
            goneView(mIvWatermark);
            return;
        }
        // In full screen the watermark matches the centred video box, with only x set; in normal
        // mode it covers the document's three-quarter region at the captured window position.
        if (isQuanping) {
            FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mIvWatermark.setLayoutParams(mainParam);
            mIvWatermark.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
        } else {
            int viewWidth = mainVideoAreaWidth * 3 / 4;
            int viewHeight = mainVideoAreaHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            params.width = viewWidth;
            params.height = viewHeight;
            mIvWatermark.setLayoutParams(params);
            mIvWatermark.setX(mainVideoWindowX);
            mIvWatermark.setY(mainVideoWindowY);
        }
        // The image is loaded only when the view goes from hidden to shown, so repositioning does
        // not reload it.
        if (mIvWatermark.getVisibility() != View.VISIBLE) {
            showView(mIvWatermark);
            Glide.with(this).load(waterMarkUri).into(mIvWatermark);
        }
    }

    /**
     * 视频全屏的背景
     */
    private void setBgView() {
        // When loading is active the full-screen background is used in full screen and the loading
        // panel otherwise; when loading is off both are hidden.
        if (isShowFlFullScreenLoading) {
            if (isVideoFullScreen) {
                goneView(mFlFullScreenLoading);
                showView(mLayoutFullScreenBg);
            } else {
                goneView(mLayoutFullScreenBg);
                showView(mFlFullScreenLoading);
            }
        } else {
            goneView(mLayoutFullScreenBg);
            goneView(mFlFullScreenLoading);
        }
    }

    @Override
    public void fullScreenLoadingShow(boolean show) {

        // Repeated calls with the same value return early, so setBgView runs only on a real
        // change.
        if (isShowFlFullScreenLoading == show) {
            return;
        }
        isShowFlFullScreenLoading = show;
        setBgView();
    }

    private void setLayoutQUestion() {
        if (isVideoFullScreen) {
            // Both branches use the max width and full screen height; only x differs, e.g. (1920 -
            // 1440) / 2 = 240 centred in full screen versus the captured window x, and the side
            // panel is visible only outside full screen.
            LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mLayoutQuestion.setLayoutParams(mainParam);
            mLayoutQuestion.setX((mFullScreenAdapterWidth - mainParam.width) / 2);
            goneView(mLayoutQuestionOther);
        } else {
            LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mLayoutQuestion.setLayoutParams(mainParam);
            mLayoutQuestion.setX(mainVideoWindowX);
            showView(mLayoutQuestionOther);
        }
    }

    @Override
    public void setMemberCount(int onLineCount) {
        // The count is shown as plain text with no formatting or limit.
        mTextViewOnlineNum.setText(String.format("%s", onLineCount));
    }

    @Override
    public void setStudentName(String studentName) {
        if (TextUtils.isEmpty(studentName)) {
            goneView(mTvStudentName);
        } else {
            showView(mTvStudentName);
            mTvStudentName.setText(studentName);
        }
    }

    @Override
    public void setStudentSoundIcon(int level) {
        // The drawable level is shifted up by one, so a reported level of 0 maps to image level 1.
        int imageLevel = level + 1;
        mImageViewSoundLevelStudent.setImageLevel(imageLevel);
    }

    @Override
    public void setTeacherSoundIcon(int level) {

        // Teacher levels are shown only during a call, passed through without an offset.
        if (!isLianMaiState) {
            return;
        }
        mImageViewSoundLevelTeacher.setImageLevel(level);
    }

    /**
     * 设置提示语
     *
     * @param hint Hint
     */
    @Override
    public void setPrepareHint(String hint) {
        mTextViewPrepareHint.setText(hint);
        mTvFullScreenPrepareHint.setText(hint);
    }


    /**
     * 显示或隐藏答题布局
     *
     * @param show boolean
     */
    @Override
    public void setQuestionLayoutHideOrVisible(boolean show) {

        if (show) {
            showView(mQuestionAll);
        } else {
            goneView(mQuestionAll);
        }
    }

    /**
     * 设置视频线路列表数据
     *
     * @param lines 线路信息
     */
    @Override
    public void setVideoLinesInfo(final List<RoomLevelConfigInfo.NewPullListBean> lines) {
        // The class state is re-read from the join info here, not taken from mClassStatus.
        ClassStatus status = mJoinRoomInfo.getClassInfo().getClassState();
        // Null lines keep the previous linesInfo but turn off line switching; a single line or a
        // class not yet ongoing also hides it.
        if (lines != null) {
            linesInfo = lines;
            if (lines.size() > 1 && status == ClassStatus.CLASS_ONGOING) {
                isShowLine = true;
            } else {
                isShowLine = false;
            }
        } else {
            isShowLine = false;
        }

        // An open settings dialog is updated in place with the argument passed in, even when that
        // argument is null.
        if (null != settingDialog && null != settingDialog.getDialog() && settingDialog.getDialog().isShowing()) {
            settingDialog.setLineList(lines).setShowSwitchLine(isShowLine);
        }

    }

    @Override
    public void setSelectedLinePosition(int position) {

        // Negative positions are ignored, so the last valid selection is kept.
        if (position >= 0) {
            currentPosition = position;
            if (null != settingDialog && null != settingDialog.getDialog() && settingDialog.getDialog().isShowing()) {
                settingDialog.setCurrentPosition(currentPosition);
            }
        }
    }

    /**
     * 设置连麦模式
     *
     * @param isLianMai 是否连麦
     */
    @Override
    public void setIsLianMaiState(boolean isLianMai) {
        // Only the flag changes; the layout follows at the next switchFullScreenMode.
        isLianMaiState = isLianMai;
    }

    @Override
    public boolean prePareLocalVideo() {
        // Calls the presenter without a null check, so it relies on setViewsValue having created
        // it.
        return mPresenter.prePareLocalVideo(mTextureViewLocalVideo);
    }

    @Override
    public void isCanChat(boolean isCan) {
        isCanChat = isCan;
    }

    @Override
    public void showHandUpImg(boolean show) {

        // Showing again while already shown does nothing; hiding ends a running animation, which
        // sends a hand-down, before the view is hidden.
        if (show) {
            if (isShowHandUp != show) {
                showView(mImageHandUp);
                showVideoCallEnablePop();
            }
        } else {
            if (mAnimatorHandUpShow != null && mAnimatorHandUpShow.isRunning()) {
                mAnimatorHandUpShow.end();
            }
            goneView(mImageHandUp);
        }
        isShowHandUp = show;
    }

    @Override
    public void showOrHideLoading(boolean show) {
        if (show) {
            showView(frameLayoutPlayLoading);
        } else {
            goneView(frameLayoutPlayLoading);
        }
    }

    @Override
    public void showToastContent(String msg) {
        showToast(msg);
    }

    @Override
    public void talkViewChanged(int width, int height, int newPtsId, int codecid, int videoWidth, int videoHeight) {
        // Scales the reported video size into the document area. For example, talk size 1280x720,
        // video 640x360 and a main area of 1280x720 give a 960x720 target, so 640 * 960 / 1280 =
        // 480 and 360 * 720 / 720 = 360. The zero check prevents division by zero.
        int mWidth = mainVideoAreaWidth * 3 / 4;
        int mHeight = mainVideoAreaHeight;
        if (width == 0 || height == 0) {
            logTagE(TAG, "talkViewChanged error");
            return;
        }
        int width1 = videoWidth * mWidth / width;
        int height1 = videoHeight * mHeight / height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1, height1);
        mFlMoveView.setLayoutParams(params);
    }

    @Override
    public void onPlayUserAudioStatusChanged(WcrUser wcrUser) {
        // Image level 1 marks the mic as open and 100 marks it as closed; the value is also cached
        // for startLianMai.
        if (wcrUser.isAudioOpen()) {
            isTeacherOpenMic = true;
            mImageViewSoundLevelTeacher.setImageLevel(1);
        } else {
            isTeacherOpenMic = false;
            mImageViewSoundLevelTeacher.setImageLevel(100);
        }
    }

    @Override
    public void onPlayUserVideoStatusChanged(WcrUser wcrUser) {
        // The camera-off icon appears only while the camera is off and a call is active;
        // startLianMai reapplies it from the cached flag.
        if (wcrUser.isVideoOpen()) {
            isTeacherOpenVideo = true;
            goneView(mStreamDeviceStatusImg);
        } else {
            isTeacherOpenVideo = false;
            if (isLianMaiState) {
                showView(mStreamDeviceStatusImg);
            } else {
                goneView(mStreamDeviceStatusImg);
            }
        }
    }

    @Override
    public void updateTeacherOnPlatformView() {
        // Repositions only; unlike showVideoCallView it does not show the teacher frame, and in
        // the on-stage case it hides the document view.
        if (isVideoFullScreen) {
            setFullScreenTeacherAndDocVideoLocation();
        } else if (isTeacherOnPlatForm) {
            int viewWidth = mainVideoAreaWidth * 3 / 4;
            int viewHeight = mainVideoAreaHeight;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            params.width = viewWidth;
            params.height = viewHeight;
            mFlRemoteTeacherVideo.setLayoutParams(params);
            mFlRemoteTeacherVideo.setX(mainVideoWindowX);
            mFlRemoteTeacherVideo.setY(mainVideoWindowY);
            goneView(mTextureViewPptZego);
        } else {
            int viewWidth = mainVideoAreaWidth * 3 / 4;
            int viewHeight = mainVideoAreaHeight;

            int teacherWidth = mainVideoAreaWidth / 4;
            int teacherHeight = mainVideoAreaHeight / 3;

            float teacherX = mainVideoWindowX + mainVideoAreaWidth * 3f / 4;
            float teacherY = mainVideoWindowY;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            params.width = viewWidth;
            params.height = viewHeight;
            mTextureViewPptZego.setLayoutParams(params);
            mTextureViewPptZego.setX(mainVideoWindowX);
            mTextureViewPptZego.setY(mainVideoWindowY);
            showView(mTextureViewPptZego);

            FrameLayout.LayoutParams paramsTeacher = new FrameLayout.LayoutParams(teacherWidth, teacherHeight);
            paramsTeacher.width = teacherWidth;
            paramsTeacher.height = teacherHeight;
            mFlRemoteTeacherVideo.setLayoutParams(paramsTeacher);
            mFlRemoteTeacherVideo.setX(teacherX);
            mFlRemoteTeacherVideo.setY(teacherY);
        }
    }

    @Override
    public void selectLineBtnEnable(boolean state) {
        selectLineBtnEnable = state;
    }

    @Override
    public void endClass(String erroInfo) {

        // The chat view is told first, then the title timer stops and the title shows the class as
        // over.
        if (null != mChatView) {
            mChatView.endClass(erroInfo);
            logTag(TAG, "chatView is endClass");
        }

        mLayoutTitleBar.stopTimer();
        mLayoutTitleBar.updateClassTitle(ClassStatus.CLASS_OVER);
    }

    @Override
    public void setHandUpCanClick(boolean state) {
        mImageHandUp.setClickable(state);
    }

    @Override
    public void startLianMai() {
        // Sets the flag and restores the teacher icons from the cached mic and camera state; the
        // relayout for the call comes from elsewhere, while endLianMai relayouts itself.
        isLianMaiState = true;
        if (isTeacherOpenVideo) {
            goneView(mStreamDeviceStatusImg);
        } else {
            showView(mStreamDeviceStatusImg);
        }
        showView(mImageViewSoundLevelTeacher);
        if (isTeacherOpenMic) {
            mImageViewSoundLevelTeacher.setImageLevel(1);
        } else {
            // Level 0 is used here for a closed mic, while onPlayUserAudioStatusChanged uses 100.
            mImageViewSoundLevelTeacher.setImageLevel(0);
        }
    }

    @Override
    public void endLianMai() {
        isLianMaiState = false;
        goneView(mStreamDeviceStatusImg);
        goneView(mImageViewSoundLevelTeacher);
        // Relayout returns to the TM player path, because the flag is now false.
        switchFullScreenMode();
    }

    @Override
    public boolean isHasLianMaiPermissions() {
        // Only audio and camera are needed for a call; storage permissions are not checked.
        boolean hasRecordAudio = isGranted(Manifest.permission.RECORD_AUDIO);
        boolean hasCamera = isGranted(Manifest.permission.CAMERA);
        logTag(TAG, "isHasLianMaiPermissions ---> RECORD_AUDIO = " + hasRecordAudio + " -- CAMERA = " + hasCamera);
        if (hasRecordAudio && hasCamera) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void playDocumentViewVideo() {
        // The play and stop wrappers below do nothing when the presenter is null, which is the
        // case after onDestroy.
        if (mPresenter != null) {
            mPresenter.playDocumentViewVideo(mTextureViewPptZego);
        }
    }

    @Override
    public void stopDocumentViewVideo() {
        if (mPresenter != null) {
            mPresenter.stopDocumentViewVideo();
        }
    }

    @Override
    public void playTeacherSDKVideo() {
        if (null != mPresenter) {
            mPresenter.playTeacherSdkVideo(mTextureViewTeacher);
        }
    }

    @Override
    public void stopTeacherSdkVideo() {
        if (mPresenter != null) {
            mPresenter.stopTeacherSdkVideo();
        }
    }

    public void setIsVideoFullScreen(boolean isVideoFullScreen) {
        if (mPresenter != null) {
            mPresenter.setIsVideoFullScreen(isVideoFullScreen);
        }
    }

    @Override
    public ITALLivePlayer createTMPlayer(List<LineInfo> lineInfo) {
        // Calls the presenter without a null check, so it relies on setViewsValue having created
        // it.
        return mPresenter.createTMPlayer(lineInfo, mSurfaceViewMainArea);
    }

    public void playTMPlayer() {
        if (mPresenter != null) {
            mPresenter.playTMPlayer();
        }
    }

    public void stopTMPlayer() {
        if (mPresenter != null) {
            mPresenter.stopTMPlayer();
        }
    }

    private void showVideoCallEnablePop() {

        // Skipped while paused, so a popup is not shown over a window that is not visible.
        if (isActivityPause()) {
            return;
        }

        // Created once. The location is read from the hand-up button at that moment, and the
        // offsets are reused on later showings even if the button has moved.
        if (null == mVideoCallEnablePop) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.liveui_popup_window_video_call_enable, null);
            mVideoCallEnablePop = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mTvVideoCallEnablePop = contentView.findViewById(R.id.liveui_video_call_enable_pop_tv);
            mVideoCallEnablePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            int[] outLocation = new int[2];
            mImageHandUp.getLocationOnScreen(outLocation);
            // The new content view has not been laid out, so its size is 0; measuring with
            // UNSPECIFIED gives its natural size.
            int width = contentView.getWidth(), height = contentView.getHeight();
            if (width == 0 || height == 0) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = contentView.getMeasuredWidth();
                height = contentView.getMeasuredHeight();
            }
            // The popup's right edge sits against the hand-up button's left edge and is centred on
            // its height. For example, button at (1800, 400), popup 300x80 and height 120 give x =
            // 1500 and y = 400 + 60 - 40 = 420. Gravity 0 places it at those window coordinates.
            mVideoCallEnablePopOffsetX = outLocation[0] - width;
            mVideoCallEnablePopOffsetY = outLocation[1] + (mHandUpViewHeight / 2 - height / 2);
            mVideoCallEnablePop.showAtLocation(mFlHandupParentLayout, 0, mVideoCallEnablePopOffsetX, mVideoCallEnablePopOffsetY);
        } else {
            mVideoCallEnablePop.showAtLocation(mFlHandupParentLayout, 0, mVideoCallEnablePopOffsetX, mVideoCallEnablePopOffsetY);
        }

        if (mTvVideoCallEnablePop != null) {
            // The hint text depends on full-screen mode and is set each time the popup is shown.
            if (isVideoFullScreen) {
                mTvVideoCallEnablePop.setText("连麦已开启，可退出全屏举手发言");
            } else {
                mTvVideoCallEnablePop.setText(R.string.liveui_video_call_enable_pop_hint);
            }
        }

        if (null != mVideoCallEnablePop) {
            // The popup is dismissed 3 s later unless the activity is paused by then.
            frameLayoutFullScreen.postDelayed(() -> {
                if (null != mVideoCallEnablePop && !isActivityPause()) {
                    mVideoCallEnablePop.dismiss();
                }
            }, 3000);
        }
    }

    /**
     * 显示网络弱提示
     *
     * @param content 提示内容
     */
    @Override
    public void showNetWorkPoorToast(String content) {

        // Skipped while paused or finishing.
        if (isActivityPause()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // Created once; non-focusable and not outside-touchable, so it does not take input from
        // the classroom.
        if (null == mToastNetWork) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.liveui_popup_window_weak_net_toast_layout, null);
            mToastNetWork = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mToastNetWork.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mToastNetWork.setFocusable(false);
            mToastNetWork.setOutsideTouchable(false);
        }

        // The message text is replaced on every call, even when the popup is reused.
        View contentView = mToastNetWork.getContentView();
        if (null != contentView) {
            TextView titleHit = contentView.findViewById(R.id.text_view_pop_notice_toast);
            titleHit.setText(content);
        }
        mToastNetWork.showAtLocation(mFlPptArea, Gravity.CENTER, 0, 0);

        // The network warning also brings back the loading background; dismissNetWorkPoorToast
        // turns it off again.
        fullScreenLoadingShow(true);

    }

    /**
     * 网络差提示，这里不做处理
     *
     * @param currentStatus 当前状态
     * @param LastStatus    上次状态
     */
    @Override
    public void showWeakNetWorkPop(int currentStatus, int LastStatus) {
    }

    /**
     * 隐藏提示popwindow
     */
    @Override
    public void hideTipPop() {
        // Unlike dismissNetWorkPoorToast, this leaves the loading background as it is.
        if (null != mToastNetWork && mToastNetWork.isShowing()) {
            mToastNetWork.dismiss();
        }
        if (null != mWeakNetWorkPop && mWeakNetWorkPop.isShowing()) {
            mWeakNetWorkPop.dismiss();
        }
    }

    /**
     * 隐藏popwindow
     */
    @Override
    public void dismissNetWorkPoorToast() {
        fullScreenLoadingShow(false);
        if (null != mToastNetWork && mToastNetWork.isShowing()) {
            mToastNetWork.dismiss();
        }
    }

    @Override
    public void goneMainSurfaceView() {
        goneView(mSurfaceViewMainArea);
    }

    @Override
    public void showMainSurfaceView() {
        // The surface view stays hidden only when a call and full screen are both active, because
        // in that case the SDK views fill the box.
        if (!isLianMaiState || !isVideoFullScreen) {
            showView(mSurfaceViewMainArea);
        }
    }

    @Override
    public void hideLianMaiRelatedVideoView() {

        // Hides both SDK and local video views and moves the draggable view back to the origin.
        goneView(mFlLocalVideoArea);
        goneView(mTextureViewLocalVideo);


        goneView(mFlRemoteTeacherVideo);
        goneView(mTextureViewPptZego);

        mNewDragViewLimit.setX(0);
        mNewDragViewLimit.setY(0);
    }

    private void removeHandUpMsg() {
        // This removes the pending auto-hide. The handler and runnable are kept, so
        // showHideHangUpTag can still schedule the 3 s auto-hide.
        if (mHandler != null) {
            if (null != mRunnableGoneHangUpIv) {
                mHandler.removeCallbacks(mRunnableGoneHangUpIv);
            }
        }
    }

    @OnClick(R2.id.image_view_hand_up)
    public void startHandUp() {
        // Each tap toggles: the first starts the animation and raises the hand, and the next ends
        // it and lowers the hand. Taps do nothing until initHandUpView has built the animator.
        if (mAnimatorHandUpShow != null) {
            if (mAnimatorHandUpShow.isRunning()) {
                mAnimatorHandUpShow.end();
            } else {
                mAnimatorHandUpShow.start();
            }
        }
    }

    @OnClick(R2.id.fl_main)
    public void screenOnClicked() {
        // Tapping the PPT area shows or hides the title bar.
        mLayoutTitleBar.handleTitleVisible();
    }


    @OnClick(R2.id.image_view_hang_up)
    public void hangUpVideoCall() {
        // The flag is cleared locally before the presenter hangs up; the layout is not changed
        // here.
        isLianMaiState = false;
        if (mPresenter != null) {
            mPresenter.hangUpVideoCall();
        }
    }

    @Override
    public void unspeakState(boolean isUnSpeaking) {

        // While muted, the chat entry icon is hidden and any open input dialog is closed.
        if (isUnSpeaking) {
            goneView(mImageViewChatTag);
            if (null != dlg && null != dlg.getDialog() && dlg.getDialog().isShowing()) {
                dlg.dismissAllowingStateLoss();
            }
        } else {
            showView(mImageViewChatTag);
        }
    }

    @Override
    public void onTimerCommand(String total, String startTime, String second, int position) {
        // Forwards the timer command to the timer view as received.
        mTimerView.updateTimer(total, startTime, second, position);
    }

    @Override
    public void showToastContent(int msg) {
        showToast(msg);
    }

    @Override
    public boolean isTeacherOnPlatform() {
        //老师是否上讲台
        return isTeacherOnPlatForm;
    }

    @OnClick(R2.id.new_drag_view_limit)
    public void showHideHangUpTag() {
        // Toggles the hang-up button; showing it schedules an auto-hide after 3 s, and hiding it
        // removes that pending hide.
        if (mImageViewHangUp.getVisibility() == View.GONE) {
            showView(mImageViewHangUp);
            if (null != mHandler && null != mRunnableGoneHangUpIv) {
                mHandler.postDelayed(mRunnableGoneHangUpIv, 3000);
            }
        } else {
            goneView(mImageViewHangUp);
            if (null != mHandler && null != mRunnableGoneHangUpIv) {
                mHandler.removeCallbacks(mRunnableGoneHangUpIv);
            }
        }
    }

    /**
     * Initialised with the instance, so it is non-null before any click or removeHandUpMsg can use
     * it.
     */
    public Runnable mRunnableGoneHangUpIv = new Runnable() {
        @Override
        public void run() {
            goneView(mImageViewHangUp);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        logTag(TAG, "LargeClassRoomActivity is onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        logTag(TAG, "LargeClassRoomActivity is onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        logTag(TAG, "LargeClassRoomActivity is onStart");
        // The presenter starts first; the full-screen loading background is then cleared when the
        // teacher is online and the class state saved in initTitle is ongoing.
        if (null != mPresenter) {
            mPresenter.onStart();
            if (isVideoFullScreen && mPresenter.isTeacherOnline() && mClassStatus ==ClassStatus.CLASS_ONGOING) {
                fullScreenLoadingShow(false);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Popups are dismissed when the activity stops, before the presenter stops.
        if (null != mVideoCallEnablePop) {
            mVideoCallEnablePop.dismiss();
        }
        if (null != mSelectLinesPop) {
            mSelectLinesPop.dismiss();
        }
        if (null != mPresenter) {
            mPresenter.onStop();
        }
        logTag(TAG, "LargeClassRoomActivity is onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            // Saved under the key that initData reads on restore.
            outState.putParcelable("joinInfo", mJoinRoomInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so every back press goes through exitClassRoomTip.
        logTag(TAG, "The user clicks the physical back key");
        exitClassRoomTip();
    }

    @Override
    public void onDestroy() {
        // View helpers are released first, then pending hides and popups, then the presenter;
        // mPresenter is set to null so the null-checked wrappers become no-ops. EXIT_ROOM is
        // published, and unbinding comes last because the earlier steps still use bound views.
        super.onDestroy();
        logTag(TAG, "LargeClassRoomActivity is destroy");
        mTimerView.onDestroy();
        mLayoutTitleBar.unInit();
        mLayoutHelp.destroy();
        removeHandUpMsg();
        if (null != mVideoCallEnablePop) {
            mVideoCallEnablePop.dismiss();
        }
        mVideoCallEnablePop = null;
        if (null != mSelectLinesPop) {
            mSelectLinesPop.dismiss();
        }
        mSelectLinesPop = null;
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        if (null != mToastNetWork) {
            mToastNetWork.dismiss();
        }
        if (null != mWeakNetWorkPop) {
            mWeakNetWorkPop.dismiss();
        }
        mPresenter = null;
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        unbinder.unbind();
    }

    @Override
    public void startClass(String onGoStr) {
        if (null != mChatView) {
            mChatView.startClass(onGoStr);
            logTag(TAG, "chatView is startClass");
        }
        // onGoStr must be a decimal long; Long.parseLong throws NumberFormatException otherwise.
        mLayoutTitleBar.startTimer(Long.parseLong(onGoStr));
        mLayoutTitleBar.updateClassTitle(ClassStatus.CLASS_ONGOING);
    }

    @OnClick({R2.id.image_view_chat_tag})
    public void sendMessage() {

        // The chat panel is brought forward even when chat is muted, before the mute check.
        showChatRoom();
        if (!isCanChat) {
            showToast("系统全体禁言");
            return;
        }
        // A new dialog is built on each tap. Empty text shows a toast and leaves the dialog open,
        // while sent text goes to the chat view and closes the dialog.
        dlg = ChatInputDialog.newInstance(new ChatInputDialog.SimpleCallback() {
            @Override
            public void onSend(String text, DialogFragment dialog) {
                if (!TextUtils.isEmpty(text)) {
                    if (null != mChatView) {
                        mChatView.sendChatMessage(text);
                        dialog.dismissAllowingStateLoss();
                    }
                } else {
                    showToast(R.string.liveui_fc_cannotsend_empty_text);
                }
            }
        }, false);
        if (!dlg.isVisible()) {
            dlg.show(this, "sendMsgDialog");
        }

    }

    @Override
    public void noticeNotify(String content) {

        // An empty notice shows placeholder text and clears the red dot; otherwise the text is
        // converted with toDBC, and the dot is shown only while the notice panel is hidden.
        if (TextUtils.isEmpty(content)) {
            mTextViewNoticeBar.setText("暂无公告");
            goneView(mNoticeRedIcon);
        } else {
            String newString = DevicesUtils.toDBC(content);
            if (mNoticeContent.getVisibility() == View.VISIBLE) {
                goneView(mNoticeRedIcon);
            } else {
                showView(mNoticeRedIcon);
            }
            mTextViewNoticeBar.setText(String.format("%s", newString));
        }
        logTag(TAG, "displayNoticeBar---:" + content);
    }

    private void showChatRoom() {
        // Chat and notice panels are shown one at a time.
        showView(roomChatly);
        goneView(mNoticeContent);
    }

    private void showNotice() {
        goneView(roomChatly);
        showView(mNoticeContent);
    }

    /**
     * 学员退出教室 提示
     */
    private void exitClassRoomTip() {
        // Back handling in priority order: the chat view may consume it, then an open help view is
        // closed, then an ongoing class asks for confirmation, and otherwise the activity finishes
        // at once.
        if (mChatView.onBackForward()) {
            return;
        }
        if (mLayoutHelp.helpViewOpen()) {
            mLayoutHelp.close();
            return;
        }
        // Reads the live class state from the join info rather than mClassStatus.
        if (mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            PopOkCancelFragmentDialog popOkCancelFragmentDialog = new PopOkCancelFragmentDialog();
            popOkCancelFragmentDialog.setResultLister(confirmed -> {
                if (confirmed) {
                    logTag(TAG, "exitClassRoomTip ---> User active exit");
                    Reporter.getInstance().reportLeaveRoomEvent(LargeClassRoomActivity.this);
                    finish();
                }
            });
            popOkCancelFragmentDialog.setHitText(getString(R.string.liveui_fc_sure_to_leave_text));
            popOkCancelFragmentDialog.setModelDialog(true);
            if (!popOkCancelFragmentDialog.isVisible()) {
                popOkCancelFragmentDialog.show(this, "EditNameDialog");
            }
        } else {
            logTag(TAG, "exitClassRoomTip ---> Drop out of the classroom");
            finish();
        }
    }

    @Override
    public void forceExit() {

        logTag(TAG, "forceExit ---> User account kicked");
        // Not cancelable, so the only way out is the confirm button, which finishes the activity.
        PopTipFragmentDialog popTipFragmentDialog = new PopTipFragmentDialog();
        popTipFragmentDialog.setConfirmListener(() -> {
            logTag(TAG, "forceExit ---> onUserClickTipButton");
            finish();
        });
        popTipFragmentDialog.setCancelable(false);
        popTipFragmentDialog.setHitText(getString(R.string.liveui_fc_force_exit_text));
        if (!popTipFragmentDialog.isVisible()) {
            popTipFragmentDialog.show(this, "forceexit");
        }
    }

    @Override
    public void joinRoomSuccess(Room room) {
        // The chat view is initialised from the room context before the presenter attaches its
        // chat listener to it.
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
        mChatView.initChatView(ChatUtils.makeChatConfigData(room.getWcrContext()));
        if (null != mPresenter) {
            mPresenter.setChatViewListener(mChatView); //初始化context 的聊天室监听
        }
    }

    @Override
    public void joinRoomFail() {
        // Shows a tip but does not finish the activity.
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
        PopTipFragmentDialog popTipFragmentDialog = new PopTipFragmentDialog();
        popTipFragmentDialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
        popTipFragmentDialog.show(this, "poptip");
    }

    @Override
    public void showConfigInfoFail() {

        PopTipFragmentDialog popTipFragmentDialog = new PopTipFragmentDialog();
        popTipFragmentDialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
        if (!popTipFragmentDialog.isVisible()) {
            popTipFragmentDialog.show(this, "poptip");
        }
    }

    @Override
    public void refreshSuccess() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshFailed() {
        // The loading dialog from the refresh confirmation is dismissed on both outcomes; only
        // failure shows a toast.
        dismissLoadingDialog();
        showToast("刷新失败");
    }
}
