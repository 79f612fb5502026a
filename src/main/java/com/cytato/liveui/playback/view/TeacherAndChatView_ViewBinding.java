/*
 * Connects a TeacherAndChatView to the views of its inflated layout. The constructor looks up each
 * id, casts the view to the field's type, stores it in the matching public field and wires the
 * chat-input icon's clicks to sendMessage. unbind reverses this by clearing the fields and the
 * click listener, and it may run only once per instance.
 */
package com.cytato.liveui.playback.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.chat.ui.ChatView;
import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherAndChatView_ViewBinding implements Unbinder {

    public TeacherAndChatView target;
    public View viewImgChatInputTag;

    @UiThread
    public TeacherAndChatView_ViewBinding(TeacherAndChatView target) {
        // Searches for the views inside the target itself.
        this(target, target);
    }

    @UiThread
    public TeacherAndChatView_ViewBinding(TeacherAndChatView target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view has another type, so the
        // layout must contain every id bound here.
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.text_view_online_num, "field 'mTvNumber'", TextView.class);
        target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.text_view_teacher_name, "field 'mTvTeacherName'", TextView.class);
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.web_view_chat, "field 'mChatView'", ChatView.class);
        target.mImgHookv = Utils.findRequiredViewAsType(source, R.id.image_view_chat_hook, "field 'mImgHookv'", ImageView.class);
        target.mTvNoticeBar = Utils.findRequiredViewAsType(source, R.id.text_view_notice_bar, "field 'mTvNoticeBar'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_chat_input_tag, "field 'mImageViewChatTag' and method 'sendMessage'");
        target.mImageViewChatTag = Utils.castView(view, R.id.img_chat_input_tag, "field 'mImageViewChatTag'", ImageView.class);
        // The raw view is kept so unbind can detach its click listener even after the target field
        // has been cleared.
        viewImgChatInputTag = view;
        // The debouncing listener drops repeat taps that arrive before the first one is handled,
        // so a quick double tap calls sendMessage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage();
            }
        });
        target.mImageViewNoTeacherTag = Utils.findRequiredViewAsType(source, R.id.img_no_teacher_tag_prepare, "field 'mImageViewNoTeacherTag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherAndChatView target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the view's null-checked methods such as onBackForward and
        // sendChatMessage do nothing.
        target.mTvNumber = null;
        target.mTvTeacherName = null;
        target.mChatView = null;
        target.mImgHookv = null;
        target.mTvNoticeBar = null;
        target.mImageViewChatTag = null;
        target.mImageViewNoTeacherTag = null;

        viewImgChatInputTag.setOnClickListener(null);
        viewImgChatInputTag = null;
    }
}
