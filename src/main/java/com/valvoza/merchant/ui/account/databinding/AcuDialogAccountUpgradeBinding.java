/*
 * Binds the account-upgrade dialog layout, a LinearLayout root with a close icon, two
 * ShapeRelativeLayout views (srl_cancel and srl_goon) and a text view. inflate builds the tree and
 * passes it to bind. bind looks up the close icon, the two layouts and the text in that order, and
 * either returns a binding holding all four or throws a NullPointerException naming the first id
 * missing.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuDialogAccountUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeRelativeLayout srlCancel;

  @NonNull
  public final ShapeRelativeLayout srlGoon;

  @NonNull
  public final TextView tvBtn;

  private AcuDialogAccountUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull ShapeRelativeLayout srlCancel,
      @NonNull ShapeRelativeLayout srlGoon, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.srlCancel = srlCancel;
    this.srlGoon = srlGoon;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogAccountUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogAccountUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The root is added manually below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_dialog_account_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogAccountUpgradeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break on any null skips the constructor and leaves id on the failing view for the message
    // below.
    missingId: {
      id = AccountResources.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.srl_cancel;
      ShapeRelativeLayout srlCancel = ViewBindings.findChildViewById(rootView, id);
      if (srlCancel == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.srl_goon;
      ShapeRelativeLayout srlGoon = ViewBindings.findChildViewById(rootView, id);
      if (srlGoon == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // The cast needs the dialog layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new AcuDialogAccountUpgradeBinding((LinearLayout) rootView, ivClose, srlCancel,
          srlGoon, tvBtn);
    }
    // getResourceName turns the failing id into a readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
