/*
 * Holds typed references to the views of the phone-binding layout: a close icon, a send button,
 * the phone number with its caption, and title and tip texts. Callers inflate the layout or pass
 * an existing root to bind. bind finds each of the six children by id in a fixed order and builds
 * the binding only when all are found. The root must be a QMUIRelativeLayout, since bind casts it
 * without checking.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentWxBindPhoneBinding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  /**
   * Refers to the root view itself, not a separate child; bind assigns it from the same cast as
   * rootView.
   */
  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeTextView stvSend;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private AcuFragmentWxBindPhoneBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull ImageView ivClose,
      @NonNull ShapeTextView stvSend, @NonNull TextView tvPhone, @NonNull TextView tvPhoneTitle,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.stvSend = stvSend;
    this.tvPhone = tvPhone;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentWxBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and attached afterwards by hand, so a non-null parent lends
   * only its layout params when attachToParent is false.
   */
  @NonNull
  public static AcuFragmentWxBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_wx_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentWxBindPhoneBinding bind(@NonNull View rootView) {

    QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

    // The last id assigned before a break is the one reported, so the order of lookups decides
    // which view is named when several are missing: with iv_close present and stv_send absent,
    // stv_send is reported.
    int id;
    missingId: {
      id = AccountResources.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.stv_send;
      ShapeTextView stvSend = ViewBindings.findChildViewById(rootView, id);
      if (stvSend == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AcuFragmentWxBindPhoneBinding((QMUIRelativeLayout) rootView, contentLayout, ivClose,
          stvSend, tvPhone, tvPhoneTitle, tvTip, tvTitle);
    }
    // Converts the id to its full resource name; getResourceName itself throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
