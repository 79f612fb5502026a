/*
 * Runs the student screen of a small-class live room. It reads the join info passed in the Intent,
 * builds the presenter and room, and wires the bound views. It then asks for permissions, and that
 * answer is what triggers entering the room. The presenter reports room events back through the
 * IView callbacks (enter result, class start/end, dice, timer, responder, hand-up, online test,
 * groups, stream change, kick-out), and each one updates one widget. isCameraOpen, isAudioOpen and
 * settingDialog are shared between the settings dialog callbacks and the public setDialogSetting
 * methods, while mSendMsg holds the inline chat draft for the input dialog. The lifecycle methods
 * forward pause, stop and destroy to the presenter and the top video area, in that order.
 */
package com.cytato.liveui.smallclass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.helper.TakePhotoHelper;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.one2one.document.DocumentFragment;
import com.cytato.liveui.smallclass.widget.HandUpView;
import com.cytato.liveui.smallclass.widget.TopWindowArea;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.OtherClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.ui.dialog.SmallClassGroupRankPage;
import com.cytato.liveui.util.PermissionUtils;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.SmallClassOnlineTestView;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 小班课房间主界面
 */
public class SmallClassActivity extends AbstractAppActivity implements SmallClassContract.IView,
        ChatInputDialog.ChatDialogListener{
    public final String TAG = SmallClassActivity.class.getSimpleName();


    @BindView(R2.id.root_contains_all)
    public ViewGroup mRootView;
    @BindView(R2.id.change_source_bg)
    public FrameLayout mChangeServiceBg;
    @BindView(R2.id.interaction_webView)
    public InteractionWebView mWebViewInteraction;

    @BindView(R2.id.responder_tv)
    public ResponderView mResponderTv;
    @BindView(R2.id.help)
    public HelpView mHelpView;
    @BindView(R2.id.hand_up_view)
    public HandUpView mHandUpView;
    @BindView(R2.id.online_test_view)
    public SmallClassOnlineTestView mOnlineTestView;
    @BindView(R2.id.dice_view)
    public DiceView mDiceView;
    @BindView(R2.id.timer_view)
    public TimerView mTimerView;
    @BindView(R2.id.layout_title)
    public ClassTitleBar mTitleBar;
    /**
     * Chat toggle button; its selected state doubles as the chat-open flag that the unread counter
     * checks before showing a badge.
     */
    @BindView(2131427381)
    public ImageView mChatImageBt;
    @BindView(R2.id.chat_input_et)
    public EditText mChatInputEt;
    @BindView(R2.id.chat_image_bt)
    public ImageView mChatTakePhotoBt;
    /**
     * Unread-message badge, hidden whenever the chat panel is opened.
     */
    @BindView(R2.id.chat_msg_count)
    public TextView mChatMsgCount;
    @BindView(R2.id.chat_send_bt)
    public View mChatSendBt;
    @BindView(R2.id.chat_view_container)
    public FrameLayout mChatViewContainer;
    @BindView(R2.id.ChatView)
    public ChatView mChatView;
    @BindView(R2.id.ll_ppt_container)
    public FrameLayout mPPTContainer;
    /**
     * Its selected state records whether the video strip was switched off, is passed to the
     * document's video player, and presets the settings dialog's video switch.
     */
    @BindView(R2.id.full_screen_switch_iv)
    public View mFullScreenSwitchIv;
    @BindView(R2.id.top_window_area_rl)
    public TopWindowArea mTopWindowAreaRl;
    @BindView(R2.id.group_iv)
    public View mGroupRankIv;
    /**
     * Group rank page, hidden again by any tap on the root view or the document area.
     */
    @BindView(R2.id.group_page)
    public SmallClassGroupRankPage mGroupPage;
    @BindView(R2.id.webview_interaction_parent)
    public View mWebViewInteractionParent;



    /**
     * Created only when the Intent carries extras, so most callbacks null-check it.
     */
    public SmallClassPresenter mPresenter;
    public Room mWcrLiveRoom;
    public WcrClassJoinInfo mJoinInfo;
    /**
     * Set in onPause and cleared in onResume, so the permission recheck in onResume runs only when
     * returning from a pause, not on the first resume.
     */
    public boolean isBackGround;
    /**
     * Mirrors the inline input text through the TextWatcher and is cleared on send; it stays null
     * until the field first changes, and getChatMessage returns it as is.
     */
    public String mSendMsg;

    public DocumentFragment documentFragment;

    public static final int REQUEST_CAMERA_CODE = 100;
    /**
     * Local record of the settings toggles; both start true, are passed into each new settings
     * dialog and are updated by its callbacks and by setDialogSetting*.
     */
    public boolean isCameraOpen = true;
    public boolean isAudioOpen = true;

    /**
     * Keeps the latest dialog so a second open can dismiss a showing one and so setDialogSetting*
     * can refresh its switches while it is visible.
     */
    public OtherClassSettingDialog settingDialog;

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_smallclass_room;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Full screen and keep-screen-on are set before super.onCreate, so they are already in
        // place when the base class does its setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            // The extra must be stored under the key "joinInfo" and hold a WcrClassJoinInfo, since
            // the cast that follows does not check the type.
            Object obj = getIntent().getExtras().get("joinInfo");
            if(null == obj) {
                loge("joinInfo is null");
                return;
            }
            WcrClassJoinInfo joinInfo = (WcrClassJoinInfo) obj;
            mJoinInfo = joinInfo;

            // The hand-up button is shown at once only if the class is already running; otherwise
            // onStartClass reveals it later.
            if (mJoinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
                mHandUpView.setVisibility(View.VISIBLE);
            }
            mPresenter = new SmallClassPresenter(this, joinInfo);
        }
        // Relies on mPresenter having been created in the block above.
        mWcrLiveRoom = mPresenter.createRoom();
        mTopWindowAreaRl.initRoom(mWcrLiveRoom);
        mTitleBar.setJoinInfo(mJoinInfo);

        //初始化帮助按钮
        mHelpView.setClassInfo(mJoinInfo);

        //初始化PPT
        documentFragment = DocumentFragment.newInstance(mJoinInfo);
        addFragment(R.id.ppt_fragment_container, documentFragment);
        // Document taps get the same reset as root taps (toggle title, hide colour panel, hide
        // group page), minus the click tracking.
        documentFragment.setCallback(() -> {
                mTitleBar.handleTitleVisible();
                documentFragment.setColorGone();
                mGroupPage.setVisibility(View.GONE);
        });

        mRootView.setOnClickListener(v -> {
            mTitleBar.handleTitleVisible();
            if (documentFragment != null) {
                documentFragment.setColorGone();
            }
            mGroupPage.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //抢答点击
        mResponderTv.setOnClickListener(v -> {
            mPresenter.sendResponder();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //聊天点击
        mChatImageBt.setOnClickListener(v -> {
            // Toggles the chat panel; opening clears the badge and marks the button selected, and
            // closing goes through hideChatView so the close is reported once.
            if (mChatViewContainer.getVisibility() == View.VISIBLE) {
                hideChatView();
            } else {
                mChatMsgCount.setVisibility(View.GONE);
                mChatViewContainer.setVisibility(View.VISIBLE);
                mChatView.setOpened(true);
                mChatImageBt.setSelected(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Tapping the inline field opens the full input dialog rather than typing in place.
        mChatInputEt.setOnClickListener(view -> {
            showInputDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        //拍照上传点击
        mChatTakePhotoBt.setOnClickListener(v -> {
            checkStoragePermission();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //发送聊天内容点击
        mChatSendBt.setOnClickListener(view -> {
            String chatMessage = mChatInputEt.getText().toString();
            // An empty draft only shows a toast. On send, setText("") also fires the TextWatcher,
            // which sets mSendMsg to "" before the explicit reset below.
            if (TextUtils.isEmpty(chatMessage)) {
                Toast.makeText(SmallClassActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                mChatView.sendChatMessage(chatMessage);
                mChatInputEt.setText("");
                mSendMsg = "";
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mChatInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mSendMsg = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mTitleBar.setListener(new ClassTitleBar.SimpleListener() {
            @Override
            public void onBackClick(View view) {
                logTag(TAG, "The user clicks back");
                onBackPressed();
            }

            // Asks for confirmation first. On confirm it refreshes the room through the presenter,
            // clears every video seat and the screen share, and shows a loading dialog that
            // refreshSuccess or refreshFailed dismisses. It then hides the timer, dice, raised
            // hand and chat panel.
            @Override
            public void onRefresh() {
                super.onRefresh();
                PopOkCancelFragmentDialog refreshDialog = new PopOkCancelFragmentDialog();
                refreshDialog.setResultLister(exit -> {
                    if (exit) {
                        if (mPresenter != null) {
                            mPresenter.refreshRoom();
                        }

                        mTopWindowAreaRl.allDownPlatform();
                        mTopWindowAreaRl.clearCache();
                        mTopWindowAreaRl.onShareScreen(false);
                        showLoadingDialog("刷新教室...");
                        //清理计时器，骰子，举手，聊天窗口
                        mTimerView.setVisibility(View.GONE);
                        mDiceView.reset();
                        mDiceView.setVisibility(View.GONE);
                        releaseHandUp();
                        hideChatView();
                    }
                });
                refreshDialog.setHitText("确定刷新教室吗？");
                refreshDialog.setModelDialog(true);
                refreshDialog.show(SmallClassActivity.this, "refreshConfirm");
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSettingClick(View view) {
                super.onSettingClick(view);
                // Any settings dialog still showing is dismissed before a new one is built, so
                // only one is on screen.
                if (settingDialog != null && settingDialog.getDialog() != null
                        && settingDialog.getDialog().isShowing()){
                    settingDialog.dismissAllowingStateLoss();
                }
                settingDialog = OtherClassSettingDialog.newInstance(new OtherClassSettingDialog.Callback() {

                    @Override
                    public void cameraPermissionOpen(DialogFragment dialog) {
                        //检查相机权限
                        checkSettingCameraPermission();
                    }

                    @Override
                    public void audioPermissionOpen(DialogFragment dialog) {
                        //检查麦克风权限
                        checkAudioPermission();
                    }

                    @Override
                    public void isCameraOpen(DialogFragment dialog, boolean isChecked) {
                        // Stores the toggle so the next dialog opens with it, then switches the
                        // local video publish and the camera flag in the top area.
                        isCameraOpen = isChecked;
                        mTopWindowAreaRl.selfSwitchVideo(isChecked);
                        mTopWindowAreaRl.isOpenCamera(isChecked);
                    }

                    @Override
                    public void isAudioChatOpen(DialogFragment dialog, boolean isChecked) {
                        isAudioOpen = isChecked;
                        mTopWindowAreaRl.setOpenSettingAudio(isChecked);
                        mTopWindowAreaRl.isOpenAudio(isChecked);

                    }

                    // This mirrors the full-screen switch: it flips the video area's visibility
                    // whatever isChecked is, stores isChecked as the switch's selected state and
                    // passes it to the document's video player.
                    @Override
                    public void isVideoChatOpen(DialogFragment dialog, boolean isChecked) {
                        mFullScreenSwitchIv.setSelected(isChecked);
                        if (documentFragment != null) {
                            documentFragment.setVideoPlayerCanClick(isChecked);
                        }
                        if (mTopWindowAreaRl.getVisibility() == View.VISIBLE) {
                            mTopWindowAreaRl.setVisibility(View.GONE);
                        } else {
                            mTopWindowAreaRl.setVisibility(View.VISIBLE);
                        }
                        // Deferred by 50 ms on the main looper so the cached layout is rebuilt
                        // after the visibility change above, not inside the same callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTopWindowAreaRl.setGoPlatformCacheLayout();
                            }
                        }, 50);
                    }

                    @Override
                    public void onHelp(DialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                        mHelpView.helpClick();
                    }

                    // The dialog asks this live each time instead of receiving a snapshot.
                    @Override
                    public boolean isTeacherCloseMyAudio() {
                        return mTopWindowAreaRl.isTeacherCloseMyAudio();
                    }
                });
                // Presets the new dialog from the stored camera and audio flags and the
                // full-screen switch state, with its audio switch hidden.
                settingDialog.setSmall(true).setCameraOpen(isCameraOpen)
                        .setAudioOpen(isAudioOpen)
                        .setVideoChatOpen(mFullScreenSwitchIv.isSelected())
                        .showAudioSwitch(false)
                        .show(SmallClassActivity.this, OtherClassSettingDialog.TAG);
            }
        });

        if (mChatView != null){
            mChatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG, "loginStateChanged == " + state);
                }

                @Override
                public void unspeakState(boolean isSpeak) {
                    super.unspeakState(isSpeak);
                    // When isSpeak is true the normal input row is hidden and the unspeak row is
                    // shown; when false it is the reverse.
                    findViewById(R.id.chat_input_layout).setVisibility(isSpeak ? View.GONE : View.VISIBLE);
                    findViewById(R.id.unspeak_input_layout).setVisibility(isSpeak ? View.VISIBLE : View.GONE);
                }
            });
        }
        // Called last because its result runs enterRoom and setRoom, which need mPresenter,
        // mWcrLiveRoom and documentFragment from above.
        checkPermission();
    }

    /**
     * Asks for the camera from the settings dialog; once granted, the camera is turned on after a
     * 500 ms delay, and a denial changes nothing.
     */
    @SuppressLint("CheckResult")
    private void checkSettingCameraPermission(){
         String[] deniedPermissions = new String[]{Manifest.permission.CAMERA};
        mRxPermissions.requestEachCombined(deniedPermissions).subscribe(permission -> {
            if(permission.granted){
                new Handler().postDelayed(() -> mTopWindowAreaRl.isOpenCamera(true),500);
            }

        });

    }
    @SuppressLint("CheckResult")
    private void checkAudioPermission(){
        String[] deniedPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
        // Only asks; nothing here reacts to the answer.
        mRxPermissions.requestEachCombined(deniedPermissions).subscribe(permission -> {
        });
    }

    @SuppressLint("CheckResult")
    private void checkExternalStoragePermission(){
        String[] deniedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        mRxPermissions.requestEachCombined(deniedPermissions).subscribe(permission -> {
        });
    }

    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission(){
        String[] deniedPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        mRxPermissions.requestEachCombined(deniedPermissions).subscribe(permission -> {
        });
    }


    /**
     * Photo upload chain: storage must be granted before the camera check, and the camera check
     * opens the picker. A storage denial stops at a toast.
     */
    @SuppressLint("CheckResult")
    private void checkStoragePermission(){
        String[] deniedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        mRxPermissions.requestEachCombined(deniedPermissions).subscribe(permission -> {
            if(!permission.granted){
                Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
            }else{
                checkCameraPermission();
            }

        });
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission(){
        String[] deniedPermissions = new String[]{Manifest.permission.CAMERA};
        // With a single permission, requestEach emits one result. On denial the base-class helper
        // handles the never-ask-again case with the given message, and the top area is told the
        // camera is unavailable.
        mRxPermissions.requestEach(deniedPermissions).subscribe(permission -> {
            if(!permission.granted){
                //禁止
                checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
                if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    // 已经拒绝我们的请求
                    mTopWindowAreaRl.cameraPermissionNorGrand();
                    log("no camera permission");
                }
            }else{
                TakePhotoHelper.getHelper().pickPhoto(this);
            }

        });
    }

    @SuppressLint("CheckResult")
    private void checkPermission(){

        String[] deniedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // requestEachCombined emits one result, granted only when all four are granted. Denial
        // just shows a toast and flags camera or audio as unavailable.
        mRxPermissions.requestEachCombined(deniedPermissions).subscribe((permission) -> {
            if (!permission.granted) {
                Toast.makeText(this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
                if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    // 已经拒绝我们的请求
                    mTopWindowAreaRl.cameraPermissionNorGrand();
                    log("no camera permission");
                }
                if (!mRxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    // 已经拒绝我们的请求
                    mTopWindowAreaRl.audioPermissionNotGrand();
                    log("no audio permission");
                }

            }
            // The room is entered whether or not the permissions were granted, and the document
            // gets the room only after enterRoom has been called.
            mPresenter.enterRoom();
            documentFragment.setRoom(mWcrLiveRoom);
        });
    }



    @Override
    public void initInteractionViewWrapper() {
        if(null != mPresenter) {
            mPresenter.initInteractionViewWrapper(mWebViewInteraction);
        }
    }

    @Override
    public void onBackPressed() {
        // The chat view may consume back first, then an open help view is closed. Only when
        // neither applies does a confirm dialog ask before finishing.
        if (mChatView.onBackForward()){
            return;
        }
        if (!mHelpView.helpViewOpen()) {
            PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
            dialog.setResultLister(exit -> {
                if (exit) {
                    logTag(TAG, "onBackPressed()");
                    finish();
                }
            });
            dialog.setHitText(SmallClassActivity.this.getResources().getString(R.string.liveui_fc_sure_to_leave_text));
            dialog.setModelDialog(true);
            dialog.show(SmallClassActivity.this, "EditNameDialog");
        } else {
            mHelpView.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the real audio and camera permissions on return, since they may have changed in
        // system settings, and asks the presenter to resync the timer.
        if (isBackGround) {
            //重新检查音频和摄像头权限
            mTopWindowAreaRl.onForeGround();
            mTopWindowAreaRl.setOpenAudio(PermissionUtils.checkAudioPermission(this));
            mTopWindowAreaRl.setOpenCamera(PermissionUtils.checkCameraPermission(this));
            isBackGround = false;
            if (mPresenter != null) {
                mPresenter.requestTimerSync();
            }
            log("back foreground");
        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the presenter and top area, marks the screen as backgrounded and
        // reports it.
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        isBackGround = true;
        mTopWindowAreaRl.onBackGround();
        log("go to background");
        Reporter.getInstance().reportAppBackground(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer, responder and hand-up before leaving the room, then destroys the
        // presenter and publishes EXIT_ROOM. View unbinding comes last because the earlier steps
        // still use bound views.
        super.onDestroy();
        logTag(TAG, "SmallClassActivity is destroy");
        mTimerView.onDestroy();
        mResponderTv.onDestroy();
        stopHandUp();
        mTopWindowAreaRl.onDestroy();
        if (mPresenter != null) {
            mPresenter.leaveRoom();
        }

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        mTitleBar.stopTimer();
        mHelpView.destroy();
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        unbinder.unbind();
    }

    @Override
    public void setViewsValue() {

    }

    /**
     * Does nothing when the panel is already hidden, so the hide report is sent only on a real
     * close.
     */
    private void hideChatView() {
        if (mChatViewContainer.getVisibility() == View.VISIBLE) {
            mChatViewContainer.setVisibility(View.GONE);
            mChatView.setOpened(false);
            mChatImageBt.setSelected(false);
            Reporter.getInstance().hideChatView(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Acts only on request code 35 with RESULT_OK; only the first path from the Matisse result
        // is sent as a picture, and any others are ignored.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            List<String> result = com.zhihu.matisse.Matisse.obtainPathResult(data);
            if (mChatView != null && result != null && result.size()>0) {
                mChatView.sendPicture(result.get(0));
            }
        }
    }

    @Override
    public void onEnterResult(boolean success) {
        if (success) {
            log("enter room sucecess");

            // The widgets that talk to the room are wired only after a successful enter, so
            // hand-up, chat and tests have a live room to use.
            mOnlineTestView.setData(mJoinInfo, mPresenter);

            //初始化抢答控件
            mResponderTv.setJoinInfo(mJoinInfo);

            // The local seat shows the new hand state before the message is sent; a failed send is
            // only logged and the local state is not rolled back.
            mHandUpView.setHandUpListener(hand -> {
                mTopWindowAreaRl.onHandUp(mJoinInfo.getUser().getUserId(), hand);
                mPresenter.sendHandUp(mJoinInfo.getUser().getUserId(), hand, result -> {
                    if (result.getCode() != 0) {
                        loge("send doodle_hand up failed ");
                    }
                });
            });

            //初始化聊天组件
            mChatView.initChatView(ChatUtils.makeChatConfigData(mWcrLiveRoom.getWcrContext()));
            // No badge while the chat is open. Counts above 99 show "...", so 100 shows "..."
            // while 42 shows "42".
            mChatView.setMessageCountListener(newMsgCount -> {
                if (mChatImageBt == null){
                    return;
                }
                if (mChatImageBt.isSelected()) {
                    return;
                }

                if (newMsgCount > 99) {
                    mChatMsgCount.setText("...");
                    mChatMsgCount.setVisibility(View.VISIBLE);
                } else {
                    mChatMsgCount.setText(String.valueOf(newMsgCount));
                    mChatMsgCount.setVisibility(View.VISIBLE);
                }
            });

            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
            mTopWindowAreaRl.initData(mWcrLiveRoom);
            mTopWindowAreaRl.enterRoomSuccess();
            // The map is keyed by the user id parsed as an int and gives the group id. A null
            // lookup means the user is not in a group yet, so no group is set on the seat.
            if (mWcrLiveRoom.getWcrContext().getSmallClassGroups() != null) {
                mGroupRankIv.setVisibility(View.VISIBLE);
                Integer groupId = mWcrLiveRoom.getWcrContext().getSmallClassGroupsMap().get(Integer.parseInt(mJoinInfo.getUser().getUserId()));
                if (groupId != null) {
                    mTopWindowAreaRl.setStudentGroup(groupId, false);
                }
            }
        } else {
            Toast.makeText(SmallClassActivity.this, "进入房间失败", Toast.LENGTH_SHORT).show();
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
            log("enter room failed");
        }
    }

    @Override
    public void onResponder(String cmd, String targetUserId, String targetUserName) {
        // Only "start" shows the responder; every other command hides it, and each command is
        // still passed to the view.
        if ("start".equals(cmd)) {
            mResponderTv.setVisibility(View.VISIBLE);
        } else {
            mResponderTv.setVisibility(View.GONE);
        }
        mResponderTv.processResponderCmd(cmd, targetUserId, targetUserName);
    }

    @Override
    public void onHandUp(String userId, boolean hand) {
        mTopWindowAreaRl.onHandUp(userId, hand);
    }

    @Override
    public void onChangeInteractionView(boolean visible) {
        if(null != mWebViewInteractionParent) {
            mWebViewInteractionParent.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onStartClass(long classBeginTime) {
        logTag(TAG, "onStartClass()");
        // Also writes CLASS_ONGOING into the join info, so later reads of the class state see the
        // class as running.
        mChatView.startClass(String.valueOf(classBeginTime));
        mTitleBar.startTimer(classBeginTime);
        mTitleBar.updateClassTitle(ClassStatus.CLASS_ONGOING);
        mJoinInfo.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
        mHandUpView.setVisibility(View.VISIBLE);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START);
    }

    @Override
    public void onEndClass(long classEndTime) {
        logTag(TAG, "onEndClass()");
        mChatView.endClass(String.valueOf(classEndTime));
        mTitleBar.stopTimer();
        mTitleBar.updateClassTitle(ClassStatus.CLASS_OVER);
        mJoinInfo.getClassInfo().setClassState(ClassStatus.CLASS_OVER);
        // Subscribers to STATE_CLASS_END receive the join info and the business server URL; finish
        // then leads to onDestroy, which leaves the room.
        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
        exitRoomInfo.setClassJoinInfo(mJoinInfo);
        exitRoomInfo.setBusinessServerUrl(mWcrLiveRoom.getWcrContext().getUserLevelConfigInfo().getBusinessServerUrl());
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END,exitRoomInfo);
        finish();
    }

    @Override
    public void onDiceCommand(String cmd, int point) {
        // "open" shows an idle die, "start" rolls to the given point, "close" resets and hides it;
        // any other command is ignored.
        if ("open".equals(cmd)) {
            mDiceView.openDice();
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("start".equals(cmd)) {
            mDiceView.playDice(point);
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("close".equals(cmd)) {
            mDiceView.reset();
            mDiceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimerCommand(String cmd, String timerId, String title, int millisecond) {
        mTimerView.updateTimer(cmd, timerId, title, millisecond);
    }

    @Override
    public void onNetworkQuality(int quality) {
        mTitleBar.changeNetworkState(quality);
    }

    @OnClick(R2.id.full_screen_switch_iv)
    public void onFullScreenSwitchClick() {

        // Each click flips both the switch state and the video strip's visibility, so the two stay
        // in step as long as they start in step.
        mFullScreenSwitchIv.setSelected(!mFullScreenSwitchIv.isSelected());

        if (documentFragment != null) {
            documentFragment.setVideoPlayerCanClick(mFullScreenSwitchIv.isSelected());
        }
        if (mTopWindowAreaRl.getVisibility() == View.VISIBLE) {
            mTopWindowAreaRl.setVisibility(View.GONE);
        } else {
            mTopWindowAreaRl.setVisibility(View.VISIBLE);
        }

        // Same 50 ms deferral as the settings path, so the cached layout is rebuilt after the
        // visibility change.
        new Handler().postDelayed(() -> mTopWindowAreaRl.setGoPlatformCacheLayout(), 50);
    }

    @Override
    public void refreshSuccess() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshFailed() {
        dismissLoadingDialog();
        showToast("刷新教室失败");
    }

    /**
     * An overlay tap closes the chat panel.
     */
    @OnClick(R2.id.click_view)
    public void onViewClicked() {
        hideChatView();
    }

    /**
     * 释放举手
     */
    private void releaseHandUp() {
        // Clears the local hand marker and resets the widget. A hand-down message is sent only
        // when the widget then reports hand up, with no result callback.
        mTopWindowAreaRl.onHandUp(mJoinInfo.getUser().getUserId(),false);
        mHandUpView.releaseHandUp();
        if (mHandUpView.isHandUp()) {
            mPresenter.sendHandUp(mJoinInfo.getUser().getUserId(), false, null);
        }

    }
    /**
     * Same as releaseHandUp but destroys the widget instead, for use during onDestroy.
     */
    private void stopHandUp() {
        mTopWindowAreaRl.onHandUp(mJoinInfo.getUser().getUserId(),false);
        mHandUpView.destroy();
        if (mHandUpView.isHandUp()) {
            mPresenter.sendHandUp(mJoinInfo.getUser().getUserId(), false, null);
        }

    }

    @Override
    public void beginChangeStream() {
        // The overlay stays up until onChangedStream hides it.
        if (mChangeServiceBg != null) {
            mChangeServiceBg.setVisibility(View.VISIBLE);
        }
        mTopWindowAreaRl.changeStreamService();
    }

    @Override
    public void onChangedStream() {
        if (mChangeServiceBg != null) {
            mChangeServiceBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKickOut() {
        // Cannot be cancelled, so confirming, which finishes the screen, is the only way out.
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setConfirmListener(this::finish);
        dialog.setCancelable(false);
        dialog.setHitText(SmallClassActivity.this.getResources().getString(R.string.liveui_fc_force_exit_text));
        dialog.show(SmallClassActivity.this, "forceexit");
    }

    @Override
    public void onOnlineTestCmd(int serial, String cmd, String optionProperty, String answerRight) {
        // "start" shows the test and "closedialog" hides it. Every command, including these two,
        // is then forwarded with its data.
        if ("start".equals(cmd)){
            mOnlineTestView.setVisibility(View.VISIBLE);
        }else if ("closedialog".equals(cmd)){
            mOnlineTestView.setVisibility(View.GONE);
        }
        mOnlineTestView.processMessage(serial, cmd, optionProperty, answerRight);
    }

    @Override
    public String getChatMessage() {
        return mSendMsg;
    }

    private void showInputDialog() {
        // Built once and reused. If the dialog is still added it is dismissed before showing
        // again. After a send, the inline draft is cleared only when non-empty, and the dialog
        // closes.
        if (mChatInputDialog == null) {
            mChatInputDialog = ChatInputDialog.newInstance(new ChatInputDialog.Callback() {
                @Override
                public void onSend(String msg, DialogFragment dialog) {
                    mChatView.sendChatMessage(msg);
                    if (!TextUtils.isEmpty(mSendMsg)){
                        mSendMsg = "";
                        mChatInputEt.setText("");
                    }
                    dialog.dismiss();
                }

                @Override
                public void onTakePhoto(DialogFragment dialog) {
                    TakePhotoHelper.getHelper().pickPhoto(SmallClassActivity.this);
                    dialog.dismiss();
                }
            });
        }
        if (mChatInputDialog.isAdded()){
            mChatInputDialog.dismiss();
        }
        mChatInputDialog.show(this,ChatInputDialog.TAG);
    }

    public ChatInputDialog mChatInputDialog;

    @Override
    public void onSmallClassGroup(SmallClassGroup mSmallClassGroup, boolean isLoginGroup) {
        mGroupRankIv.setVisibility(View.VISIBLE);
        if (isLoginGroup) {
            ToastUtils.show(this, "分组通知：你加入了" + mSmallClassGroup.getGroup_name() + "组");
        }
        mTopWindowAreaRl.setStudentGroup(mSmallClassGroup.getGroup_id(), true);
    }

    @OnClick(R2.id.group_iv)
    public void onGroupIvClick() {
        // Each opening reloads the page with the class UUID and user token; with no join info the
        // page stays hidden.
        if (mGroupPage.getVisibility() == View.GONE) {
            if (mJoinInfo != null) {
                mGroupPage.loadPage(mJoinInfo.getClassInfo().getClassUUID(), mJoinInfo.getUser().getUserToken());
                mGroupPage.setVisibility(View.VISIBLE);
            }
        } else {
            mGroupPage.setVisibility(View.GONE);
        }
    }

    /**
     * Lets outside code keep the audio flag, the top area and a visible settings dialog in sync.
     */
    public void setDialogSettingAudio(boolean isOpen) {
        isAudioOpen = isOpen;
        mTopWindowAreaRl.setOpenSettingAudio(isOpen);
        if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()){
            settingDialog.setAudioOpen(isAudioOpen).setAudioUI();
        }
    }

    /**
     * Camera counterpart of setDialogSettingAudio; it updates the flag and a visible dialog, but
     * not the top area.
     */
    public void setDialogSettingCamera(boolean isOpen) {
        isCameraOpen = isOpen;
        if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()){
            settingDialog.setCameraOpen(isCameraOpen).setCameraUI();
        }
    }
}
