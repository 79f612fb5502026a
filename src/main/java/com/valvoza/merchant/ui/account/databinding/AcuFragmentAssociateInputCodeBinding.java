/*
 * Binds the views of the code-input layout into one object with typed, non-null fields. inflate
 * builds the layout and hands its root to bind, and callers with an already inflated root can call
 * bind directly. bind casts the root, looks up seven child views by id in a fixed order, and then
 * does one of two things: it builds the binding through the private constructor, or it throws
 * naming the first id it could not find.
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
import com.valvoza.base.ui.widget.CodeVerifyView;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentAssociateInputCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as contentLayout.
   */
  @NonNull
  private final QMUIRelativeLayout rootView;

  /**
   * Not looked up by id: bind takes it from the root view itself.
   */
  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final CodeVerifyView cvv;

  @NonNull
  public final ShapeRelativeLayout inputLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ShapeTextView stvSend;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvPhone;

  private AcuFragmentAssociateInputCodeBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull CodeVerifyView cvv,
      @NonNull ShapeRelativeLayout inputLayout, @NonNull ImageView ivBack,
      @NonNull ShapeTextView stvSend, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvCodeTip, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cvv = cvv;
    this.inputLayout = inputLayout;
    this.ivBack = ivBack;
    this.stvSend = stvSend;
    this.titleLayout = titleLayout;
    this.tvCodeTip = tvCodeTip;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentAssociateInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentAssociateInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params without attaching it. Attaching, when asked, happens next and then needs a non-null
    // parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_associate_input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentAssociateInputCodeBinding bind(@NonNull View rootView) {
    // The root must be a QMUIRelativeLayout, otherwise this cast throws ClassCastException before
    // any child lookup.
    QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the missing view. For
    // example, if cvv is found but input_layout is not, the block exits holding the input_layout
    // id and no later view is searched.
    missingId: {
      id = AccountResources.ViewIds.cvv;
      CodeVerifyView cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input_layout;
      ShapeRelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = AccountResources.ViewIds.tv_code_tip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view, so every @NonNull field is filled.
      return new AcuFragmentAssociateInputCodeBinding((QMUIRelativeLayout) rootView, contentLayout,
          cvv, inputLayout, ivBack, stvSend, titleLayout, tvCodeTip, tvPhone);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
