/*
 * Shows a right-aligned, full-screen settings panel with switches for the video-chat window,
 * camera and microphone, and reports each change through Callback. Callers set the starting state
 * with the chainable setters before showing it. init copies that state into the views once they
 * are bound in onCreateView, and onResume then rechecks camera and audio permissions to set those
 * two switches. Each switch click flips its boolean, mirrors it in the button's selected state and
 * notifies the callback; a switch whose permission is missing asks the callback to obtain it
 * instead.
 */
package com.cytato.liveui.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;
import com.cytato.liveui.util.PermissionUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OtherClassSettingDialog extends BaseDialogFragment {

    public static final String TAG = OtherClassSettingDialog.class.getSimpleName();

    @BindView(R2.id.iv_video_chat_switch_btn)
    public ImageView ivVideoChatSwitchBtn;
    @BindView(R2.id.iv_camera_switch_btn)
    public ImageView ivCameraSwitchBtn;
    @BindView(R2.id.iv_audio_switch_btn)
    public ImageView ivAudioSwitchBtn;
    @BindView(R2.id.tv_window_name)
    public TextView tvWindowName;
    @BindView(R2.id.ll_audio_switch)
    public View audioLayout;

    public View rootView;

    /**
     * The setters only write these fields, so they take effect only if called before the view is
     * created; after that only the click handlers change them.
     */
    public boolean isVideoChatOpen = true;
    public boolean isCameraOpen = true;
    public boolean isAudioOpen = true;
    public boolean showAudioSwitch = true;

    /**
     * These start as true and are brought in line with the real permission state only by
     * setAudioUI and setCameraUI, which run from onResume.
     */
    public boolean isCameraPermissionOpen = true;
    public boolean isAudioPermissionOpen = true;
    public Callback callback;

    /**
     * 是否小屏
     */
    public boolean isSmall = true;

    /**
     * The system uses this constructor when it recreates the fragment, which leaves callback null;
     * every use of callback checks for that.
     */
    public OtherClassSettingDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用 R.style.liveui_DialogFullScreen，实现伪全屏的效果
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.liveui_DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_other_setting_layout, container, false);
        // Binding has to happen before init, because init reads the bound views.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    public OtherClassSettingDialog(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only the video-chat switch is set here; the camera and audio switches get their selected
     * state later from setCameraUI and setAudioUI. isSmall picks one of two window-name labels,
     * and showAudioSwitch hides the whole audio row with GONE so it takes no space.
     */
    private void init() {
        ivVideoChatSwitchBtn.setSelected(isVideoChatOpen);
        if (isSmall) {
            tvWindowName.setText("顶部视频窗口    ");
        } else {
            tvWindowName.setText("视频和聊天窗口");
        }

        audioLayout.setVisibility(showAudioSwitch ? View.VISIBLE : View.GONE);
    }

    public static OtherClassSettingDialog newInstance(Callback callback) {
        return new OtherClassSettingDialog(callback);
    }

    @OnClick(R2.id.rl_right)
    public void onRlRightClicked() {
    }

    @OnClick(R2.id.rl_whole)
    public void onRlWholeClicked() {
        dismiss();
    }

    /**
     * The help dialog's refresh action is ignored. Its help action passes this settings dialog,
     * not the help dialog, to Callback.onHelp, then closes the help dialog with
     * dismissAllowingStateLoss.
     */
    @OnClick(R2.id.tv_question_btn)
    public void onTvQuestionBtnClicked() {
        OtherClassHelpDialog.newInstance(new OtherClassHelpDialog.Callback() {
            @Override
            public void onFreshen(DialogFragment dialog) {

            }

            @Override
            public void onHelp(DialogFragment dialog) {
                if (null != OtherClassSettingDialog.this.callback) {
                    OtherClassSettingDialog.this.callback.onHelp(OtherClassSettingDialog.this);
                }
                dialog.dismissAllowingStateLoss();
            }
        }).show(getActivity(), "");
    }

    /**
     * With permission, turning audio on is refused with a toast when the callback reports that the
     * teacher closed this user's microphone; turning it off is always allowed. For example, if
     * isAudioOpen is false and isTeacherCloseMyAudio is true, the state stays false. Any
     * exception, including one from the callback, sets the state to open (true) whatever it was
     * before. Without permission, nothing toggles and the callback is asked to handle the
     * permission.
     */
    @OnClick(R2.id.iv_audio_switch_btn)
    public void onIvAudioSwitchBtnClicked() {
        if (isAudioPermissionOpen) {
            try {
                if (!isAudioOpen && null != callback && callback.isTeacherCloseMyAudio()) {
                    ToastUtils.show(getContext(), "麦克风已被老师关闭，暂时无法开启");
                    return;
                }
                isAudioOpen = !isAudioOpen;
                ivAudioSwitchBtn.setSelected(isAudioOpen);
                if (null != callback) {
                    callback.isAudioChatOpen(this, isAudioOpen);
                }
            } catch (Exception e) {
                isAudioOpen = true;
                ivAudioSwitchBtn.setSelected(isAudioOpen);
            }
        } else {
            if (null != callback) {
                callback.audioPermissionOpen(this);
            }
        }
    }

    /**
     * Same flow as the audio switch but with no teacher check: the state flips and is reported, an
     * exception resets it to open, and without permission the callback is asked for it.
     */
    @OnClick(R2.id.iv_camera_switch_btn)
    public void onIvCameraSwitchBtnClicked() {
        if (isCameraPermissionOpen) {
            try {
                isCameraOpen = !isCameraOpen;
                ivCameraSwitchBtn.setSelected(isCameraOpen);
                if (null != callback) {
                    callback.isCameraOpen(this, isCameraOpen);
                }
            } catch (Exception e) {
                isCameraOpen = true;
                ivCameraSwitchBtn.setSelected(isCameraOpen);
            }
        } else {
            if (null != callback) {
                callback.cameraPermissionOpen(this);
            }
        }
    }

    /**
     * Needs no permission, so it always flips and reports.
     */
    @OnClick(R2.id.iv_video_chat_switch_btn)
    public void onIvVideoChatSwitchBtnClicked() {
        isVideoChatOpen = !isVideoChatOpen;
        ivVideoChatSwitchBtn.setSelected(isVideoChatOpen);
        if (null != callback) {
            callback.isVideoChatOpen(this, isVideoChatOpen);
        }
    }

    /**
     * Runs once the dialog exists, so getDialog and its window are available; the window is
     * stretched to MATCH_PARENT both ways with right gravity.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.RIGHT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    /**
     * The setters return this so they can be chained after newInstance, before the dialog is
     * shown.
     */
    public OtherClassSettingDialog setVideoChatOpen(boolean videoChatOpen) {
        this.isVideoChatOpen = videoChatOpen;
        return this;
    }

    public OtherClassSettingDialog showAudioSwitch(boolean showAudioSwitch) {
        this.showAudioSwitch = showAudioSwitch;
        return this;
    }

    public OtherClassSettingDialog setCameraOpen(boolean isCameraOpen) {
        this.isCameraOpen = isCameraOpen;
        return this;
    }

    public OtherClassSettingDialog setAudioOpen(boolean isAudioOpen) {
        this.isAudioOpen = isAudioOpen;
        return this;
    }

    public OtherClassSettingDialog setSmall(boolean small) {
        this.isSmall = small;
        return this;
    }

    /**
     * A denied permission only clears the button and keeps isCameraOpen. For example, with
     * isCameraOpen true, a denial shows the switch unselected, and a later grant selects it again.
     * This method uses the bound button, so call it only after the view exists.
     */
    public void setCameraUI() {
        if (PermissionUtils.checkCameraPermission(getContext())) {
            isCameraPermissionOpen = true;
            ivCameraSwitchBtn.setSelected(isCameraOpen);
        } else {
            isCameraPermissionOpen = false;
            ivCameraSwitchBtn.setSelected(false);
        }
    }

    /**
     * Audio counterpart of setCameraUI with the same rule: a denial clears only the button, not
     * isAudioOpen.
     */
    public void setAudioUI() {
        if (PermissionUtils.checkAudioPermission(getContext())) {
            isAudioPermissionOpen = true;
            ivAudioSwitchBtn.setSelected(isAudioOpen);
        } else {
            isAudioPermissionOpen = false;
            ivAudioSwitchBtn.setSelected(false);

        }
    }

    /**
     * Permissions are rechecked on every resume while the dialog is showing, so coming back from
     * the system permission screen updates both switches.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().isShowing()) {
            setAudioUI();
            setCameraUI();
        }
    }

    /**
     * Each method that takes a fragment receives this settings dialog.
     */
    public interface Callback {

        void isVideoChatOpen(DialogFragment fragment, boolean isOpen);

        void isCameraOpen(DialogFragment fragment, boolean isOpen);

        void isAudioChatOpen(DialogFragment fragment, boolean isOpen);

        void onHelp(DialogFragment fragment);

        void audioPermissionOpen(DialogFragment fragment);

        void cameraPermissionOpen(DialogFragment fragment);

        /**
         * Queried only when the user tries to turn audio on.
         */
        boolean isTeacherCloseMyAudio();
    }
}
