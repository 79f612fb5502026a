/*
 * Connects OtherClassSettingDialog to its layout for ButterKnife.bind. The constructor looks up
 * each required view by id, stores the switch buttons, label and audio row into the dialog's
 * fields, and routes clicks on six views to the dialog's handler methods. It keeps those six
 * clicked views in its own fields so unbind can detach their listeners and clear every reference;
 * after that the binding cannot be used again.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherClassSettingDialog_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind, which is how a second unbind is detected.
     */
    public OtherClassSettingDialog target;

    /**
     * Each of these holds one view that received a click listener, kept only so unbind can remove
     * it.
     */
    public View view7f0b010a;
    public View view7f0b00fd;
    public View view7f0b00f7;
    public View view7f0b0174;
    public View view7f0b0179;
    public View view7f0b01f9;

    @UiThread
    public OtherClassSettingDialog_ViewBinding(final OtherClassSettingDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_video_chat_switch_btn, "field 'ivVideoChatSwitchBtn' and method 'onIvVideoChatSwitchBtnClicked'");
        target.ivVideoChatSwitchBtn = Utils.castView(view, R.id.iv_video_chat_switch_btn, "field 'ivVideoChatSwitchBtn'", ImageView.class);
        view7f0b010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvVideoChatSwitchBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera_switch_btn, "field 'ivCameraSwitchBtn' and method 'onIvCameraSwitchBtnClicked'");
        target.ivCameraSwitchBtn = Utils.castView(view, R.id.iv_camera_switch_btn, "field 'ivCameraSwitchBtn'", ImageView.class);
        view7f0b00fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvCameraSwitchBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_audio_switch_btn, "field 'ivAudioSwitchBtn' and method 'onIvAudioSwitchBtnClicked'");
        target.ivAudioSwitchBtn = Utils.castView(view, R.id.iv_audio_switch_btn, "field 'ivAudioSwitchBtn'", ImageView.class);
        view7f0b00f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvAudioSwitchBtnClicked();
            }
        });
        // These two views are bound as fields only, with no click handler, so they are not kept in
        // the view fields.
        target.tvWindowName = Utils.findRequiredViewAsType(source, R.id.tv_window_name, "field 'tvWindowName'", TextView.class);
        target.audioLayout = Utils.findRequiredView(source, R.id.ll_audio_switch, "field 'audioLayout'");
        // rl_right, rl_whole and tv_question_btn are bound for clicks only; the dialog has no
        // field for them.
        view = Utils.findRequiredView(source, R.id.rl_right, "method 'onRlRightClicked'");
        view7f0b0174 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRlRightClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_whole, "method 'onRlWholeClicked'");
        view7f0b0179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRlWholeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_btn, "method 'onTvQuestionBtnClicked'");
        view7f0b01f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvQuestionBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherClassSettingDialog target = this.target;
        // Throws on a second call because the first call cleared target. Clearing the listeners as
        // well as the fields stops the views from calling into the dialog after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivVideoChatSwitchBtn = null;
        target.ivCameraSwitchBtn = null;
        target.ivAudioSwitchBtn = null;
        target.tvWindowName = null;
        target.audioLayout = null;

        view7f0b010a.setOnClickListener(null);
        view7f0b010a = null;
        view7f0b00fd.setOnClickListener(null);
        view7f0b00fd = null;
        view7f0b00f7.setOnClickListener(null);
        view7f0b00f7 = null;
        view7f0b0174.setOnClickListener(null);
        view7f0b0174 = null;
        view7f0b0179.setOnClickListener(null);
        view7f0b0179 = null;
        view7f0b01f9.setOnClickListener(null);
        view7f0b01f9 = null;
    }
}
