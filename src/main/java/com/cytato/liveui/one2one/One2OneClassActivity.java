/*
 * Runs the student side of a one-to-one live class. handleIntent reads the join info, adds the
 * document fragment and asks for permissions, and only after that answer does the presenter build
 * the room. The presenter then drives the screen through the One2OneContract.View callbacks: room
 * entry, teacher, assistant and screen-share streams, the floating on-platform video, volume,
 * awards, dice, timer and class start and end. One teacher video frame, flTeacherVideo, is moved
 * between three parents: the teacher container, the screen-share frame and the on-platform frame.
 * playingMode, mUser, isOnPlatform and isScreenShare record which layout is active, so
 * setTeacherVideoState can rebuild it when a share or platform session ends.
 */
package com.cytato.liveui.one2one;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.Utils;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.helper.TakePhotoHelper;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.listener.GlobalNotifier.TNotifyType;
import com.cytato.liveui.one2one.document.DocumentFragment;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.OtherClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.util.PermissionUtils;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Acts as the presenter's view. Most public callbacks are called by One2OnePresenter, and the
 * click handlers are bound through ButterKnife annotations.
 */
public class One2OneClassActivity extends AbstractAppActivity implements One2OneContract.View {

    /**
     * Compared with the user's stream play mode in onTeacherPlaying. On a match, the teacher video
     * goes straight into the on-platform frame at full size.
     */
    public static final String FULL_SCREEN_PLAY = "1";
    public static final int CODE_SELECT_IMG = 16;
    /**
     * The three STATE_ values are the only states setStudentVideoState handles. Each one picks
     * which of the student placeholder and camera icon are shown.
     */
    public static final int STATE_VIDEO_DISABLE = 0;
    public static final int STATE_LEAVE = 1;
    public static final int STATE_PUSH = 2;

    @BindView(R.id.layout_help)
    public HelpView layoutHelp;
    @BindView(R.id.mContentRootView)
    public View mContentRootView;

    @BindView(R.id.iv_authorize)
    public ImageView ivAuthorize;
    @BindView(R.id.iv_award)
    public ImageView ivAward;
    @BindView(R.id.iv_award_star)
    public ImageView ivAwardStar;
    @BindView(R.id.iv_student_audio)
    public ImageView ivStudentAudio;
    @BindView(R.id.iv_student_camera)
    public ImageView ivStudentCamera;
    @BindView(R.id.iv_student_video_placeHolder)
    public ImageView ivStudentVideoPlaceHolder;
    @BindView(R.id.iv_teacher_audio)
    public ImageView ivTeacherAudio;
    @BindView(R.id.iv_teacher_camera)
    public ImageView ivTeacherCamera;
    @BindView(R.id.iv_teacher_placeHolder)
    public ImageView ivTeacherPlaceHolder;
    @BindView(R.id.layout_title)
    public ClassTitleBar layoutTitle;
    @BindView(R.id.tv_class_title)
    public TextView tvClassTitle;
    @BindView(R.id.tv_share_label)
    public TextView tvShareLabel;
    @BindView(R.id.tv_student_name)
    public TextView tvStudentName;
    @BindView(R.id.tv_teacher_name)
    public TextView tvTeacherName;
    @BindView(R.id.tv_teacher_small_name)
    public TextView tvTeacherSmallName;
    @BindView(R.id.tv_upvote)
    public TextView tvUpvote;
    @BindView(R.id.fl_chat_container)
    public FrameLayout flChatContainer;
    @BindView(R.id.mChatImageBt)
    public ImageView mChatImageBt;
    @BindView(R.id.mChatInputEt)
    public EditText mChatInputEt;
    @BindView(R.id.mChatMsgCount)
    public TextView mChatMsgCount;
    @BindView(R.id.mChatSendBt)
    public View mChatSendBt;
    @BindView(R.id.mChatTakePhotoBt)
    public ImageView mChatTakePhotoBt;
    @BindView(R.id.mChatView)
    public ChatView mChatView;
    @BindView(R.id.mChatViewContainer)
    public FrameLayout mChatViewContainer;
    @BindView(R.id.fl_doc_doodle_container)
    public FrameLayout flDocDoodleContainer;
    @BindView(R.id.fl_on_playing_video)
    public FrameLayout flOnPlatformVideo;
    @BindView(R.id.fl_screen_video)
    public FrameLayout flScreenVideo;
    @BindView(R.id.fl_student_container)
    public FrameLayout flStudentContainer;
    @BindView(R.id.fl_student_video)
    public FrameLayout flStudentVideo;
    @BindView(R.id.fl_teacher_container)
    public FrameLayout flTeacherContainer;
    @BindView(R.id.fl_teacher_video)
    public FrameLayout flTeacherVideo;
    @BindView(R.id.root_layout)
    public ConstraintLayout rootLayout;
    @BindView(R.id.dice_view)
    public DiceView mDiceView;
    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.timerView)
    public TimerView mTimerView;
    @BindView(R.id.fullscreen_switch_iv)
    public View mFullScreenSwitchIv;

    /**
     * Both flags are kept in step with the settings dialog. User toggles in the dialog and
     * presenter callbacks (onStudentVideoOpen, onRecordingVolume) both write them.
     */
    public boolean isCameraOpen = true;
    public boolean isAudioOpen = true;
    /**
     * Created in initData. Every presenter call below depends on that having run.
     */
    public One2OneContract.Presenter presenter;
    /**
     * Chooses what setTeacherVideoState replays. Each stream callback sets it, and it is forced to
     * ROLE_TEACHER on refresh and to TEACHER_LEAVE when the teacher state is non-zero.
     */
    public PlayingMode playingMode = PlayingMode.ROLE_TEACHER;
    /**
     * Stays null until the user answers the permission request in handleIntent. enterRoomSuccess,
     * onBackPressed and onClassEnd dereference it without a check.
     */
    public Room room;
    public WcrClassJoinInfo classJoinInfo;
    public OtherClassSettingDialog settingDialog;

    /**
     * The user whose stream was last shown by a teacher, assistant or screen-share callback.
     * setTeacherVideoState replays it, and onChangePreviewToFloat does nothing while it is null.
     */
    public WcrUser mUser;
    /**
     * Set only by onTeacherPlaying and cleared by onPlayingUserRemove. onKickOut uses it to stop
     * the teacher stream.
     */
    public WcrUser teacher;
    public boolean isOnPlatform = false;//老师是否上台
    public boolean isScreenShare = false;//是否屏幕分享
    public DocumentFragment documentFragment;
    /**
     * Sizes of the on-platform frame, cached when the float starts. onFloatVideoPosChanged reuses
     * them for every later move.
     */
    public int flOnPlatformVideoWidth;
    public int flOnPlatformVideoHeight;
    /**
     * Set to true when the user confirms a classroom refresh.
     */
    public boolean isRefresh;


    /**
     * Asks for microphone permission when the settings dialog requests it. The student audio icon
     * follows the permission through setPermissionUiShow, which checks it again.
     */
    @SuppressLint("CheckResult")
    private void checkAudioPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        mRxPermissions.requestEachCombined(perms).subscribe(granted -> {
        });
    }

    /**
     * Runs only from checkStoragePermission, so the photo picker opens only after storage
     * permission has already been granted.
     */
    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        mRxPermissions.requestEachCombined(perms).subscribe(granted -> {
            // When granted.granted is false, the toast is shown and the picker is not opened.
            if (!granted.granted) {
                Toast.makeText(this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
                mRxPermissions.isGranted(Manifest.permission.CAMERA);
            } else {
                TakePhotoHelper.getHelper().pickPhoto(this);
            }
        });
    }

    /**
     * Camera request started from the settings dialog. Unlike checkCameraPermission, it never
     * opens the photo picker.
     */
    @SuppressLint("CheckResult")
    private void checkSettingCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        mRxPermissions.requestEachCombined(perms).subscribe(granted -> {
        });
    }

    /**
     * Entry point of the chat take-photo button.
     */
    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage check chains into the camera check, and the picker opens only after both
        // callbacks see granted.granted true.
        mRxPermissions.requestEachCombined(perms).subscribe(granted -> {
            if (!granted.granted) {
                Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
            } else {
                checkCameraPermission();
            }
        });
    }


    /**
     * Used by the "close" dice command and by a classroom refresh. The view is reset before
     * hiding, so the next "open" starts from its reset state.
     */
    private void closeDice() {
        mDiceView.reset();
        mDiceView.setVisibility(View.GONE);
    }

    /**
     * The student video counts as pushing only when the OS camera permission is granted and the
     * user's camera toggle is on. Otherwise the disabled state is shown. The audio icon gets level
     * 1 when the permission is granted and level 100 when it is not, the same level
     * onRecordingVolume uses for silence.
     */
    private void setPermissionUiShow() {
        if (PermissionUtils.checkCameraPermission(this) && isCameraOpen) {
            setStudentVideoState(STATE_PUSH);
        } else {
            setStudentVideoState(STATE_VIDEO_DISABLE);
        }
        if (PermissionUtils.checkAudioPermission(this)) {
            ivStudentAudio.setImageLevel(1);
        } else {
            ivStudentAudio.setImageLevel(100);
        }
    }

    /**
     * For example, STATE_LEAVE shows the placeholder but hides the camera icon, while STATE_PUSH
     * hides both. Any other value leaves both views as they are.
     */
    private void setStudentVideoState(int state) {
        switch (state) {
            case STATE_VIDEO_DISABLE:
                ivStudentVideoPlaceHolder.setVisibility(View.VISIBLE);
                ivStudentCamera.setVisibility(View.VISIBLE);
                break;
            case STATE_LEAVE:
                ivStudentVideoPlaceHolder.setVisibility(View.VISIBLE);
                ivStudentCamera.setVisibility(View.GONE);
                break;
            case STATE_PUSH:
                ivStudentVideoPlaceHolder.setVisibility(View.GONE);
                ivStudentCamera.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Re-applies the layout for the current playingMode by calling the matching callback again
     * with mUser. This gives flTeacherVideo a parent again after screen share or the platform
     * float ends. With TEACHER_LEAVE, or when mUser is null, nothing happens and the frame stays
     * detached.
     */
    private void setTeacherVideoState() {
        if (playingMode == PlayingMode.ROLE_TEACHER) {
            if (mUser != null) {
                onTeacherPlaying(mUser);
            }
        } else if (playingMode == PlayingMode.SCREEN_ALL) {
            if (mUser != null) {
                onScreenShare(mUser);
            }
        } else if (playingMode == PlayingMode.ROLE_ASSISTANT) {
            if (mUser != null) {
                onAssistantPlaying(mUser);
            }
        } else if (playingMode == PlayingMode.TEACHER_LEAVE) {
            //不做任务操作
        }
    }

    /**
     * Shows a toast saying room entry failed and publishes JOIN_ROOM_FAILD for other listeners.
     */
    @Override
    public void enterRoomFailed() {
        showToast("进房失败");
        GlobalNotifier.getInstance().publish(TNotifyType.JOIN_ROOM_FAILD);
        loge("进房失败");
    }

    /**
     * Needs room to be set already, because it reads the room context and the recording view
     * model.
     */
    @Override
    public void enterRoomSuccess() {
        GlobalNotifier.getInstance().publish(TNotifyType.JOIN_ROOM_SUCCESS);
        mChatView.initChatView(ChatUtils.makeChatConfigData(room.getWcrContext()));
        // Unread-count updates are ignored while the chat panel is open, which is when the chat
        // button is selected. A count of 42 shows "42", and any count above 99, such as 150, shows
        // "...".
        mChatView.setMessageCountListener(count -> {
            if (mChatImageBt.isSelected()) {
                return;
            }
            if (count > 99) {
                mChatMsgCount.setText("...");
                mChatMsgCount.setVisibility(View.VISIBLE);
            } else {
                mChatMsgCount.setText(String.valueOf(count));
                mChatMsgCount.setVisibility(View.VISIBLE);
            }
        });
        RecordingViewModel recordingViewModel = room.getViewModel(RecordingViewModel.class);
        // The listener is removed before it is added, so a repeated call still leaves exactly one
        // registration.
        recordingViewModel.removeListener(networkListener);
        recordingViewModel.addListener(networkListener);

        tvStudentName.setText(classJoinInfo.getUser().getUserName());
        setPermissionUiShow();
        // Starts pushing the student stream into flStudentVideo after the permission state of the
        // icons has been set.
        presenter.startPush(flStudentVideo, 1);

        log("进房成功");
    }

    /**
     * Hides the screen-share frame and detaches the teacher video from it. setTeacherVideoState
     * then re-parents the frame according to playingMode.
     */
    public void exitScreenShare() {
        isScreenShare = false;
        goneView(flScreenVideo);
        flScreenVideo.removeView(flTeacherVideo);
        setTeacherVideoState();
    }

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_one_to_one;
    }

    /**
     * Reads the "joinInfo" extra, builds the document fragment, starts the permission request that
     * creates the room, and wires the title-bar actions.
     */
    @Override
    @SuppressLint("CheckResult")
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        classJoinInfo = intent.getParcelableExtra("joinInfo");
        // A missing "joinInfo" extra is caught here, before the fragment and the views read from
        // it.
        Utils.checkNotNull(classJoinInfo);
        documentFragment = DocumentFragment.newInstance(classJoinInfo);
        addFragment(R.id.fl_doc_doodle_container, documentFragment);

        // A tap reported by the document fragment toggles the title bar and hides the colour
        // picker, the same as tapping the root layout.
        documentFragment.setCallback(() -> {
            layoutTitle.handleTitleVisible();
            documentFragment.setColorGone();
        });
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
        // The room is created whether or not every permission was granted. A denial only adds a
        // warning toast. With requestEachCombined, granted is true only when all four permissions
        // are granted.
        mRxPermissions.requestEachCombined(permission).subscribe(granted -> {
            if (!granted.granted) {
                showToast("如果要正常上课，请在设置中打开相应权限");
            }
            room = presenter.initRoom(this, classJoinInfo);
            documentFragment.setRoom(room);
        });

        layoutTitle.setJoinInfo(classJoinInfo);
        tvClassTitle.setText("课程名称：" + classJoinInfo.getClassInfo().getCourseName());
        tvTeacherSmallName.setText(classJoinInfo.getClassInfo().getTeacherName());

        // The help view is given the class info only when the user has a non-empty token.
        if (!TextUtils.isEmpty(classJoinInfo.getUser().getUserToken())) {
            layoutHelp.setClassInfo(classJoinInfo);
        }

        layoutTitle.setListener(new ClassTitleBar.SimpleListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                onBackPressed();
            }

            // On confirmation, playingMode is set to ROLE_TEACHER before onFloatToPreview and
            // exitScreenShare run. Their setTeacherVideoState replays therefore send mUser through
            // onTeacherPlaying, which puts the teacher video back in the teacher container. After
            // that the dice and timer are cleared and the presenter refreshes the room.
            @Override
            public void onRefresh() {
                super.onRefresh();
                PopOkCancelFragmentDialog popOkCancelFragmentDialog = new PopOkCancelFragmentDialog();
                popOkCancelFragmentDialog.setResultLister(isOk -> {
                    if (isOk) {
                        isRefresh = true;
                        playingMode = PlayingMode.ROLE_TEACHER;
                        showLoadingDialog("刷新教室...");
                        onFloatToPreview("");
                        exitScreenShare();
                        closeDice();
                        mTimerView.setVisibility(View.GONE);
                        presenter.refreshRoom();
                    }
                });
                popOkCancelFragmentDialog.setHitText("确定刷新教室吗？");
                popOkCancelFragmentDialog.setModelDialog(true);
                popOkCancelFragmentDialog.show(One2OneClassActivity.this, "refreshConfirm");

            }

            // A settings dialog that is already showing is dismissed before a new one is made, so
            // only one is visible. The new instance is kept in settingDialog so that
            // onRecordingVolume and onStudentVideoOpen can update it while it is open.
            @Override
            public void onSettingClick(View v) {
                super.onSettingClick(v);

                if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
                    settingDialog.dismissAllowingStateLoss();
                }

                settingDialog = OtherClassSettingDialog.newInstance(new OtherClassSettingDialog.Callback() {
                    @Override
                    public void onHelp(DialogFragment dialogFragment) {
                        dialogFragment.dismissAllowingStateLoss();
                        layoutHelp.helpClick();
                    }

                    @Override
                    public boolean isTeacherCloseMyAudio() {
                        return presenter.isTeacherCloseMyAudio();
                    }

                    @Override
                    public void isAudioChatOpen(DialogFragment dialogFragment, boolean isOpen) {
                        isAudioOpen = isOpen;
                        presenter.isOpenAudio(isAudioOpen);
                    }

                    @Override
                    public void audioPermissionOpen(DialogFragment dialogFragment) {
                        checkAudioPermission();
                    }

                    @Override
                    public void cameraPermissionOpen(DialogFragment dialogFragment) {
                        checkSettingCameraPermission();
                    }

                    @Override
                    public void isVideoChatOpen(DialogFragment dialogFragment, boolean isOpen) {
                    }

                    // Stores the toggle and forwards it to the presenter, both as a self video
                    // switch and as a camera open state.
                    @Override
                    public void isCameraOpen(DialogFragment dialogFragment, boolean isOpen) {
                        isCameraOpen = isOpen;

                        presenter.selfSwitchVideo(isCameraOpen);
                        presenter.isOpenCamera(isCameraOpen);
                    }
                });
                // The dialog opens with the current audio and camera flags. Its video-chat switch
                // mirrors the full-screen switch's selected state.
                settingDialog.setSmall(false)
                        .setAudioOpen(isAudioOpen)
                        .setCameraOpen(isCameraOpen)
                        .setVideoChatOpen(mFullScreenSwitchIv.isSelected())
                        .show(One2OneClassActivity.this, OtherClassSettingDialog.TAG);

            }
        });
    }

    /**
     * Creates the presenter and wires the chat input, the take-photo button and the chat login
     * listener.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        presenter = new One2OnePresenter(this);
        // Tapping the inline chat field opens ChatInputDialog. Sending a message or choosing a
        // photo there dismisses the dialog.
        mChatInputEt.setOnClickListener(v -> {
            ChatInputDialog chatInputDialog = ChatInputDialog.newInstance(new ChatInputDialog.Callback() {
                @Override
                public void onSend(String msg, DialogFragment dialogFragment) {
                    mChatView.sendChatMessage(msg);
                    dialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void onTakePhoto(DialogFragment dialogFragment) {
                    TakePhotoHelper.getHelper().pickPhoto(One2OneClassActivity.this);
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            chatInputDialog.show(One2OneClassActivity.this, ChatInputDialog.TAG);
            // Reports the click to the analytics auto-track helper, because this listener is set
            // up by hand.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The take-photo button goes through the storage check and then the camera check before
        // the picker opens.
        mChatTakePhotoBt.setOnClickListener(v -> {
            checkStoragePermission();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (mChatView != null) {
            mChatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG, "loginStateChanged == " + state);
                }
            });
        }

    }

    /**
     * Only the first path returned by the picker is sent to chat. A null or empty result sends
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 35 && resultCode == RESULT_OK) {
            List<String> paths = com.zhihu.matisse.Matisse.obtainPathResult(data);
            if (mChatView != null && paths != null && paths.size() > 0) {
                mChatView.sendPicture(paths.get(0));
            }
        }
    }

    /**
     * Starts the assistant's stream with no target view and keeps the teacher placeholder visible.
     * The platform and screen-share frames are hidden.
     */
    @Override
    public void onAssistantPlaying(WcrUser user) {
        playingMode = PlayingMode.ROLE_ASSISTANT;
        mUser = user;
        flOnPlatformVideo.setVisibility(View.GONE);
        flScreenVideo.setVisibility(View.GONE);
        ivTeacherPlaceHolder.setVisibility(View.VISIBLE);
        tvShareLabel.setVisibility(View.GONE);
        showToast("监课老师进入语音...");
        presenter.startPlay(null, 0, user);
        log("start playing assistant stream %s", user.getStreamId());
    }

    /**
     * dice is the award total shown on the badge. When add is 1, the star animation and reward
     * sound play first, then the award animation, and each one hides itself when it ends. A dice
     * value of 0 or below changes nothing.
     */
    @Override
    public void onAward(int dice, int add) {

        if (dice > 0) {
            if (add == 1) {
                ivAwardStar.bringToFront();
                ivAwardStar.setVisibility(View.VISIBLE);
                AnimationDrawable starAd = (AnimationDrawable) ivAwardStar.getDrawable();
                // Length is the frame count times the first frame's duration, so it assumes equal
                // frames. For example, 12 frames of 80 ms give 960 ms before the award animation
                // starts.
                long starAdDuration = starAd.getNumberOfFrames() * starAd.getDuration(0);
                starAd.start();
                MediaPlayer mp = MediaPlayer.create(One2OneClassActivity.this, R.raw.liveui_sound_reward);
                // Each award creates its own MediaPlayer, which releases itself when playback
                // completes.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                ivAwardStar.postDelayed(() -> {
                    ivAwardStar.setVisibility(View.GONE);
                    starAd.stop();
                    ivAwardStar.clearAnimation();
                    ivAward.setVisibility(View.VISIBLE);
                    AnimationDrawable ad = (AnimationDrawable) ivAward.getDrawable();
                    long adDuration = ad.getNumberOfFrames() * ad.getDuration(0);
                    ad.start();
                    ivAward.postDelayed(() -> {
                        ivAward.setVisibility(View.GONE);
                        ad.stop();
                        ivAward.clearAnimation();
                    }, adDuration);
                }, starAdDuration);
            }

            tvUpvote.setVisibility(View.VISIBLE);
            String msg;
            // 120 shows "99+" and 5 shows "5".
            if (dice > 99)
                msg = "99+";
            else
                msg = "" + dice;
            tvUpvote.setText(msg);
            log("receive award count -> %s", dice);
        }
    }

    /**
     * Back is handled in order: first by the chat view, then by closing the help view, and only
     * then by leaving. Leaving needs confirmation when the class status is 0 and happens at once
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        if (mChatView.onBackForward()) {
            return;
        }
        if (layoutHelp.helpViewOpen()) {
            layoutHelp.close();
            return;
        }
        RoomViewModel roomViewModel = room.getViewModel(RoomViewModel.class);
        int status = roomViewModel.getClassStatus();
        if (status == 0) {
            PopOkCancelFragmentDialog popOkCancelFragmentDialog = new PopOkCancelFragmentDialog();
            popOkCancelFragmentDialog.setResultLister(isOk -> {
                if (isOk) {
                    finish();
                }
            });
            popOkCancelFragmentDialog.setHitText(getString(R.string.liveui_fc_sure_to_leave_text));
            popOkCancelFragmentDialog.setModelDialog(true);
            popOkCancelFragmentDialog.show(One2OneClassActivity.this, "EditNameDialog");
        } else {
            finish();
        }

    }

    /**
     * Does nothing while mUser is null. Otherwise it shows the on-platform frame, caches its
     * current size for later moves, and moves the teacher video into it.
     */
    @Override
    public void onChangePreviewToFloat(String teacherId, float widthPercent, float heightPercent, float xPercent, float yPercent) {
        if (mUser != null) {
            isOnPlatform = true;
            ivTeacherPlaceHolder.setVisibility(View.VISIBLE);
            tvShareLabel.setVisibility(View.GONE);
            flOnPlatformVideo.setVisibility(View.VISIBLE);
            flScreenVideo.setVisibility(View.GONE);
            flOnPlatformVideoWidth = flOnPlatformVideo.getWidth();
            flOnPlatformVideoHeight = flOnPlatformVideo.getHeight();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    (int) ((flOnPlatformVideoWidth * widthPercent) + 4),
                    (int) ((flOnPlatformVideoHeight * heightPercent) + 4));
            flTeacherVideo.setLayoutParams(lp);
            flTeacherVideo.setX((int) (xPercent * flOnPlatformVideoWidth - 2));
            flTeacherVideo.setY((int) (yPercent * flOnPlatformVideoHeight - 2));
            // The frame is removed from both other possible parents first, because a View can have
            // only one parent and addView would throw.
            flTeacherContainer.removeView(flTeacherVideo);
            flScreenVideo.removeView(flTeacherVideo);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flOnPlatformVideo.addView(flTeacherVideo, lp2);
            Reporter.getInstance().reportStartShareScreen(this);

            log("start on platform %s", mUser.getStreamId());
        }
    }

    /**
     * Toggles the chat panel. Opening it hides the unread badge and marks the button selected,
     * which makes the count listener ignore updates. Closing it reports the hide.
     */
    @OnClick(R.id.mChatImageBt)
    public void onChatInputClick() {
        if (mChatViewContainer.getVisibility() == View.VISIBLE) {
            mChatViewContainer.setVisibility(View.GONE);
            mChatView.setOpened(false);
            mChatImageBt.setSelected(false);
            Reporter.getInstance().hideChatView(this);
        } else {
            mChatMsgCount.setVisibility(View.GONE);
            mChatViewContainer.setVisibility(View.VISIBLE);
            mChatView.setOpened(true);
            mChatImageBt.setSelected(true);
        }
    }

    /**
     * Ends the chat and title timer, publishes STATE_CLASS_END with the join info and business
     * server URL, and then closes the activity.
     */
    @Override
    public void onClassEnd(String time) {
        mChatView.endClass(time);
        layoutTitle.stopTimer();
        layoutTitle.updateClassTitle(ClassStatus.CLASS_OVER);
        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
        exitRoomInfo.setClassJoinInfo(classJoinInfo);
        exitRoomInfo.setBusinessServerUrl(room.getWcrContext().getUserLevelConfigInfo().getBusinessServerUrl());
        GlobalNotifier.getInstance().publish(TNotifyType.STATE_CLASS_END, exitRoomInfo);
        log("class end");
        finish();
    }

    @Override
    public void onClassStart(String time) {
        mChatView.startClass(time);
        // time must be a numeric string, since Long.parseLong throws NumberFormatException on
        // anything else.
        layoutTitle.startTimer(Long.parseLong(time));
        layoutTitle.updateClassTitle(ClassStatus.CLASS_ONGOING);
        GlobalNotifier.getInstance().publish(TNotifyType.STATE_CLASS_START);
        log("class start");
    }

    /**
     * Makes the window full screen and keeps the screen on while in class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after the layout is inflated. The margin itself is computed in a post, once views
        // are measured.
        setFullScreenSwitchIvPosition();
    }


    /**
     * Leaves the room before destroying it, then stops timers and the help view and publishes
     * EXIT_ROOM. The view bindings are released last, after every use of the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        log("student begin leave room");
        mTimerView.onDestroy();
        presenter.leaveRoom();
        presenter.destroyRoom();
        layoutTitle.stopTimer();
        layoutHelp.destroy();
        mUser = null;
        GlobalNotifier.getInstance().publish(TNotifyType.EXIT_ROOM);
        unbinder.unbind();
    }

    /**
     * The "open", "start" and "close" commands show, roll or hide the dice. "start" rolls to
     * number. Any other method is ignored.
     */
    @Override
    public void onDiceCommand(String method, int number) {
        if ("open".equals(method)) {
            mDiceView.openDice();
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("start".equals(method)) {
            mDiceView.setVisibility(View.VISIBLE);
            mDiceView.playDice(number);
        } else if ("close".equals(method)) {
            closeDice();
        }
    }

    @Override
    public void onDoodleAuthorize(boolean isAuthorized) {
        ivAuthorize.setVisibility(isAuthorized ? View.VISIBLE : View.GONE);
    }

    /**
     * The teacherId argument is not read. The frame is detached from the platform frame and
     * re-parented by setTeacherVideoState.
     */
    @Override
    public void onFloatToPreview(String teacherId) {
        isOnPlatform = false;
        goneView(flOnPlatformVideo);
        flOnPlatformVideo.removeView(flTeacherVideo);
        setTeacherVideoState();
    }

    /**
     * While on platform, only the size and position change, using the cached frame size. For
     * example, with a 1000x600 frame and percents 0.3, 0.25, 0.5 and 0.1, the video is 304x154 at
     * (498, 58), 2 px beyond each edge. When not on platform, the float is created first.
     */
    @Override
    public void onFloatVideoPosChanged(String teacherId, float widthPercent, float heightPercent, float xPercent, float yPercent, boolean isStaySameRole) {
        if (isOnPlatform) {//上台
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    (int) ((flOnPlatformVideoWidth * widthPercent) + 4),
                    (int) ((flOnPlatformVideoHeight * heightPercent) + 4));
            flTeacherVideo.setLayoutParams(lp);
            flTeacherVideo.setX((int) (xPercent * flOnPlatformVideoWidth - 2));
            flTeacherVideo.setY((int) (yPercent * flOnPlatformVideoHeight - 2));
        } else {//预览
            //显示浮窗
            onChangePreviewToFloat(teacherId, widthPercent, heightPercent, xPercent, yPercent);
        }

    }

    /**
     * When selected, the teacher, student and chat containers are hidden, and the document's video
     * player is told it can take clicks. When deselected, all three are shown again.
     */
    @OnClick(value = R.id.fullscreen_switch_iv)
    public void onFullScreenSwitchClick() {
        mFullScreenSwitchIv.setSelected(!mFullScreenSwitchIv.isSelected());
        if (documentFragment != null) {
            documentFragment.setVideoPlayerCanClick(mFullScreenSwitchIv.isSelected());
        }
        if (!mFullScreenSwitchIv.isSelected()) {
            flTeacherContainer.setVisibility(View.VISIBLE);
            flStudentContainer.setVisibility(View.VISIBLE);
            flChatContainer.setVisibility(View.VISIBLE);
        } else {
            flTeacherContainer.setVisibility(View.GONE);
            flStudentContainer.setVisibility(View.GONE);
            flChatContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the teacher stream if one is playing and marks the student as left. A dialog that
     * cannot be dismissed then closes the activity on confirm.
     */
    @Override
    public void onKickOut() {
        if (teacher != null) {
            presenter.stopPlay(teacher);
        }
        ivTeacherPlaceHolder.setVisibility(View.VISIBLE);
        ivTeacherCamera.setVisibility(View.GONE);
        setStudentVideoState(STATE_LEAVE);

        PopTipFragmentDialog popTipFragmentDialog = new PopTipFragmentDialog();
        popTipFragmentDialog.setConfirmListener(this::finish);
        popTipFragmentDialog.setCancelable(false);
        popTipFragmentDialog.setHitText(getResources().getString(R.string.liveui_fc_force_exit_text));
        popTipFragmentDialog.show(One2OneClassActivity.this, "forceexit");
        log("student was kick out");
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * teacher is cleared, so a later onKickOut will not stop this stream a second time.
     */
    @Override
    public void onPlayingUserRemove(WcrUser user) {
        teacher = null;
        presenter.stopPlay(user);
        tvShareLabel.setVisibility(View.GONE);
        tvTeacherName.setText("");
        ivTeacherPlaceHolder.setVisibility(View.VISIBLE);
        ivTeacherCamera.setVisibility(View.GONE);
        ivTeacherAudio.setVisibility(View.GONE);
        log("user %s remove stream", user.getStreamId());
    }

    /**
     * A zero volume is shown as image level 100, and any other volume is used as the level
     * directly.
     */
    @Override
    public void onPlayingVolume(boolean isZero, int volume) {
        if (isZero) {
            ivTeacherAudio.setImageLevel(100);
            log("teacher mute volume");
        } else {
            ivTeacherAudio.setImageLevel(volume);
        }
    }

    @Override
    public void onPushSuccess() {
        log("student push stream success");
    }

    /**
     * isAudioOpen follows whether the recording volume is zero. An open settings dialog is updated
     * right away so its switch matches.
     */
    @Override
    public void onRecordingVolume(boolean isZero, int volume) {
        isAudioOpen = !isZero;
        if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
            settingDialog.setAudioOpen(isAudioOpen);
            settingDialog.setAudioUI();
        }
        if (isZero) {
            log("student mute volume");
            ivStudentAudio.setImageLevel(100);
        } else {
            ivStudentAudio.setImageLevel(volume);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        //刷新
        setPermissionUiShow();
    }

    /**
     * A tap on the root toggles the title bar and hides the document colour picker.
     */
    @OnClick(R.id.root_layout)
    public void onRootClick() {
        layoutTitle.handleTitleVisible();
        if (documentFragment != null) {
            documentFragment.setColorGone();
        }
    }

    /**
     * Moves the teacher video into the full-size screen-share frame and shows the share label.
     */
    @Override
    public void onScreenShare(WcrUser user) {
        isScreenShare = true;
        playingMode = PlayingMode.SCREEN_ALL;
        showToast("开始屏幕共享");
        mUser = user;
        ivTeacherPlaceHolder.setVisibility(View.VISIBLE);
        tvShareLabel.setVisibility(View.VISIBLE);
        flScreenVideo.setVisibility(View.VISIBLE);
        flOnPlatformVideo.setVisibility(View.GONE);
        // Playback is posted 500 ms ahead, so it runs after the re-parenting lines below have
        // moved the frame into flScreenVideo.
        flTeacherContainer.postDelayed(() -> presenter.startPlay(flTeacherVideo, 0, user), 500);
        flTeacherContainer.removeView(flTeacherVideo);
        flOnPlatformVideo.removeView(flTeacherVideo);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flScreenVideo.addView(flTeacherVideo, lp);
        Reporter.getInstance().reportStartShareScreen(this);

        log("start screen share %s", user.getStreamId());
    }

    @Override
    public void onStop() {
        super.onStop();
        Reporter.getInstance().reportAppBackground(this);
    }

    /**
     * Starts or stops the local preview to match the camera flag. An open settings dialog is kept
     * in sync.
     */
    @Override
    public void onStudentVideoOpen(boolean isOpen) {
        isCameraOpen = isOpen;
        if (settingDialog != null && settingDialog.getDialog() != null
                && settingDialog.getDialog().isShowing()) {
            settingDialog.setCameraOpen(isOpen);
            settingDialog.setCameraUI();
        }

        if (isOpen) {
            presenter.startPreview(flStudentVideo, 1);
            setStudentVideoState(STATE_PUSH);
        } else {
            presenter.stopPreview();
            setStudentVideoState(STATE_VIDEO_DISABLE);
        }
        log("student video is open -> %s", isOpen);
    }

    /**
     * Puts the teacher video back in the teacher container and starts playback. It then asks the
     * presenter about the platform state and, for the full-screen play mode, floats the video at
     * full size at the origin.
     */
    @Override
    public void onTeacherPlaying(WcrUser user) {
        isScreenShare = false;
        playingMode = PlayingMode.ROLE_TEACHER;
        teacher = user;
        mUser = user;
        flScreenVideo.setVisibility(View.GONE);
        flOnPlatformVideo.setVisibility(View.GONE);
        ivTeacherPlaceHolder.setVisibility(View.GONE);
        ivTeacherCamera.setVisibility(View.GONE);
        ivTeacherAudio.setVisibility(View.VISIBLE);
        tvShareLabel.setVisibility(View.GONE);
        tvTeacherName.setText(user.getUserName());
        // When the frame has to be re-parented, it goes in at index 0, so it is drawn beneath the
        // container's other children. Playback waits 600 ms. When the frame is already in place,
        // it plays at once.
        if (flTeacherContainer.indexOfChild(flTeacherVideo) < 0) {
            flScreenVideo.removeView(flTeacherVideo);
            flOnPlatformVideo.removeView(flTeacherVideo);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flTeacherVideo.setLayoutParams(lp);
            flTeacherContainer.addView(flTeacherVideo, 0);
            postDelay(() -> presenter.startPlay(flTeacherVideo, 1, user), 600);
        } else {
            presenter.startPlay(flTeacherVideo, 1, user);
        }
        log("start play stream %s", user.getStreamId());
        if (mUser != null) {
            presenter.requestOnPlatform(mUser);
        }
        if (FULL_SCREEN_PLAY.equals(user.getStreamPlayMode())) {
            onChangePreviewToFloat("", 1f, 1f, 0, 0);
        }
    }

    /**
     * State 0 only refreshes the student permission UI. Any other state sets TEACHER_LEAVE first,
     * so the setTeacherVideoState replays inside onFloatToPreview and exitScreenShare do nothing
     * and the teacher video stays detached.
     */
    @Override
    public void onTeacherState(int state) {
        if (state == 0) {
            setPermissionUiShow();
        } else {
            playingMode = PlayingMode.TEACHER_LEAVE;
            if (isOnPlatform) {
                onFloatToPreview(classJoinInfo.getClassInfo().getTeacherID());
            }
            if (isScreenShare) {
                exitScreenShare();
            }
        }
    }

    /**
     * The placeholder and camera icon are shown only while the teacher's video is off.
     */
    @Override
    public void onTeacherVideoOpen(boolean isOpen) {
        ivTeacherPlaceHolder.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        ivTeacherCamera.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        log("teacher video is open -> %s", isOpen);
    }

    @Override
    public void onTimerCommand(String method, String title, String duration, int leftTime) {
        mTimerView.updateTimer(method, title, duration, leftTime);
    }

    /**
     * Closes the chat panel in the same way as the closing branch of onChatInputClick.
     */
    @OnClick(2131427582)
    public void onViewClicked() {
        mChatViewContainer.setVisibility(View.GONE);
        mChatView.setOpened(false);
        mChatImageBt.setSelected(false);
        Reporter.getInstance().hideChatView(this);
    }

    /**
     * Both refresh results close the loading dialog opened by the refresh confirmation. A failure
     * also shows a toast.
     */
    @Override
    public void refreshRoomFailed() {
        dismissLoadingDialog();
        showToast("刷新教室失败");
    }

    @Override
    public void refreshRoomSuccess() {
        dismissLoadingDialog();
    }

    /**
     * Registered in enterRoomSuccess. It forwards the network quality to the title bar.
     */
    public RecordingViewModel.Listener networkListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onNetworkQuality(int quality) {
            super.onNetworkQuality(quality);
            layoutTitle.changeNetworkState(quality);
        }
    };

    /**
     * Posted so that widths are measured first. gap is half of the screen width minus the content
     * width, which places the switch inside the content area. For example, a 2400 px screen with
     * 2000 px content gives a right margin of 200 px plus 6 dp.
     */
    public void setFullScreenSwitchIvPosition() {
        mFullScreenSwitchIv.post(() -> {
            DisplayMetrics diaplayMetrics = Utils.getDiaplayMetrics(this);
            if (diaplayMetrics != null) {
                int screenWidth = diaplayMetrics.widthPixels;
                int gap = (screenWidth - mContentRootView.getWidth()) / 2;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFullScreenSwitchIv.getLayoutParams();
                layoutParams.rightMargin = gap + Utils.dp2px(this, 6);
                mFullScreenSwitchIv.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The modes that setTeacherVideoState uses to replay the teacher layout.
     */
    public enum PlayingMode {
        SCREEN_ALL, ROLE_TEACHER, ROLE_ASSISTANT, TEACHER_LEAVE
    }
}
