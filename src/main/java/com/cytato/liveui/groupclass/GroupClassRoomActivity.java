/*
 * Runs the student screen of a group live class. It reads the join info, waits for a group
 * assignment, then builds a presenter and room, adds the document fragment, asks for permissions
 * and only then enters the room. The presenter reports back through the GroupClassContract view
 * methods: class start and end, teacher state, screen sharing, sign-in, dice, timer, tests,
 * responder and stream info. Those callbacks move the teacher's video between its small frame and
 * the full-screen area, show tips and update the chat badge. Shared boolean flags hold teacher,
 * camera, microphone and full-screen state, and one Handler runs three delayed tasks that
 * onDestroy removes.
 */
package com.cytato.liveui.groupclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.livecore.viewmodel.DivideGroupBean;
import com.cytato.liveui.R;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.groupclass.widget.GroupHandUpView;
import com.cytato.liveui.groupclass.widget.GroupJoinLoadingDialog;
import com.cytato.liveui.groupclass.widget.GroupStudentVideoWindow;
import com.cytato.liveui.groupclass.widget.GroupTopWindowArea;
import com.cytato.liveui.helper.TakePhotoHelper;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.one2one.document.DocumentFragment;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.GroupClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.ui.dialog.ToSignInFragmentDialog;
import com.cytato.liveui.util.PermissionUtils;
import com.cytato.liveui.util.Screen;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.GroupClassOnlineTestView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

/**
 * Group class room: PPT, teacher and student video, chat and classroom interactions
 */
public class GroupClassRoomActivity extends AbstractAppActivity implements GroupClassContract.IView,
        ChatInputDialog.ChatDialogListener {
    public final String TAG = GroupClassRoomActivity.class.getSimpleName();

    @BindView(R.id.fl_ppt_container)
    public FrameLayout mPPTContainer;
    @BindView(R.id.iv_full_screen_switch)
    public ImageView mIvFullScreenSwitch;

    @BindView(R.id.gho_handup_v)
    public GroupHandUpView mHandUpView;

    @BindView(R.id.iv_switch_stream_service_bg)
    public FrameLayout mFLChangeServiceBg;

    @BindView(R.id.iv_rtmp_bg)
    public ImageView mIvRtmpBg;

    @BindView(R.id.ll_go_to_the_platform)
    public ViewGroup mGoPlatformContainerRl;

    /**
     * Both the teacher frame and student windows are moved into this container for full screen,
     * with MATCH_PARENT params, and moved out again when full screen ends.
     */
    @BindView(R.id.fl_go_to_the_platform)
    public FrameLayout mFullScreenArea; // full screen area
    /**
     * Set by onFullScreenChange and cleared by onShareScreen; updateTeacherAreaView ranks it below
     * screen sharing and above live video.
     */
    public boolean isFullScreenOnThePlatform = false; //是否全屏上台

    @BindView(R.id.ll_root_view)
    public ViewGroup mRootView;

    @BindView(R.id.cl_ppt_layout)
    public ConstraintLayout mLayoutPPTRootView;

    @BindView(R.id.fl_rtmp_view)
    public FrameLayout mRtmpView;
    @BindView(R.id.iv_ranking)
    public ImageView mIvRanking;
    /**
     * Loads the ranking page built in the ranking click handler; its container is toggled by the
     * ranking icon and hidden again when the container itself is tapped.
     */
    @BindView(2131427870)
    public WcrWebView mWebViewRank;
    @BindView(2131427685)
    public ConstraintLayout rankContainer;

    /**
     * Student video strip that receives every microphone, camera, background, foreground and
     * share-screen change; initRoom and setListener are called on it in handleGroupResult, and
     * enterRoomSuccess only after a successful room entry.
     */
    @BindView(R.id.topWindowAreaRl)
    public GroupTopWindowArea mTopWindowAreaRl;

    @BindView(R.id.tv_teacher_bg)
    public TextView mTvTeacherBg;
    @BindView(R.id.ll_student_video_layout)
    public FrameLayout mFLTeacherVideoArea;
    /**
     * onFullScreenChange and onShareScreen take mFLTeacherVideo out of this parent and later put
     * it back at index 0.
     */
    @BindView(R.id.student_video)
    public FrameLayout mFLTeacherVideoParent; //老师视频框的父类
    @BindView(R.id.tv_teacher_training_class)
    public TextView mIvTeacherName;
    @BindView(R.id.iv_teacher_bg)
    public ImageView mIvTeacherBg;
    @BindView(R.id.iv_teacher_offline_icon)
    public ImageView mIvTeacherOffline;
    @BindView(R.id.iv_teacher_gone)
    public ImageView mIvTeacherGone;
    @BindView(R.id.fl_student_video)
    public FrameLayout mFLTeacherVideo;
    /**
     * Positioned by setDragViewPosition from the teacher frame width, both after setup and each
     * time the teacher frame is reopened.
     */
    @BindView(R.id.view_drag)
    public NewDragViewLimit mDragView;

    @BindView(R.id.iv_show_teacher_video)
    public ImageView mIvShowTeacherVideo; //显示老师视频的按钮 ，当关闭后显示

    @BindView(R.id.online_test_view)
    public GroupClassOnlineTestView mOnlineTestView;
    @BindView(R.id.view_timer)
    public TimerView mTimerView;
    @BindView(R.id.img_dice)
    public DiceView mDiceView;
    @BindView(R.id.view_helpview)
    public HelpView mHelpView;
    @BindView(R.id.group_class_layout_title)
    public ClassTitleBar mTitleBar;

    @BindView(R.id.tv_responder)
    public ResponderView mResponderTv;

    /**
     * Above this unread count the badge shows an ellipsis instead of a number; for example 100
     * shows ... and 99 shows 99.
     */
    public final int MAXMSGCOUNT = 99;
    @BindView(R.id.tv_chat_count)
    public TextView mTvChatMsgCount; //消息数量

    /**
     * The audio and camera flags come in pairs: the ...MySelf flags record what the teacher allows
     * and are written by the top-window listener, while isAudioOpen and isCameraOpen record the
     * student's own choice, which the settings dialog can only change while the matching
     * permission flag is true.
     */
    public boolean isOtherAudio = true; // 是否打开别人的声音
    public boolean isCameraOpen = true; // 是否打开摄像头
    public boolean isAudioOpen = true; // 是否打开麦克风
    public boolean isAudioOpenMySelf = true; // 老师是否授予了（我）权限
    public boolean isCameraOpenMySelf = true; // 老师是否授予了（我）权限
    public boolean isFullScreen = false; // 是否处于全屏模式
    public boolean isTitleShow = true; //当前是否处于点击后的显示状态
    /**
     * These two are only stored by their setters; the teacher overlay changes only when
     * updateTeacherAreaView is next called.
     */
    public boolean isOpenTeacherVideo = true; //老师是否打开视频
    public boolean isPlaying = true; // 老师是否推流

    /**
     * Highest priority in updateTeacherAreaView; written only by onShareScreen.
     */
    public boolean isShare = false; //老师是否共享屏幕
    @BindView(R.id.topRightArea)
    public View mWebViewInteractionParent;
    @BindView(R.id.webviewInteraction)
    public InteractionWebView mWebViewInteraction;

    //聊天相关
    @BindView(R.id.fl_chat_view_container)
    public FrameLayout mFLChatViewContainer;
    @BindView(R.id.img_chat_leave_msg_close_btn)
    public ImageView mIvClose;
    @BindView(R.id.img_chat)
    public ImageView mIvChat;
    @BindView(R.id.chat_view)
    public ChatView mChatView;
    @BindView(R.id.iv_chat_bt_take_photo)
    public ImageView mChatTakePhotoBt;
    @BindView(R.id.et_chat_input_msg)
    public EditText mChatInputEt;
    @BindView(R.id.tv_chat_bt_send)
    public View mChatSendBt;

    /**
     * Created lazily once by showInputDialog and reused for every later show.
     */
    public ChatInputDialog mChatInputDialog;
    /**
     * Mirrors the inline input field through the TextWatcher; getChatMessage returns it, and both
     * send paths clear it together with the field.
     */
    public String mSendMsg; //发送的信息内容

    public DocumentFragment mDocumentFragment;

    /**
     * Created by the presenter in handleGroupResult; onEnterResult and onEndClass read its
     * context, so they depend on that step having run.
     */
    public Room mWcrLiveRoom;
    /**
     * Unread count pushed by the chat view listener; reset to 0 when the chat panel opens, and
     * together with isShowChatIv it decides whether the badge shows.
     */
    public int mChatMsgCount = 0; //消息数量
    public boolean isShowChatIv = true;
    /**
     * Written only by the chat view's unspeakState callback; it gates the input field, the photo
     * button and the send button.
     */
    public boolean isCanChat = true;//禁言

    /**
     * Shared by all three delayed tasks; onDestroy removes them and nulls it, and every posting
     * site recreates it when it is null.
     */
    public Handler mHandler = new Handler();
    /**
     * Dismisses the group-join loading dialog; scheduled one second after the group result
     * arrives, only when the result did not come from cache.
     */
    public Runnable mRunnableOne = () -> GroupJoinLoadingDialog.dismissLoading();
    public Runnable mRunnableTwo = new Runnable() { //欢迎语显示时间2000ms
        @Override
        public void run() {
            if (mTvTip != null) {
                mTvTip.setVisibility(View.GONE);
            }
        }
    };
    public Runnable mRunnableThree = new Runnable() {  //设置老师视频位置
        @Override
        public void run() {
            // Runs 300 ms after setup so the views have been laid out and getWidth returns a real
            // size; the teacher area becomes visible only after it has been positioned.
            setDragViewPosition();
            if (mFLTeacherVideoArea != null) {
                showView(mFLTeacherVideoArea);
            }
        }
    };

    // 上台学生窗口
    public Map<String, GroupStudentVideoWindow> mGoPlatformCache = new HashMap<>();

    /**
     * Rebuilt by setStreamInfo from the teacher's live records; startPlayingRtmpUrl needs it
     * non-empty together with a non-empty streamId.
     */
    public String[] rtmpUrls;
    public ArrayList<String> rtmpUrlList = new ArrayList<>();
    public String streamId;
    /**
     * True after onSign, false after onUnSign or a sign-in timeout; onReceiveFinishSign reports an
     * unsigned state when it is still false.
     */
    public boolean isSignIn = false;

    /**
     * Set by the group result observer, or null when that request fails; handleGroupResult
     * finishes the activity when it is null.
     */
    public DividerGroupInfo.GroupBean groupInfo;
    /**
     * Guards the top area's background and foreground calls in onPause and onResume until room
     * entry has succeeded.
     */
    public boolean enterResult;
    public GroupClassContract.IPresenter mPresenter;
    public WcrClassJoinInfo mJoinRoomInfo;
    /**
     * Set in onPause so onResume only re-applies media state after a real pause, not on the first
     * resume.
     */
    public boolean isBackGround;
    /**
     * Kept so a showing instance can be dismissed before a new one opens, and so onVideoOpen and
     * onAudioOpen can update which switches are clickable.
     */
    public GroupClassSettingDialog settingDialog;

    @BindView(R.id.rl_tip)
    public TextView mTvTip;

    /**
     * States for the teacher overlay; setTeacherAreaView handles playing and defaultstate alike by
     * hiding both overlay views.
     */
    public enum TEACHERSTATE {
        playing,//直播中
        stoping,//停止直播
        ontheplatform,//已上讲台
        screensharing, //屏幕共享中
        defaultstate;
    }

    public GroupClassRoomActivity() {
    }

    @Override
    @androidx.annotation.NonNull
    public int getContentViewId() {
        return R.layout.liveui_activity_group_class_room;
    }

    /**
     * Reads the join info from the saved state when the activity is recreated, else from the
     * launching intent's extras, both under the key joinInfo. If neither yields it, the error is
     * reported and the activity finishes; joinGroup repeats the check because finish() only
     * schedules the close and later setup still runs.
     */
    @Override
    public void initData(@Nullable Bundle b) {
        logTag(TAG, "GroupClassRoomActivity is onCreate");
        if (b != null) {
            mJoinRoomInfo = b.getParcelable("joinInfo");
            logTag(TAG, "GroupClassRoomActivity onCreate savedInstanceState is not null!");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle1 = intent.getExtras();
                if (bundle1 != null) {
                    mJoinRoomInfo = bundle1.getParcelable("joinInfo");
                } else {
                    logTag(TAG, "GroupClassRoomActivity onCreate Bundle is null!");
                }
            } else {
                logTag(TAG, "GroupClassRoomActivity onCreate getIntent() is null!");
            }

            logTag(TAG, "GroupClassRoomActivity onCreate savedInstanceState is null!");
        }
        if (mJoinRoomInfo == null) {
            Reporter.getInstance().reportError(this, "common", "4", "joininfo is null", "", "");
            logTagE(TAG, "initData ---> GroupClassRoomActivity joinRoomInfo is null!");
            finish();
        }
    }

    /**
     * Get webview interactive pop-up window
     */
    @Override
    public void initInteraction() {
        // Does nothing until handleGroupResult has created the presenter.
        if (mPresenter != null) {
            mPresenter.initInteractionWrapper(mWebViewInteraction);
        }
    }

    /**
     * Called once from handleGroupResult after mDocumentFragment is created, which the callback
     * registration below needs because it calls the fragment without a null check.
     */
    private void setOnClick() {
        mIvRanking.setOnClickListener(v -> {
            // Without class or user data the click is only tracked and nothing opens.
            if (mJoinRoomInfo == null || mJoinRoomInfo.getClassInfo() == null || mJoinRoomInfo.getUser() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String classId = mJoinRoomInfo.getClassInfo().getRealClassID();
            // The ranking icon toggles: a visible panel is hidden, otherwise the page is built and
            // loaded again on every open.
            if (rankContainer.getVisibility() == View.VISIBLE) {
                goneView(rankContainer);
            } else {
                // Example: user token abc becomes Bearer abc, encoded to Bearer%20abc, giving
                // GROUP_RANK?lessonId=<classId>&token=Bearer%20abc&deviceName=mobile.
                String url = URL.GROUP_RANK + "?lessonId=" + classId;
                String token = "Bearer " + mJoinRoomInfo.getUser().getUserToken();
                String encodeToken = Uri.encode(token);
                url = url + "&token=" + encodeToken + "&deviceName=mobile";
                // Loads through the tracking helper so the page load is recorded along with the
                // click.
                SensorsDataAutoTrackHelper.loadUrl(mWebViewRank, url);
                showView(rankContainer);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rankContainer.setOnClickListener(v -> {
            goneView(rankContainer);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDocumentFragment.setCallback(() -> {
            mTitleBar.handleTitleVisible();
            mDocumentFragment.setColorGone();
        });

        // A tap on empty room space toggles the title bar and calls setColorGone on the document
        // fragment, the same as the fragment's own callback above.
        mRootView.setOnClickListener(v -> {
            mTitleBar.handleTitleVisible();
            if (mDocumentFragment != null) {
                mDocumentFragment.setColorGone();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mResponderTv.setOnClickListener(v -> {
            mPresenter.sendResponder();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //关闭聊天窗口
        mIvClose.setOnClickListener(v -> {
            hideChatView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点击显示聊天窗口
        mIvChat.setOnClickListener(v -> {
            // Opening the panel clears the unread count and hides the badge; closing goes through
            // hideChatView, which also reports the close.
            if (mFLChatViewContainer.getVisibility() == View.VISIBLE) {
                hideChatView();
            } else {
                mFLChatViewContainer.setVisibility(View.VISIBLE);
                mChatMsgCount = 0;
                mTvChatMsgCount.setVisibility(View.GONE);
                mChatView.setOpened(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点击输入框
        mChatInputEt.setOnClickListener(v -> {
            // Tapping the inline field opens the input dialog instead of typing in place; a muted
            // student only gets a muted toast.
            if (isCanChat) {
                showInputDialog();
            } else {
                ToastUtils.show(v.getContext(), "禁言中");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChatTakePhotoBt.setOnClickListener(v -> {
            // Sending a photo first checks storage, then camera permission, before the picker
            // opens.
            if (isCanChat) {
                checkStoragePermission();
            } else {
                ToastUtils.show(v.getContext(), "禁言中");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChatSendBt.setOnClickListener(v -> {
            if (isCanChat) {
                // Empty text only raises a toast; a sent message clears both the field and
                // mSendMsg so getChatMessage stays in step.
                String msg = mChatInputEt.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(GroupClassRoomActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    mChatView.sendChatMessage(msg);
                    mChatInputEt.setText("");
                    mSendMsg = "";
                }
            } else {
                ToastUtils.show(v.getContext(), "禁言中");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mChatInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps mSendMsg equal to the field text on every edit, including the clear after
                // sending.
                mSendMsg = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (mChatView != null) {
            //聊天区域登录状态
            mChatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG, "loginStateChanged == " + state);
                }

                @Override
                public void unspeakState(boolean isUnspeak) {
                    super.unspeakState(isUnspeak);
                    // Muting sets isCanChat to false and swaps in the muted hint; unmuting
                    // restores the default hint string from resources.
                    isCanChat = !isUnspeak;
                    if (isUnspeak) {
                        if (mChatInputEt != null) {
                            mChatInputEt.setHint("禁言中，等待教师解除禁言");
                        }
                    } else {
                        if (mChatInputEt != null) {
                            mChatInputEt.setHint(GroupClassRoomActivity.this.getResources()
                                    .getString(R.string.liveui_btn_send_message_edit_text_hint));
                        }
                    }
                }
            });
        }
        //标题栏的设置
        mTitleBar.setListener(new ClassTitleBar.SimpleListener() {
            @Override  //标题栏的返回
            public void onBackClick(View v) {
                logTag(TAG, "The user clicks back");
                // The title back button goes through the same exit path as the hardware back key.
                exitClassRoomTip();
            }

            @Override //标题栏的刷新
            public void onRefresh() {
                super.onRefresh();
                // Refresh the dialog box confirmed, refresh the classroom
                PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
                dialog.setResultLister(result -> {
                    // On confirm the room is refreshed through the presenter and local classroom
                    // state is reset: screen sharing is turned off in both views, a loading dialog
                    // is shown (closed by refreshSuccess or refreshFailed), the timer and dice are
                    // hidden, a raised hand is released and the chat panel is closed.
                    if (result) {
                        if (mPresenter != null) {
                            mPresenter.refreshRoom();
                        }
                        mTopWindowAreaRl.onShareScreen(false);
                        showLoadingDialog("刷新教室...");
                        onShareScreen(false);
                        mTimerView.setVisibility(View.GONE);
                        mDiceView.reset();
                        mDiceView.setVisibility(View.GONE);

                        releaseHandUp();

                        hideChatView();
                    }
                });
                dialog.setHitText("确定刷新教室吗？");
                dialog.setModelDialog(true);
                dialog.show(GroupClassRoomActivity.this, "refreshConfirm");
            }

            @Override //标题栏的设置
            public void onSettingClick(View v) {
                super.onSettingClick(v);
                // A settings dialog that is already showing is dismissed first, so only one
                // instance is open at a time.
                if (settingDialog != null && settingDialog.getDialog() != null
                        && settingDialog.getDialog().isShowing()) {

                    settingDialog.dismissAllowingStateLoss();
                }
                // h5start is true for any course type other than 1; it is only passed on to the
                // dialog.
                boolean h5start = mJoinRoomInfo.getClassInfo().getCourse_type() != 1;
                settingDialog = GroupClassSettingDialog.newInstance(h5start, new GroupClassSettingDialog.Callback() {
                    @Override
                    public void audioPermissionOpen(DialogFragment fragment) {
                        checkSettingAudioPermission();
                    }

                    @Override
                    public void cameraPermissionOpen(DialogFragment fragment) {
                        checkSettingCameraPermission();
                    }

                    @Override
                    public void isAudioOpen(DialogFragment fragment, boolean isOpen) {
                        logTag(TAG, "isAudioOpen ---> isOpen" + isOpen + " isAudioOpenMySelf =" + isAudioOpenMySelf);
                        // The student's choice applies only while the teacher allows the
                        // microphone; otherwise the flag is forced to false. The top area is told
                        // only when the value actually changes.
                        if (isAudioOpenMySelf) {
                            if (isAudioOpen != isOpen) {
                                isAudioOpen = isOpen;
                                mTopWindowAreaRl.setOpenAudio(isOpen, false, false, true);
                            }
                        } else {
                            isAudioOpen = false;
                        }
                    }

                    @Override
                    public void isCameraOpen(DialogFragment fragment, boolean isOpen) {
                        logTag(TAG, "isCameraOpen ---> isOpen" + isOpen + " isCameraOpenMySelf =" + isCameraOpenMySelf);
                        // Same rule as the microphone: the choice applies only with teacher
                        // permission, and the top area is told only on a change.
                        if (isCameraOpenMySelf) {
                            if (isCameraOpen != isOpen) {
                                isCameraOpen = isOpen;
                                mTopWindowAreaRl.setOpenCamera(isOpen, false, true);
                            }
                        } else {
                            isCameraOpen = false;
                        }
                    }

                    @Override
                    public void isOtherAudio(DialogFragment fragment, boolean isOpen) {
                        logTag(TAG, "isOtherAudio is " + isOpen);
                        // Hearing other students does not depend on any teacher permission.
                        if (isOtherAudio != isOpen) {
                            isOtherAudio = isOpen;
                            mTopWindowAreaRl.setOtherAllAudio(isOpen);
                        }
                    }

                    @Override
                    public void onHelp(DialogFragment fragment) {
                        if (mHelpView != null) {
                            mHelpView.helpClick();
                        }
                    }
                });
                // The dialog starts from the current flags, and the ...MySelf flags decide whether
                // the student's own audio and video switches can be clicked.
                settingDialog.setOtherAudio(isOtherAudio).setMyCamera(isCameraOpen).setMyAudio(isAudioOpen)
                        .initMyVideoCanClick(isCameraOpenMySelf).initMyAudioCanClick(isAudioOpenMySelf)
                        .show(GroupClassRoomActivity.this, GroupClassSettingDialog.TAG);
            }

            @Override //点击课程标题栏，显示或者隐藏状态
            public void onTitleShowHidden(boolean isShow) {
                super.onTitleShowHidden(isShow);
                // The title state is always stored, but the ranking and chat icons follow it only
                // in full-screen mode; outside it fullScreenSwitch keeps them visible.
                isTitleShow = isShow;
                if (isFullScreen) {
                    if (isShow) {
                        showView(mIvRanking);
                        setIsShowIvChat(true);
                        seTvChatMsgCountShow();
                    } else {
                        goneView(mIvRanking);
                        setIsShowIvChat(false);
                        seTvChatMsgCountShow();
                    }
                }
            }
        });
    }

    /**
     * Re-positions the drag view each time the teacher frame is reopened.
     */
    @OnClick(R.id.iv_show_teacher_video)
    public void showTeacherArea() {
        showView(mFLTeacherVideoArea);
        setDragViewPosition();
    }

    @OnClick(R.id.iv_teacher_gone)
    public void goneTeacherArea() {
        // The restore hint appears only outside full-screen mode, the only mode where
        // mIvShowTeacherVideo is visible.
        goneView(mFLTeacherVideoArea);
        if (!isFullScreen) {
            showWelcomeTip("点击老师头像恢复视频窗口");
        }
    }

    @OnClick(R.id.iv_full_screen_switch)
    public void fullScreenSwitch() {
        // Entering full screen hides the student area and the show-teacher button, and hides
        // ranking and chat only if the title is already hidden; for example, toggling while the
        // title is hidden leaves no ranking icon, chat icon or badge. Leaving full screen shows
        // all of them again.
        isFullScreen = !isFullScreen;
        if (isFullScreen) {
            mIvFullScreenSwitch.setImageResource(R.drawable.liveui_icon_btn_cancel_full_screen);
            goneView(mTopWindowAreaRl);
            goneView(mIvShowTeacherVideo);
            if (!isTitleShow) {
                goneView(mIvRanking);
                setIsShowIvChat(false);
                seTvChatMsgCountShow();
            }
        } else {
            mIvFullScreenSwitch.setImageResource(R.drawable.liveui_icon_btn_full_screen);
            showView(mTopWindowAreaRl);
            showView(mIvShowTeacherVideo);
            showView(mIvRanking);
            setIsShowIvChat(true);
            seTvChatMsgCountShow();
        }
    }


    /**
     * Keeps isShowChatIv in step with the chat icon's visibility so the badge logic can read it.
     */
    private void setIsShowIvChat(boolean isShow) {
        if (isShow) {
            isShowChatIv = true;
            showView(mIvChat);
        } else {
            isShowChatIv = false;
            goneView(mIvChat);
        }
    }

    // 消息数量的显示
    private void seTvChatMsgCountShow() {
        // The badge shows only with unread messages and a visible chat icon; a count of 0 or a
        // hidden icon hides it.
        if (mChatMsgCount > 0 && isShowChatIv) {
            showView(mTvChatMsgCount);
        } else {
            goneView(mTvChatMsgCount);
        }
    }


    /**
     * The checks run in order and each can consume the back press: the chat view first, when
     * onBackForward returns true, then an open help view, and only then leaving. A confirm dialog
     * appears only while the class is ongoing; any other state finishes at once.
     */
    private void exitClassRoomTip() {
        //如果聊天选择了照片
        if (mChatView.onBackForward()) {
            return;
        }
        //如果登记框打开的话，则退出弹框
        if (mHelpView.helpViewOpen()) {
            mHelpView.close();
            return;
        }

        // 在上课过程中点击返回等弹提示框，下课后不弹框，直接退出教室
        if (mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
            dialog.setResultLister(result -> {
                if (result) {
                    logTag(TAG, "exitClassRoomTip ---> User active exit");
                    // The leave event is reported before the activity finishes.
                    Reporter.getInstance().reportLeaveRoomEvent(GroupClassRoomActivity.this);
                    finish();
                }
            });
            dialog.setHitText(getString(R.string.liveui_fc_sure_to_leave_text));
            dialog.setModelDialog(true);
            if (!dialog.isVisible()) {
                dialog.show(GroupClassRoomActivity.this, "EditNameDialog");
            }
        } else {
            logTag(TAG, "exitClassRoomTip ---> Drop out of the classroom");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        logTag(TAG, "The user clicks the physical back key");
        exitClassRoomTip();
    }

    @Override
    public void onStart() {
        super.onStart();
        logTag(TAG, "GroupClassRoomActivity is onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        logTag(TAG, "GroupClassRoomActivity is onResume");
        // Runs only after a pause. If room entry succeeded, the top area returns to the foreground
        // and the microphone and camera are re-applied as teacher permission, the student's choice
        // and the current OS permission combined. A permission revoked while away therefore turns
        // the device off; for example, teacher allows audio and the student wants it on, but OS
        // permission was revoked, giving setOpenAudio(false, ...). The timer is then re-synced
        // through the presenter.
        if (isBackGround) {
            if (enterResult && mTopWindowAreaRl != null) {
                mTopWindowAreaRl.onForeGround();

                if (isAudioOpenMySelf && isAudioOpen) {
                    mTopWindowAreaRl.setOpenAudio(PermissionUtils.checkAudioPermission(GroupClassRoomActivity.this), false, false, false);
                } else {
                    mTopWindowAreaRl.setOpenAudio(false, false, false, false);
                }
                if (isCameraOpenMySelf && isCameraOpen) {
                    mTopWindowAreaRl.setOpenCamera(PermissionUtils.checkCameraPermission(GroupClassRoomActivity.this), false, false);
                } else {
                    mTopWindowAreaRl.setOpenCamera(false, false, false);
                }
            }
            isBackGround = false;
            if (mPresenter != null) {
                mPresenter.requestTimerSync();
            }
            logTag(TAG, "back foreground");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logTag(TAG, "GroupClassRoomActivity is onPause");
        // isBackGround is set before notifying the top area so the next onResume knows it must
        // restore state.
        isBackGround = true;
        if (enterResult && mTopWindowAreaRl != null) {
            mTopWindowAreaRl.onBackGround();
        }
        logTag(TAG, "go to background");
        Reporter.getInstance().reportAppBackground(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        logTag(TAG, "GroupClassRoomActivity is onStop");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are set before super.onCreate, so the room starts full screen with the
        // screen kept on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        // Group joining starts from here, after the base setViewsValue has run.
        joinGroup();
    }

    /**
     * Checks join info, class info and user, finishing on any gap, then asks DivideGroupBean for
     * this class's group using the class id and the Bearer token. When the result is not cached, a
     * loading dialog is shown whose callback runs handleGroupResult, and onNext only schedules
     * mRunnableOne to dismiss that dialog a second later. When it is cached, handleGroupResult
     * runs straight from onNext.
     */
    private void joinGroup() {
        if (mJoinRoomInfo == null) {
            Reporter.getInstance().reportError(this, "common", "4", "joininfo is null", "", "");
            logTagE(TAG, "joinGroup ---> GroupClassRoomActivity joinRoomInfo is null!");
            finish();
        } else {
            if (mJoinRoomInfo.getClassInfo() == null) {
                logTagE(TAG, "mJoinRoomInfo.getClassInfo() is null!");
                finish();
                return;
            }
            if (mJoinRoomInfo.getUser() == null) {
                logTagE(TAG, "mJoinRoomInfo.getUser() is null!");
                finish();
                return;
            }
            String classId = mJoinRoomInfo.getClassInfo().getRealClassID();
            String token = "Bearer " + mJoinRoomInfo.getUser().getUserToken();
            DivideGroupBean divideGroupBean = DivideGroupBean.getInstance();
            // Final so the lambdas below can use it; it fixes which of the two paths calls
            // handleGroupResult.
            final boolean isFromCache = divideGroupBean.isInCache(classId, token);
            if (!isFromCache) {
                GroupJoinLoadingDialog.showGroupDivideLoading(GroupClassRoomActivity.this, (dialog) -> {
                    handleGroupResult(isFromCache);
                });
            }

            divideGroupBean.getGroupResultInfo(classId, token).subscribe(new Observer<DividerGroupInfo.GroupBean>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                }

                @Override
                public void onNext(DividerGroupInfo.GroupBean value) {
                    groupInfo = value;
                    // Uncached results wait for the dialog path; cached ones continue at once.
                    if (!isFromCache) {
                        if (mHandler == null) {
                            mHandler = new Handler();
                        }
                        mHandler.postDelayed(mRunnableOne, 1000);
                    } else {
                        handleGroupResult(isFromCache);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors feed a null group into the same path, so handleGroupResult ends up
                    // finishing the activity.
                    onNext(null);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Builds the room once the group is known, and the order matters. The user gets the group id
     * and name, the top area is set up and given its listener, and the presenter and room are
     * created. Then the document fragment is added, clicks are wired and permissions are
     * requested. requestPermissions enters the room, so the presenter, room and fragment must all
     * exist by then.
     */
    private void handleGroupResult(boolean isFromCache) {
        if (groupInfo == null) {
            logTagE(TAG, "GroupClassRoomActivity get groupInfo is null!");
            finish();
        } else {
            if (!isFromCache) {
                // Compares now in seconds with the estimated start time, also in seconds; for
                // example, now 1000 and start 900 give true.
                boolean classStarting = System.currentTimeMillis() / 1000 > mJoinRoomInfo.getClassInfo().getEstimatedStartTime();
                GroupJoinLoadingDialog.showGroupDivideSuccess(this, classStarting, groupInfo, (dialog) -> {
                    // 课前显示欢迎语
                    String tip = null;
                    // A welcome tip appears only before class: the member with inner sequence id 1
                    // gets the first-to-arrive message, others a greeting naming the group.
                    // Otherwise tip stays null and showWelcomeTip ignores it.
                    if (mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_PREPARE) {
                        tip = groupInfo.getInner_seq_id() == 1 ? "真棒！成为第一个进入教室的组员" : "欢迎来到" + groupInfo.getGroup_name() + "组，快给组员打个招呼吧";
                    }
                    showWelcomeTip(tip);
                });
            }
            logTag(TAG, "GroupClassRoomActivity get groupInfo is --> " + groupInfo);
            mJoinRoomInfo.getUser().setGroup_id(groupInfo.getGroup_id());
            mJoinRoomInfo.getUser().setGroup_name(groupInfo.getGroup_name());

            //设置相关音视频开关
            mTopWindowAreaRl.initRoom();
            mTopWindowAreaRl.setListener(new GroupTopWindowArea.TopWindowListener() {
                @Override //全屏切换
                public void onFullScreenListener(GroupStudentVideoWindow video, boolean isFullScreen) {
                    onStudentFullScreen(video, isFullScreen);
                }

                @Override //我的视频是否打开
                public void onVideoOpen(boolean isOpen) {
                    logTag(TAG, "onVideoOpen is " + isOpen);
                    // A teacher permission change also resets the student's own choice to match,
                    // so granting the camera turns it on and revoking turns it off.
                    isCameraOpenMySelf = isOpen;
                    isCameraOpen = isCameraOpenMySelf;
                    if (settingDialog != null) {
                        settingDialog.setMyVideoCanClick(isCameraOpenMySelf);
                    }
                }

                @Override //我的音频是否打开
                public void onAudioOpen(boolean isOpen) {
                    logTag(TAG, "onAudioOpen is " + isOpen);
                    // Same reset for the microphone: the student's choice follows the teacher's
                    // grant or revoke.
                    isAudioOpenMySelf = isOpen;
                    isAudioOpen = isAudioOpenMySelf;
                    if (settingDialog != null) {
                        settingDialog.setMyAudioCanClick(isAudioOpenMySelf);
                    }
                }

                @Override //切换全视频界面布局
                public void onFloatPreviewLayoutMode(int mode, List<String> selectStudents) {
                    floatPreviewLayoutMode(mode, selectStudents);
                }

                @Override //把上台操作的学生窗口拖拽到预览框
                public void onFloatToPreview(String account, GroupStudentVideoWindow videoStudent) {
                    floatToPreview(account, videoStudent);
                }

                @Override //拖动改变上台窗口的位置
                public void onFloatVideoPosChanged(String account, GroupStudentVideoWindow videoStudent, float widthRatio,
                                                   float heightRatio, float leftRatio, float topRatio, boolean needChangeRender) {
                    floatVideoPosChanged(account, videoStudent, widthRatio, heightRatio, leftRatio, topRatio, needChangeRender);
                }
            });
            // The presenter needs this view and the join info that now carries the group id and
            // name set above.
            mPresenter = new GroupClassRoomPresenter(this, mJoinRoomInfo);

            //初始化数据
            mWcrLiveRoom = mPresenter.createRoom();

            ClassStatus classState = mJoinRoomInfo.getClassInfo().getClassState();

            mTitleBar.setJoinInfo(mJoinRoomInfo);

            // 用于显示规则，细则的
            mHelpView.setClassInfo(mJoinRoomInfo);

            mIvTeacherName.setText(mJoinRoomInfo.getClassInfo().getTeacherName());

            //ppt区域
            mDocumentFragment = DocumentFragment.newInstance(mJoinRoomInfo, false);
            addFragment(R.id.group_class_ppt_fragment_container, mDocumentFragment);
            //设置监听事件
            setOnClick();
            //申请权限
            requestPermissions();

            if (mHandler == null) {
                mHandler = new Handler();
            }

            // The teacher frame is positioned and shown 300 ms later through mRunnableThree.
            mHandler.postDelayed(mRunnableThree, 300);
        }
    }

    @Override //切换完成
    public void onChangedStream() {
        // Hides the switching overlay that beginChangeStream shows.
        mFLChangeServiceBg.setVisibility(View.GONE);
    }


    /**
     * permission to manage
     */
    @SuppressLint("CheckResult")
    public void requestPermissions() {
        // Requests storage, camera and microphone together. Whether or not all are granted, the
        // room is entered and handed to the document fragment; a denial only shows a toast and
        // tells the top area which devices are missing.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"};
        mRxPermissions.requestEachCombined(permissions).subscribe((granted) -> {
            if (!granted.granted) {
                Toast.makeText(GroupClassRoomActivity.this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
                if (!mRxPermissions.isGranted("android.permission.CAMERA")) {
                    mTopWindowAreaRl.cameraPermissionNorGrand();
                    logTag(TAG, "no camera permission");
                }
                if (!mRxPermissions.isGranted("android.permission.RECORD_AUDIO")) {
                    mTopWindowAreaRl.audioPermissionNotGrand();
                    logTag(TAG, "no audio permission");
                }
                if (!mRxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    logTag(TAG, "no WRITE_EXTERNAL_STORAGE permission");
                }
            }
            mPresenter.enterRoom();
            mDocumentFragment.setRoom(mWcrLiveRoom);
        });
    }

    /**
     * Check the camera permission is open
     */
    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        // Last step of the photo chain: a denial tells the top area the camera is missing, a grant
        // opens the picker.
        String[] permissions = new String[]{"android.permission.CAMERA"};
        mRxPermissions.requestEachCombined(permissions).subscribe((granted) -> {
            if (!granted.granted) {
                Toast.makeText(GroupClassRoomActivity.this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
                if (!mRxPermissions.isGranted("android.permission.CAMERA")) {
                    mTopWindowAreaRl.cameraPermissionNorGrand();
                    log("no camera permission");
                }
            } else {
                TakePhotoHelper.getHelper() //跳转到从相册中选择图片
                        .pickPhoto(GroupClassRoomActivity.this);
            }
        });
    }

    /**
     * Check whether the storage permission is turned on
     */
    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        // Storage is checked first, and only a grant moves on to the camera step.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        mRxPermissions.requestEachCombined(permissions).subscribe((granted) -> {
            if (!granted.granted) {
                Toast.makeText(GroupClassRoomActivity.this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
            } else {
                checkCameraPermission();
            }
        });
    }


    /**
     * Check whether the microphone permission is turned on
     */
    @SuppressLint("CheckResult")
    private void checkSettingAudioPermission() {
        // Called from the settings dialog; a denial leads to checkDeniedPermissionsNeverAskAgain
        // with a message pointing to settings, while a grant does nothing further.
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
        mRxPermissions.requestEachCombined(permissions).subscribe((granted) -> {
            if (!granted.granted) {
                logTag(TAG, "no RECORD_AUDIO permission");
                checkDeniedPermissionsNeverAskAgain("麦克风权限未开启，立即前往授权");
            }
        });
    }

    /**
     * Check whether the camera permission is turned on
     */
    @SuppressLint("CheckResult")
    private void checkSettingCameraPermission() {
        String[] permissions = new String[]{"android.permission.CAMERA"};
        mRxPermissions.requestEachCombined(permissions).subscribe((granted) -> {
            if (!granted.granted) {
                logTag(TAG, "no CAMERA permission");
                checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
            }
        });
    }

    /**
     * Teardown order matters. The RTMP stream is stopped and a raised hand lowered while
     * mPresenter still exists. Pending handler tasks are removed and the handler nulled, and child
     * views release their timers. Then the presenter is destroyed and cleared, EXIT_ROOM is
     * published, and the view bindings are released last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logTag(TAG, "GroupClassRoomActivity is destroy");
        mChatMsgCount = 0;
        //释放rtmp地址
        stopPlayingRtmpUrl();
        if (mHandler != null) {
            if (mRunnableOne != null) {
                mHandler.removeCallbacks(mRunnableOne);
                mRunnableOne = null;
            }
            if (mRunnableTwo != null) {
                mHandler.removeCallbacks(mRunnableTwo);
                mRunnableTwo = null;
            }
            if (mRunnableThree != null) {
                mHandler.removeCallbacks(mRunnableThree);
                mRunnableThree = null;
            }
            mHandler = null;
        }
        if (mTimerView != null) {
            mTimerView.onDestroy();
        }

        if (mResponderTv != null) {
            mResponderTv.onDestroy();
        }

        // Comes before the presenter is cleared because a raised hand is lowered through it.
        stopHandUp();
        if (mTitleBar != null) {
            mTitleBar.stopTimer();
        }
        //帮助
        if (mHelpView != null) {
            mHelpView.destroy();
        }
        if (mDragView != null) {
            mDragView.destroy();
        }
        if (mTopWindowAreaRl != null) {
            mTopWindowAreaRl.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        unbinder.unbind();
    }

    /**
     * 释放掉举手操作
     */
    private void releaseHandUp() {
        // Used on room refresh: a raised hand is lowered through the presenter and the view is
        // reset with release, whereas stopHandUp destroys it.
        if (mHandUpView != null) {
            if (mHandUpView.isHandUp()) {
                mPresenter.sendHandUp(mJoinRoomInfo.getUser().getUserId(), false, null);
            }
            mHandUpView.release();
        }
    }

    /**
     * 停止掉举手操作
     */
    private void stopHandUp() {
        // Teardown variant of releaseHandUp that destroys the view after lowering the hand.
        if (mHandUpView != null) {
            if (mHandUpView.isHandUp()) {
                mPresenter.sendHandUp(mJoinRoomInfo.getUser().getUserId(), false, null);
            }
            mHandUpView.destroy();
        }
    }

    @Override
    public String getChatMessage() {
        // Returns the inline text tracked by the TextWatcher; null before the first edit.
        return mSendMsg;
    }

    /**
     * Looks only at the first child of the window's video container and, if it is a SurfaceView,
     * sets media-overlay z-order so the video draws above other surface views.
     */
    private void setSurfaceViewOverlay(GroupStudentVideoWindow window, boolean overlay) {
        if (window == null) {
            return;
        }
        ViewGroup viewGroup = window.findViewById(R.id.group_student_video);
        if (viewGroup.getChildCount() > 0) {
            View view = viewGroup.getChildAt(0);
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).setZOrderMediaOverlay(overlay);
            }
        }
    }

    // 浮出视频预览
    public void floatPreviewLayoutMode(int mode, List<String> selectStudents) {

    }

    /**
     * Removes the window from the platform layer and drops its cache entry, so a later position
     * change adds it again.
     */
    public void floatToPreview(String account, GroupStudentVideoWindow videoStudent) {
        mGoPlatformContainerRl.removeView(videoStudent);
        mGoPlatformCache.remove(account);
    }

    //更新窗口的大小以及位置
    public void floatVideoPosChanged(String account, GroupStudentVideoWindow videoStudent, float widthRatio,
                                     float heightRatio, float leftRatio, float topRatio, boolean needChangeRender) {
        // Ratios are fractions of the platform container, and the window is widened by 4 px and
        // shifted back by 2 px. Example: container 1000x600 with widthRatio 0.25, heightRatio
        // 0.25, leftRatio 0.5 and topRatio 0.1 gives a 254x154 window at left 498, top 58.
        int width = (int) (mGoPlatformContainerRl.getWidth() * widthRatio + 4);
        int height = (int) (mGoPlatformContainerRl.getHeight() * heightRatio + 4);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = (int) (mGoPlatformContainerRl.getWidth() * leftRatio - 2);
        lp.topMargin = (int) (mGoPlatformContainerRl.getHeight() * topRatio - 2);
        videoStudent.setShouldSetSize(false);
        // A window not yet cached, or whose params are not FrameLayout params, is added and
        // cached; otherwise only its params change. needChangeRender is not read here.
        if (mGoPlatformCache.get(account) == null || !(videoStudent.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            mGoPlatformContainerRl.addView(videoStudent, lp);
            setSurfaceViewOverlay(videoStudent, true);
            mGoPlatformCache.put(account, videoStudent);
        } else {
            videoStudent.setLayoutParams(lp);
        }
    }

    @Override
    public void setIsShowRtmpBg(boolean isShowRtmpBg) {
        if (isShowRtmpBg) {
            showView(mIvRtmpBg);
        } else {
            goneView(mIvRtmpBg);
        }
    }


    @Override
    public void onTeacherJoin(WcrUser user) {
        if (user != null) {
            // The greeting names the joining teacher; a null user shows nothing.
            String tip = "同学们好，我是" + user.getUserName() + "老师";
            showWelcomeTip(tip);
        }
    }

    /**
     * 显示欢迎语
     */
    private void showWelcomeTip(String tip) {
        // Null or empty tips are ignored; a shown tip is hidden by mRunnableTwo after 2000 ms.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(tip);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mRunnableTwo, 2000);
    }

    @Override
    public void onTeacherLeave(WcrUser user) {
        // Returns the teacher video to its frame and ends screen sharing; user must not be null
        // because its stream id is read.
        onFullScreenChange(false, user.getStreamId());
        onShareScreen(false);
    }

    @Override
    public void beginChangeStream() {  //开始切换
        // Shows the switching overlay and asks the top area to switch; onChangedStream hides the
        // overlay when the switch completes.
        mFLChangeServiceBg.setVisibility(View.VISIBLE);
        mTopWindowAreaRl.changeStreamService();
    }

    @Override //全屏切换
    public void onFullScreenChange(boolean isFull, String streamId) {
        // The flag is stored and the overlay updated before any view moves. Full: the teacher
        // frame leaves its parent, gets MATCH_PARENT params and is added to mFullScreenArea. Not
        // full: it is moved back only if it sits in mFullScreenArea, at index 0 so it draws
        // beneath the parent's other children.
        isFullScreenOnThePlatform = isFull;
        updateTeacherAreaView();
        if (isFull) {
            if (mFLTeacherVideo != null) {
                mFLTeacherVideoParent.removeView(mFLTeacherVideo);
                // 把老师窗口设置成全屏
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFLTeacherVideo.setLayoutParams(params);
                // Second parent check, because addView on a view that still has a parent throws.
                if (mFLTeacherVideo.getParent() != null) {
                    ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                }
                mFullScreenArea.addView(mFLTeacherVideo);
            }
        } else {
            if (mFLTeacherVideo != null) {
                if (mFLTeacherVideo.getParent() == mFullScreenArea) {
                    mFullScreenArea.removeView(mFLTeacherVideo);
                    // 把老师窗口放回原位置
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mFLTeacherVideo.setLayoutParams(params);
                    if (mFLTeacherVideo.getParent() != null) {
                        ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                    }
                    mFLTeacherVideoParent.addView(mFLTeacherVideo, 0);
                }
            }
        }
    }

    @Override
    public void refreshFailed() {
        // Closes the loading dialog shown by the refresh confirm and reports the failure.
        dismissLoadingDialog();
        showToast("刷新失败");
    }

    @Override
    public void refreshSuccess() {
        dismissLoadingDialog();
    }


    @Override
    public void forceExit() {
        logTag(TAG, "forceExit ---> User account kicked");
        // A non-cancelable tip whose only way out is its confirm button, which finishes the
        // activity.
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setConfirmListener(() -> {
            logTag(TAG, "forceExit ---> onUserClickTipButton");
            finish();
        });
        dialog.setCancelable(false);
        dialog.setHitText(getString(R.string.liveui_fc_force_exit_text));
        if (!dialog.isVisible()) {
            dialog.show(this, "forceexit");
        }
    }

    @Override
    public void onEndClass(long stayTime) {
        logTag(TAG, "onEndClass ---> time " + stayTime);

        // Chat and title are updated, the class state is set to over, exit data with the business
        // server URL is published with STATE_CLASS_END, and the activity finishes; this needs
        // mWcrLiveRoom to exist.
        mChatView.endClass(String.valueOf(stayTime)); //聊天区
        mTitleBar.stopTimer(); //计时器
        mTitleBar.updateClassTitle(ClassStatus.CLASS_OVER); //标题显示上课状态

        mJoinRoomInfo.getClassInfo().setClassState(ClassStatus.CLASS_OVER);

        ExitRoomInfo mExitData = new ExitRoomInfo();
        mExitData.setClassJoinInfo(mJoinRoomInfo);
        mExitData.setBusinessServerUrl(mWcrLiveRoom.getWcrContext().getUserLevelConfigInfo().getBusinessServerUrl());

        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END, mExitData); //发布公告
        finish();
    }

    @Override
    public void showConfigInfoFail() {
        // Shown after the configuration could not be loaded; it only informs and does not finish.
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
        if (!dialog.isVisible()) {
            dialog.show(this, "poptip");
        }
    }

    @Override
    public void onEnterResult(boolean result) {
        logTag(TAG, "enter room result = " + result);
        // Stores the result for onPause and onResume. On success it wires the online test,
        // responder, hand-up and chat, publishes JOIN_ROOM_SUCCESS and hands the room and group to
        // the top area. On failure it publishes JOIN_ROOM_FAILD and shows the
        // configuration-failure tip.
        enterResult = result;
        if (result) {
            //初始化答题器
            mOnlineTestView.setData(mJoinRoomInfo, mPresenter, this);

            mResponderTv.setJoinInfo(mJoinRoomInfo);

            // The hand-up duration comes from the presenter; each toggle sends the new state for
            // this user, and a non-zero result code is only logged.
            mHandUpView.setHandUpTime(mPresenter.getLianMaiHandupKeepTime());
            mHandUpView.setHandUpListener(handup -> {
                mPresenter.sendHandUp(mJoinRoomInfo.getUser().getUserId(), handup, (result1) -> {
                    if (result1.getCode() != 0) {
                        loge("send doodle_hand up failed ");
                    }
                });
            });

            // 聊天功能
            mChatView.initChatView(ChatUtils.makeChatConfigData(mWcrLiveRoom.getWcrContext()));
            mChatView.setMessageCountListener(count -> {
                if (mIvChat == null) {
                    return;
                }
                // While the chat icon is selected, incoming counts leave the badge unchanged.
                if (mIvChat.isSelected()) {
                    return;
                }
                mChatMsgCount = count;
                // For example, 150 unread shows ... and 42 shows 42; either way visibility is then
                // decided by seTvChatMsgCountShow.
                if (count > MAXMSGCOUNT) {
                    mTvChatMsgCount.setText("...");
                    seTvChatMsgCountShow();
                } else {
                    mTvChatMsgCount.setText(String.valueOf(count));
                    seTvChatMsgCountShow();
                }
            });
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
            mTopWindowAreaRl.enterRoomSuccess(mWcrLiveRoom, groupInfo);
        } else {
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
            dialog.show(this, "poptip");
        }
    }

    @Override
    public void onNetworkQuality(int networkQuality) {
        //更改网络状态显示
        mTitleBar.changeNetworkState(networkQuality);
    }

    @Override
    public void onReceiveFinishSign() {
        logTag(TAG, "onReceiveFinishSign ---> isSignIn " + isSignIn);
        // When the sign-in window closes and the student has not signed, that is reported; an open
        // sign-in dialog is closed.
        if (!isSignIn && mPresenter != null) { //上报未签到
            mPresenter.reportUnSign();
        }
        if (mToSignInFragmentDialog != null && mToSignInFragmentDialog.isVisible()) {
            mToSignInFragmentDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * One dialog reused across every sign-in prompt.
     */
    public ToSignInFragmentDialog mToSignInFragmentDialog;

    @Override   //提示进行签到
    public void showSignInDialog(int duration) {
        // Skipped while the activity is paused. Otherwise the shared dialog is shown if not
        // visible, its duration refreshed and its listener re-bound on every call.
        if (isActivityPause()) {
            return;
        }
        if (mToSignInFragmentDialog == null) {
            mToSignInFragmentDialog = new ToSignInFragmentDialog();
        }
        if (!mToSignInFragmentDialog.isVisible()) {
            mToSignInFragmentDialog.show(this, "signin");
        }
        mToSignInFragmentDialog.updateData(duration);
        mToSignInFragmentDialog.setSignInInterface(new ToSignInFragmentDialog.SignInInterface() {
            @Override
            public void onClickSignIn() {
                // 点击去签到
                if (mPresenter != null) {
                    mPresenter.signIn();
                }
            }

            @Override
            public void onTimeOut() {
                // A timeout counts as not signed and is reported at once.
                isSignIn = false;
                logTag(TAG, "onTimeOut ---> ");
                if (mPresenter != null) {
                    mPresenter.reportUnSign();
                }
            }
        });
    }

    @Override     //签到成功回调
    public void onSign() {
        // The dialog dismissal and toast happen only if a dialog was ever created, but isSignIn is
        // set in either case.
        if (mToSignInFragmentDialog != null) {
            logTag(TAG, "SignIn is success");
            mToSignInFragmentDialog.dismissAllowingStateLoss();
            ToastUtils.show(this, "答到成功");
        }
        isSignIn = true;
    }

    @Override
    public void onUnSign() {
        isSignIn = false;
    }

    @Override
    public void onDiceCommand(String action, int value) {
        // open shows the dice, start rolls to the given value, close resets and hides it; any
        // other action is ignored.
        if ("open".equals(action)) {
            mDiceView.openDice();
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("start".equals(action)) {
            mDiceView.playDice(value);
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("close".equals(action)) {
            mDiceView.reset();
            mDiceView.setVisibility(View.GONE);
        }
    }

    @Override //在线作答
    public void onOnlineTestCmd(int responseNo, String action, String param, String paramJson) {
        // Only start and closedialog change visibility, but every action is forwarded to the test
        // view.
        if ("start".equals(action)) {
            mOnlineTestView.setVisibility(View.VISIBLE);
        } else if ("closedialog".equals(action)) {
            mOnlineTestView.setVisibility(View.GONE);
        }
        mOnlineTestView.processMessage(responseNo, action, param, paramJson);
    }

    @Override   //答题器回调
    public void onResponder(String action, String param, String msgId) {
        // Any action other than start hides the responder, and every action is still forwarded to
        // it.
        if ("start".equals(action)) {
            mResponderTv.setVisibility(View.VISIBLE);
        } else {
            mResponderTv.setVisibility(View.GONE);
        }
        mResponderTv.processResponderCmd(action, param, msgId);
    }

    @Override //上台学生是否举手 参数是举手的当前状态
    public void onHandUp(String userId, boolean handUp) {

    }

    @Override  //进行计时命令
    public void onTimerCommand(String action, String id, String param, int duration) {
        // Every timer action goes straight to the timer view.
        mTimerView.updateTimer(action, id, param, duration);
    }

    //更新视图
    @Override
    public void updateTeacherAreaView() {
        // Priority is screen sharing, then platform full screen, then live video, else stopped.
        // Example: sharing while the teacher is live shows the sharing label; not sharing, not on
        // the platform, video open but not pushing gives the stopped background.
        if (isShare) { // 屏幕共享
            setTeacherAreaView(TEACHERSTATE.screensharing);
        } else if (isFullScreenOnThePlatform) {     //视频全屏
            setTeacherAreaView(TEACHERSTATE.ontheplatform);
        } else if (isOpenTeacherVideo && isPlaying) {   // 老师打开视频，并且正在推流
            setTeacherAreaView(TEACHERSTATE.playing);
        } else {
            setTeacherAreaView(TEACHERSTATE.stoping);
        }
    }

    @Override//老师的音频
    public void isTeacherPlaying(boolean isPlaying) {
        // Only stored; the overlay follows on the next updateTeacherAreaView call.
        this.isPlaying = isPlaying;
    }

    @Override//老师的视频
    public void setTeacherVideoState(boolean isOpenTeacherVideo) {
        this.isOpenTeacherVideo = isOpenTeacherVideo;
    }

    @Override //老师是否上线
    public void setTeacherOnline(boolean isOnline) {
        // The offline icon is independent of the overlay states.
        if (isOnline) {
            goneView(mIvTeacherOffline);
        } else {
            showView(mIvTeacherOffline);
        }
    }

    //当前老师画面的状态显示
    private void setTeacherAreaView(TEACHERSTATE newstate) {
        // stoping shows the background image without text, screensharing and ontheplatform show it
        // with a label, and playing falls to default, hiding both.
        switch (newstate) {
            case stoping:
                showView(mIvTeacherBg);
                goneView(mTvTeacherBg);
                break;
            case screensharing:
                showView(mIvTeacherBg);
                mTvTeacherBg.setText("屏幕共享中");
                showView(mTvTeacherBg);
                break;
            case ontheplatform:
                showView(mIvTeacherBg);
                mTvTeacherBg.setText("已上讲台");
                showView(mTvTeacherBg);
                break;
            case defaultstate:
                goneView(mIvTeacherBg);
                goneView(mTvTeacherBg);
                break;
            default:
                goneView(mIvTeacherBg);
                goneView(mTvTeacherBg);
                break;
        }
    }

    // 全屏
    public void onStudentFullScreen(GroupStudentVideoWindow videoStudent, boolean fullScreen) {
        // Full: the student window is detached from wherever it is and fills mFullScreenArea. Not
        // full: it is only removed from mFullScreenArea and is not re-added anywhere here.
        if (fullScreen) {
            if (videoStudent != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoStudent.setLayoutParams(params);
                if (videoStudent.getParent() != null) {
                    ((ViewGroup) videoStudent.getParent()).removeView(videoStudent);
                }
                mFullScreenArea.addView(videoStudent);
            }
        } else {
            if (videoStudent != null) {
                if (videoStudent.getParent() == mFullScreenArea) {
                    mFullScreenArea.removeView(videoStudent);
                }
            }
        }
    }

    @Override  //当前老师屏幕是否在共享中
    public void onShareScreen(boolean isShareScreen) {
        // The flag is set first, then the overlay, then the top area. Sharing also clears
        // isFullScreenOnThePlatform, shows a toast and moves the teacher frame into
        // mFullScreenArea. Ending moves it back to index 0 of its frame, but only if it is still
        // in the full-screen area.
        isShare = isShareScreen;
        updateTeacherAreaView();
        if (mTopWindowAreaRl != null) {
            mTopWindowAreaRl.onShareScreen(isShareScreen);
        }
        if (isShareScreen) { // 屏幕共享中
            if (mFLTeacherVideo != null) {
                isFullScreenOnThePlatform = false;
                Toast.makeText(this, "正在共享屏幕", Toast.LENGTH_SHORT).show();
                mFLTeacherVideoParent.removeView(mFLTeacherVideo);
                // 把老师窗口设置成全屏
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFLTeacherVideo.setLayoutParams(params);
                if (mFLTeacherVideo.getParent() != null) {
                    ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                }
                mFullScreenArea.addView(mFLTeacherVideo);
            }
        } else {
            if (mFLTeacherVideo != null) {
                if (mFLTeacherVideo.getParent() == mFullScreenArea) {
                    mFullScreenArea.removeView(mFLTeacherVideo);
                    // 把老师窗口设置成非全屏
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mFLTeacherVideo.setLayoutParams(params);
                    if (mFLTeacherVideo.getParent() != null) {
                        ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                    }
                    mFLTeacherVideoParent.addView(mFLTeacherVideo, 0);
                }
            }
        }
    }

    @Override // 是否可以聊天
    public void isCanChat(boolean isCanChat) {
    }

    @Override
    public void startPlaying(WcrUser user, int position) {
        // Teacher video is rendered into mFLTeacherVideo through the presenter.
        if (mPresenter != null) {
            mPresenter.startPlaying(user, position, mFLTeacherVideo);
        }
    }

    /**
     * Set up the camera dialog box to display the picture, also set a drag and drop dialog box
     */
    private void setDragViewPosition() {
        // Places the drag area flush with the teacher frame from the right edge. Example: screen
        // width 1920, root x 0 and teacher width 400 give x 1520, with y equal to the slide
        // layout's y.
        if (mLayoutPPTRootView != null && mDragView != null && mFLTeacherVideoParent != null) {
            float rootX = mLayoutPPTRootView.getX(); //相对于父类的X值
            float rootY = mLayoutPPTRootView.getY(); //相对于父类的Y值
            int teacherW = mFLTeacherVideoParent.getWidth();
            int ScreenW = Screen.getScreenWidth(GroupClassRoomActivity.this);
            mDragView.setX(ScreenW - rootX - teacherW); //设置移动区域
            mDragView.setY(rootY);
        }
    }

    @Override
    public void startPlayingRtmpUrl(int position) {
        // Plays only with a presenter, a non-empty streamId, at least one URL and the RTMP view;
        // position is passed through to the presenter.
        if (mPresenter != null) {
            logTag(TAG, "startPlayingRtmpUrl ---> streamId " + streamId + " -- " + rtmpUrls);
            if (!TextUtils.isEmpty(streamId) && rtmpUrls != null &&
                    rtmpUrls.length > 0 && mRtmpView != null) {
                mPresenter.setRtmpStreamId(streamId);
                mPresenter.startPlaying(streamId, position, mRtmpView, rtmpUrls);
                showView(mRtmpView);
            }
        }
    }

    @Override
    public void stopPlayingRtmpUrl() {
        // The view is hidden even when no stream was ever started.
        if (mRtmpView != null) {
            goneView(mRtmpView);
        }
        //停止rtmp
        if (!TextUtils.isEmpty(streamId)) {
            if (mPresenter != null) {
                mPresenter.stopPlaying(streamId);
            }
        }
    }

    @Override
    public void setStreamInfo(MsTeacherRtmpBean infoBean) {
        // Only a 200 status is used; the URL list is rebuilt from the live records in order.
        if (infoBean.getStatus_code() == 200) {
            if (infoBean.getData() != null && infoBean.getData().getTeacherLive() != null
                    && infoBean.getData().getTeacherLive().getLiveRecords() != null) {

                if (rtmpUrlList == null) {
                    rtmpUrlList = new ArrayList<>();
                }
                rtmpUrlList.clear();
                for (MsTeacherRtmpBean.DataBean.TeacherLiveBean.LiveRecordsBeanX live : infoBean.getData().getTeacherLive().getLiveRecords()) {
                    rtmpUrlList.add(live.getRTMP());
                }
                // An empty record list leaves the previous rtmpUrls array in place while streamId
                // is still replaced.
                if (rtmpUrlList != null && rtmpUrlList.size() > 0) {
                    rtmpUrls = rtmpUrlList.toArray(new String[rtmpUrlList.size()]);
                }
                streamId = infoBean.getData().getTeacherLive().getStreamId();
            }
            // Playback is attempted for any 200 response, even when the data was missing.
            startPlayingRtmpUrl(0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 35 with RESULT_OK is handled, and only the first selected path is sent
        // to chat.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            List<String> pixUrl = com.zhihu.matisse.Matisse.obtainPathResult(data);
            if (mChatView != null && pixUrl != null && pixUrl.size() > 0) {
                mChatView.sendPicture(pixUrl.get(0));
            }
        }
    }

    /**
     * 弹出聊天窗口的输入框
     */
    private void showInputDialog() {
        // The dialog's callback sends through the chat view and also clears the inline field, so
        // both inputs stay empty after a send.
        if (mChatInputDialog == null) {
            mChatInputDialog = ChatInputDialog.newInstance(new ChatInputDialog.Callback() {
                @Override
                public void onSend(String msg, DialogFragment dialog) {
                    mChatView.sendChatMessage(msg);
                    // mSendMsg and the field are cleared only when inline text exists, since the
                    // dialog sends its own msg.
                    if (!TextUtils.isEmpty(mSendMsg)) {
                        mSendMsg = "";
                        mChatInputEt.setText("");
                    }
                    dialog.dismiss();
                }

                @Override
                public void onTakePhoto(DialogFragment dialog) {
                    TakePhotoHelper.getHelper() //跳转到从相册中选择图片
                            .pickPhoto(GroupClassRoomActivity.this);
                    dialog.dismiss();
                }
            });
        }
        // An added dialog is dismissed first because showing a fragment that is already added
        // throws.
        if (mChatInputDialog.isAdded()) {
            mChatInputDialog.dismiss();
        }
        mChatInputDialog.show(this, ChatInputDialog.TAG);
    }

    private void hideChatView() {
        // Closing also marks the chat view closed and reports the close.
        mFLChatViewContainer.setVisibility(View.GONE);
        mChatView.setOpened(false);
        Reporter.getInstance().hideChatView(this);
    }

    @Override
    public void onStartClass(long startTime) {
        logTag(TAG, "onStartClass ---> time " + startTime);
        // Marks the class ongoing, which makes later back presses ask for confirmation.
        showWelcomeTip("开始上课了，请保持安静");
        mChatView.startClass(String.valueOf(startTime)); //聊天区域
        //开始计时
        mTitleBar.startTimer(startTime);
        mTitleBar.updateClassTitle(ClassStatus.CLASS_ONGOING);

        mJoinRoomInfo.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START); //开启上课
    }

    /**
     * Hides the whole top-right interaction area, including mWebViewInteraction.
     */
    public void hideRedPacketLayout() {
        mWebViewInteractionParent.setVisibility(View.GONE);
    }


    public void showRedPacketLayout() {
        mWebViewInteractionParent.setVisibility(View.VISIBLE);
    }

}
