/*
 * Binds the views of the disassociate-confirm layout into one object with non-null fields: a close
 * icon, a send button, a title bar and two text views. inflate builds the layout and passes its
 * root to bind. bind requires a QMUIRelativeLayout root, finds five children by id in a fixed
 * order, and throws naming the first missing one.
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

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentDisassociateConfirmPhoneBinding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  /**
   * The same object as rootView, which bind takes from the root instead of searching by id.
   */
  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeTextView stvSend;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPhone;

  private AcuFragmentDisassociateConfirmPhoneBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull ImageView ivClose,
      @NonNull ShapeTextView stvSend, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvLabel, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.stvSend = stvSend;
    this.titleLayout = titleLayout;
    this.tvLabel = tvLabel;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentDisassociateConfirmPhoneBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentDisassociateConfirmPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is added to below only when attachToParent is true,
    // and must then be non-null.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_disassociate_confirm_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentDisassociateConfirmPhoneBinding bind(@NonNull View rootView) {
    // Throws ClassCastException for any other root type before the lookups begin.
    QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // A break carries out the id of the first missing view. For example, with iv_close and
    // stv_send found but title_layout absent, id names title_layout, and tv_label and tv_phone are
    // never searched.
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

      id = AccountResources.ViewIds.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // All five lookups returned a view by this point, so every @NonNull field is set.
      return new AcuFragmentDisassociateConfirmPhoneBinding((QMUIRelativeLayout) rootView,
          contentLayout, ivClose, stvSend, titleLayout, tvLabel, tvPhone);
    }
    // Turns the id into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
