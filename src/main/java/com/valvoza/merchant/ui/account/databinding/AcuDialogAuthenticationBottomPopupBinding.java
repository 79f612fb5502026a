/*
 * Gives typed fields for the seven child views of the acu_dialog_authentication_bottom_popup
 * layout, whose root is a QMUILinearLayout. Both inflate overloads inflate the layout and pass its
 * root to bind, and callers can also call bind directly on a root they already hold. bind looks up
 * each child by ID in a fixed order and builds the object only when all of them are found, so
 * every public field is non-null once the object exists.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuDialogAuthenticationBottomPopupBinding implements ViewBinding {
  @NonNull
  private final QMUILinearLayout rootView;

  @NonNull
  public final ImageView ivCloseImg;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final ShapeTextView sendVerifyTv;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView verificationCodeSendTip;

  @NonNull
  public final VerificationCodeEditText verifyCodeEt;

  private AcuDialogAuthenticationBottomPopupBinding(@NonNull QMUILinearLayout rootView,
      @NonNull ImageView ivCloseImg, @NonNull TextView phoneTv,
      @NonNull ShapeTextView sendVerifyTv, @NonNull RelativeLayout titleBar,
      @NonNull TextView tvTitle, @NonNull TextView verificationCodeSendTip,
      @NonNull VerificationCodeEditText verifyCodeEt) {
    this.rootView = rootView;
    this.ivCloseImg = ivCloseImg;
    this.phoneTv = phoneTv;
    this.sendVerifyTv = sendVerifyTv;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.verificationCodeSendTip = verificationCodeSendTip;
    this.verifyCodeEt = verifyCodeEt;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogAuthenticationBottomPopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogAuthenticationBottomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToRoot false lets LayoutInflater build the root's
    // layout params from that parent, while attaching is left to the next step. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.acu_dialog_authentication_bottom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogAuthenticationBottomPopupBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below.
    int id;
    missingId: {
      // id always holds the ID being looked up, so after a break it names the first missing view.
      // If both phone_tv and tv_title were absent, the error would cite phone_tv.
      id = R.id.iv_close_img;
      ImageView ivCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseImg == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.send_verify_tv;
      ShapeTextView sendVerifyTv = ViewBindings.findChildViewById(rootView, id);
      if (sendVerifyTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verification_code_send_tip;
      TextView verificationCodeSendTip = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeSendTip == null) {
        break missingId;
      }

      id = R.id.verify_code_et;
      VerificationCodeEditText verifyCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeEt == null) {
        break missingId;
      }

      // The layout root must be a QMUILinearLayout; any other root type throws ClassCastException
      // here, even when every child exists.
      return new AcuDialogAuthenticationBottomPopupBinding((QMUILinearLayout) rootView, ivCloseImg,
          phoneTv, sendVerifyTv, titleBar, tvTitle, verificationCodeSendTip, verifyCodeEt);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
