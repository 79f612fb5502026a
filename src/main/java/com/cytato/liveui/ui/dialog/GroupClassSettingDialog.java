/*
 * Shows a full-screen settings panel with toggles for the user's own camera, the user's own
 * microphone and other participants' audio, plus an optional help entry. Each toggle keeps its
 * state in a boolean field, mirrors it in the icon's selected state, and reports the new value
 * through Callback. Two more pairs of flags gate the own-device toggles. isCanClickCamera and
 * isCanClickAudio block the click and show a toast. isCameraPermissionOpen and
 * isAudioPermissionOpen are refreshed from PermissionUtils in onResume while the dialog is
 * showing; without permission, a click forces the device off and asks the callback to obtain
 * permission. Chainable setters configure the fields before showing, and the setXxxUI methods push
 * the state into the icons and the callback.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;
import com.cytato.liveui.util.PermissionUtils;

public class GroupClassSettingDialog extends BaseDialogFragment {
    public static final String TAG = GroupClassSettingDialog.class.getSimpleName();
    @BindView(R2.id.ll_help)
    public LinearLayout mLLHelp;
    @BindView(R2.id.iv_my_video)
    public ImageView mIvMyVideo;
    @BindView(R2.id.iv_my_audio)
    public ImageView mIvMyAudio;
    @BindView(R2.id.iv_other_audio)
    public ImageView mIvOtherAudio;

    public View rootView;
    public Callback callback;
    // 是否开启他人声音
    public boolean isOtherAudio = true;
    /**
     * Read once in onCreateView to show or hide the help row.
     */
    public boolean isShowHelp;
    //是否开启音视频
    public boolean isCameraOpen = true;
    public boolean isAudioOpen = true;
    //是否允许开启音视频
    public boolean isCameraPermissionOpen = true;
    public boolean isAudioPermissionOpen = true;


    /**
     * False when the user may not toggle their own camera or microphone; a click then only shows a
     * toast.
     */
    public boolean isCanClickCamera = true;
    public boolean isCanClickAudio = true;

    public static GroupClassSettingDialog newInstance(boolean isShowHelp, Callback callback) {
        return new GroupClassSettingDialog(isShowHelp, callback);
    }

    public GroupClassSettingDialog() {
    }

    public GroupClassSettingDialog(boolean isShowHelp, Callback callback) {
        this.callback = callback;
        this.isShowHelp = isShowHelp;

    }

    /**
     * Changes only fields, so it can run before the views exist. Blocking the click also turns the
     * camera off, but allowing it leaves isCameraOpen as it was.
     */
    public GroupClassSettingDialog initMyVideoCanClick(boolean isCanClick) {
        isCanClickCamera = isCanClick;
        if (!isCanClick) {
            isCameraOpen = false;
        }
        return this;
    }

    /**
     * Works like initMyVideoCanClick, for the microphone.
     */
    public GroupClassSettingDialog initMyAudioCanClick(boolean isCanClick) {
        isCanClickAudio = isCanClick;
        if (!isCanClick) {
            isAudioOpen = false;
        }
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a style with no title; onStart then stretches the window to fill the parent.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.liveui_DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_group_class_setting_layout, container, false);
        ButterKnife.bind(this, rootView);
        mLLHelp.setVisibility(isShowHelp ? View.VISIBLE : View.GONE);
        return rootView;
    }


    @OnClick(R2.id.iv_my_video)
    public void onMyVideoClick() {
        // There are three outcomes. If the click is blocked, a toast shows and nothing changes.
        // With permission, the camera flag flips and is reported. Without permission, the camera
        // is forced off and reported as off, the callback is asked to obtain permission, and the
        // panel closes.
        if (isCanClickCamera) {
            if (isCameraPermissionOpen) {
                isCameraOpen = !isCameraOpen;
                mIvMyVideo.setSelected(isCameraOpen);
                if (callback != null) {
                    callback.isCameraOpen(this, isCameraOpen);
                }
            } else {
                isCameraOpen = false;
                mIvMyVideo.setSelected(false);
                if (callback != null) {
                    callback.isCameraOpen(this, isCameraOpen);
                    callback.cameraPermissionOpen(this);
                }
                // dismissAllowingStateLoss closes the panel even if the host's state has already
                // been saved.
                dismissAllowingStateLoss();
            }
        } else {
            ToastUtils.show(getContext(), "老师已关闭摄像头");
        }

    }

    @OnClick(R2.id.iv_my_audio)
    public void onMyAudioClick() {
        // Mirrors onMyVideoClick for the microphone, with its own toast text.
        if (isCanClickAudio) {
            if (isAudioPermissionOpen) {
                isAudioOpen = !isAudioOpen;
                mIvMyAudio.setSelected(isAudioOpen);
                if (callback != null) {
                    callback.isAudioOpen(this, isAudioOpen);
                }
            } else {
                isAudioOpen = false;
                mIvMyAudio.setSelected(false);

                if (callback != null) {
                    callback.isAudioOpen(this, isAudioOpen);
                    callback.audioPermissionOpen(this);
                }
                dismissAllowingStateLoss();

            }
        } else {
            ToastUtils.show(getContext(), "老师已禁麦");
        }

    }

    @OnClick(R2.id.iv_other_audio)
    public void onOtherAudioClick() {
        // This toggle is not gated by any permission or click flag.
        isOtherAudio = !isOtherAudio;
        mIvOtherAudio.setSelected(isOtherAudio);
        if (callback != null) {
            callback.isOtherAudio(this, isOtherAudio);
        }

    }

    @OnClick(R2.id.rl_right)
    public void onRlRightClicked() {

    }

    @OnClick(R2.id.rl_whole)
    public void onRlWholeClicked() {
        dismissAllowingStateLoss();
    }

    @OnClick(R2.id.ll_help)
    public void onHelpClicked() {
        if (callback != null) {
            callback.onHelp(this);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchored right at full width and height. This is applied in onStart, once the dialog
        // window exists.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * These setters change only fields. The icons are updated in onResume through the setXxxUI
     * methods.
     */
    public GroupClassSettingDialog setOtherAudio(boolean isOtherAudio) {
        this.isOtherAudio = isOtherAudio;
        return this;
    }

    public GroupClassSettingDialog setMyAudio(boolean isAudioOpen) {
        this.isAudioOpen = isAudioOpen;
        return this;
    }

    public GroupClassSettingDialog setMyCamera(boolean isCameraOpen) {
        this.isCameraOpen = isCameraOpen;
        return this;
    }

    /**
     * Unlike initMyVideoCanClick, this sets the camera state equal to the flag in both directions
     * and updates the icon at once. It therefore needs the views to be bound, and it does not
     * notify the callback.
     */
    public void setMyVideoCanClick(boolean isCanClick) {
        this.isCanClickCamera = isCanClick;
        isCameraOpen = isCanClick;
        mIvMyVideo.setSelected(isCanClickCamera);
    }

    public void setMyAudioCanClick(boolean isCanClick) {
        this.isCanClickAudio = isCanClick;
        isAudioOpen = isCanClick;
        mIvMyAudio.setSelected(isCanClickAudio);
    }

    /**
     * Reports the current other-audio state to the callback again, even though nothing has
     * changed.
     */
    public void setOtherAudioUI() {
        mIvOtherAudio.setSelected(isOtherAudio);
        if (callback != null) {
            callback.isOtherAudio(this, isOtherAudio);
        }
    }

    public void setAudioUI() {
        // If the permission is missing, the microphone is turned off and the next click will ask
        // for permission. If it is present, the icon follows isAudioOpen without changing it.
        // Either way the callback hears the resulting state. For example, isAudioOpen true with
        // the permission missing gives isAudioOpen false and the callback isAudioOpen(false).
        if (PermissionUtils.checkAudioPermission(getContext())) {
            isAudioPermissionOpen = true;
            mIvMyAudio.setSelected(isAudioOpen);
        } else {
            isAudioPermissionOpen = false;
            isAudioOpen = false;
            mIvMyAudio.setSelected(false);
        }
        if (callback != null) {
            callback.isAudioOpen(this, isAudioOpen);
        }
    }

    public void setCameraUI() {
        // Same pattern as setAudioUI, for the camera and its permission.
        if (PermissionUtils.checkCameraPermission(getContext())) {
            isCameraPermissionOpen = true;
            mIvMyVideo.setSelected(isCameraOpen);
        } else {
            isCameraPermissionOpen = false;
            isCameraOpen = false;
            mIvMyVideo.setSelected(false);
        }
        if (callback != null) {
            callback.isCameraOpen(this, isCameraOpen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the dialog is showing, in the order camera, microphone, other
        // audio, each with its own callback. Permission changes made while the panel was paused
        // therefore show up when it resumes.
        if (getDialog().isShowing()) {
            setCameraUI();
            setAudioUI();
            setOtherAudioUI();
        }
    }

    /**
     * isCameraOpen and isAudioOpen fire on every toggle and every refresh, so a receiver may see
     * the same value repeatedly. The two permission methods fire only from a click made without
     * the permission.
     */
    public interface Callback {
        void isCameraOpen(DialogFragment dialog, boolean open);

        void isAudioOpen(DialogFragment dialog, boolean open);

        void isOtherAudio(DialogFragment dialog, boolean open);

        void cameraPermissionOpen(DialogFragment dialog);

        void audioPermissionOpen(DialogFragment dialog);

        void onHelp(DialogFragment dialog);
    }
}
