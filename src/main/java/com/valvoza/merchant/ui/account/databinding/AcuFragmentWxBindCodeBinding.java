/*
 * Binds the code-entry layout, rooted at a QMUIRelativeLayout, to a VerificationCodeEditText, a
 * close icon and three text views. inflate produces the view tree, and bind casts the root, looks
 * up five children by id, and either builds the binding or throws naming the first id it could not
 * find. The root also serves as contentLayout, so getRoot and contentLayout return the same
 * object.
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

import com.jkb.vcedittext.VerificationCodeEditText;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentWxBindCodeBinding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  /**
   * Not a child lookup: bind assigns the cast root here, so it always equals rootView.
   */
  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final VerificationCodeEditText cvv;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  private AcuFragmentWxBindCodeBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull VerificationCodeEditText cvv,
      @NonNull ImageView ivClose, @NonNull TextView tvCodeTip, @NonNull TextView tvPhone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cvv = cvv;
    this.ivClose = ivClose;
    this.tvCodeTip = tvCodeTip;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentWxBindCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root element's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentWxBindCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root whether or not it
    // is later added to parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_wx_bind_code, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentWxBindCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a QMUIRelativeLayout; it
      // runs before id is assigned, so the failure never reaches the exception below.
      QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

      // First of five ordered lookups; a layout missing both cvv and tvTitle reports only cvv.
      id = AccountResources.ViewIds.cvv;
      VerificationCodeEditText cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tvCodeTip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five children were found; the second cast repeats the one already
      // checked above, so it cannot fail here.
      return new AcuFragmentWxBindCodeBinding((QMUIRelativeLayout) rootView, contentLayout, cvv,
          ivClose, tvCodeTip, tvPhone, tvTitle);
    }
    // id holds the failed lookup's value; for example, if tvPhone is missing, the message names
    // the tvPhone resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
