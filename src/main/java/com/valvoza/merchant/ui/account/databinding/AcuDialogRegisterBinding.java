/*
 * Binds the acu_dialog_register layout to typed fields: a LinearLayout root with an ImageView, two
 * ShapeRelativeLayout views and a TextView. Each inflate overload inflates the layout and passes
 * it to bind. bind resolves iv_close, srlCancel, srlGoon and tv_btn in order and builds the
 * binding only when none of them is null.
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
import com.valvoza.merchant.ui.account.R;

public final class AcuDialogRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * srlCancel and srlGoon have the same type, so bind tells them apart only by their resource IDs.
   */
  @NonNull
  public final ShapeRelativeLayout srlCancel;

  @NonNull
  public final ShapeRelativeLayout srlGoon;

  @NonNull
  public final TextView tvBtn;

  private AcuDialogRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ShapeRelativeLayout srlCancel, @NonNull ShapeRelativeLayout srlGoon,
      @NonNull TextView tvBtn) {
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
  public static AcuDialogRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is not attached and carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acu_dialog_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogRegisterBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Lookup order decides the error. If srlCancel and tv_btn are both absent, id holds
      // srlCancel's ID when the break fires, so srlCancel is the name reported.
      id = R.id.srlCancel;
      ShapeRelativeLayout srlCancel = ViewBindings.findChildViewById(rootView, id);
      if (srlCancel == null) {
        break missingId;
      }

      id = R.id.srlGoon;
      ShapeRelativeLayout srlGoon = ViewBindings.findChildViewById(rootView, id);
      if (srlGoon == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new AcuDialogRegisterBinding((LinearLayout) rootView, ivClose, srlCancel, srlGoon,
          tvBtn);
    }
    // Thrown as NullPointerException with the resource name appended. For example, a missing
    // srlGoon yields its full resource name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
