/*
 * Shows a chat input sheet anchored to the bottom of the screen, with a text field, a send button
 * and an optional camera button, and reports user actions through Callback. ButterKnife binds the
 * views when the view is created. The send path trims the text, strips newlines, rejects empty
 * input, and clears the field after handing the message to the callback. The camera path first
 * asks for storage and camera permissions through RxPermissions and calls back only when they are
 * granted. A hosting activity that implements ChatDialogListener can prefill the field with a
 * saved draft.
 */
package com.cytato.liveui.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.flyco.roundview.RoundTextView;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class ChatInputDialog extends BaseDialogFragment {
    public static final String TAG = ChatInputDialog.class.getSimpleName();
    /**
     * Set only by the two-argument constructor. A dialog created through the no-argument
     * constructor keeps a null callback, so send and photo actions reach no receiver.
     */
    public Callback callback;
    public View rootView;
    @BindView(R2.id.iv_camera)
    public ImageView ivCamera;
    @BindView(R2.id.et_message)
    public EditText etMessage;
    @BindView(R2.id.btn_send)
    public RoundTextView btnSend;
    public boolean mShowCameraBtn;
    public RxPermissions rxPermissions;

    /**
     * On this path callback stays null and mShowCameraBtn stays false, so the camera button is
     * hidden.
     */
    public ChatInputDialog() {
        //必须存在
    }

    public ChatInputDialog(Callback callback, boolean showCameraBtn) {
        this.callback = callback;
        this.mShowCameraBtn = showCameraBtn;
    }

    public static ChatInputDialog newInstance(Callback callback, boolean showCameraBtn) {
        return new ChatInputDialog(callback, showCameraBtn);
    }

    public static ChatInputDialog newInstance(Callback callback) {
        // Shows the camera button by default.
        return newInstance(callback, true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title area. requestFeature must run before the dialog's content is added,
        // which is why it is called as soon as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_chat_input_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Caps input at 200 characters; longer pasted text is cut off by the filter.
        etMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        if (mShowCameraBtn) {
            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }
        // Tied to this fragment; onTakePhoto uses it to request permissions.
        rxPermissions = new RxPermissions(this);
        if (getActivity() instanceof ChatDialogListener) {
            String chatMessage = ((ChatDialogListener) getActivity()).getChatMessage();
            if (!TextUtils.isEmpty(chatMessage)) {
                // The draft is set in a posted runnable, so it is applied after the current work
                // on the view's thread finishes rather than during view creation.
                etMessage.post(() -> etMessage.setText(chatMessage));
            }
        }
        // Releasing the Enter key sends the message. Returning false leaves the event unconsumed,
        // so the EditText still receives it.
        etMessage.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
                onSendClick();
            }
            return false;
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting focus together with SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard each
        // time the dialog resumes.
        etMessage.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnTextChanged(value = R2.id.et_message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable string) {

    }

    @OnClick(R2.id.btn_send)
    public void onSendClick() {
        // Trimming runs before newlines are removed. For example, "  hi\nthere " becomes
        // "hithere", while "hi \n there" keeps both spaces and becomes "hi  there". Input made
        // only of whitespace trims to empty and shows a toast instead of sending.
        String msg = etMessage.getText().toString().trim();
        if (msg.contains("\n")) {
            msg = msg.replace("\n", "");
        }
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(getActivity(), "请输入内容");
            return;
        }
        if (callback != null) {
            callback.onSend(msg, this);
        }
        // The field is cleared even when no callback is set, so the text is dropped.
        etMessage.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, once the dialog window exists: a white
        // background, pinned to the bottom, full width, and a height that fits the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.white)));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @OnClick(R2.id.iv_camera)
    @SuppressLint("CheckResult")
    public void onTakePhoto() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        // The callback runs only when both permissions are granted. If either is denied, a toast
        // points the user to settings.
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        if (callback != null) {
                            callback.onTakePhoto(this);
                        }
                    } else {
                        ToastUtils.show(getActivity(), "请在设置中打开摄像头和存储权限");
                    }
                });
    }

    /**
     * onSend receives the cleaned message and this dialog; the dialog does not dismiss itself
     * after sending.
     */
    public interface Callback {
        void onSend(String msg, DialogFragment dialog);

        void onTakePhoto(DialogFragment dialog);
    }

    /**
     * A no-op implementation, so callers can override only the method they need.
     */
    public static class SimpleCallback implements Callback {

        @Override
        public void onSend(String msg, DialogFragment dialog) {

        }

        @Override
        public void onTakePhoto(DialogFragment dialog) {

        }
    }

    /**
     * Implemented by the hosting activity to supply a draft, which onCreateView loads into the
     * field.
     */
    public interface ChatDialogListener {
        String getChatMessage();
    }
}
