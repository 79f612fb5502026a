/*
 * Binds the views of the phone-input layout into one object with typed, non-null fields, including
 * a clearable text field and a plain View used for the input line. inflate builds the layout and
 * passes its root to bind, which is also callable on its own. bind requires a QMUIRelativeLayout
 * root and finds eight child views by id in a fixed order. It either returns a binding through the
 * private constructor or throws a NullPointerException naming the first id that was absent.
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
import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentAssociateInputPhoneBinding implements ViewBinding {
  /**
   * The root view, shared with contentLayout and handed out by getRoot.
   */
  @NonNull
  private final QMUIRelativeLayout rootView;

  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final ClearableEditText etInput;

  @NonNull
  public final ShapeRelativeLayout inputLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeTextView stvSend;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvCodeTip;

  /**
   * Typed as plain View, so bind accepts any view class under that id.
   */
  @NonNull
  public final View tvInputLine;

  @NonNull
  public final TextView tvRegion;

  private AcuFragmentAssociateInputPhoneBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull ClearableEditText etInput,
      @NonNull ShapeRelativeLayout inputLayout, @NonNull ImageView ivClose,
      @NonNull ShapeTextView stvSend, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvCodeTip, @NonNull View tvInputLine, @NonNull TextView tvRegion) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.etInput = etInput;
    this.inputLayout = inputLayout;
    this.ivClose = ivClose;
    this.stvSend = stvSend;
    this.titleLayout = titleLayout;
    this.tvCodeTip = tvCodeTip;
    this.tvInputLine = tvInputLine;
    this.tvRegion = tvRegion;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentAssociateInputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root is neither attached nor given layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentAssociateInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding to it waits for the attachToParent
    // check, which needs parent to be non-null.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_associate_input_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentAssociateInputPhoneBinding bind(@NonNull View rootView) {
    // The root doubles as contentLayout, and a root of another type fails this cast with
    // ClassCastException.
    QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first null, leaving that view's id in id. For
    // example, a layout lacking both iv_close and tv_region reports iv_close only.
    missingId: {
      id = AccountResources.ViewIds.et_input;
      ClearableEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input_layout;
      ShapeRelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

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

      id = AccountResources.ViewIds.tv_code_tip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_input_line;
      View tvInputLine = ViewBindings.findChildViewById(rootView, id);
      if (tvInputLine == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_region;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      // Every one of the eight lookups succeeded at this point, so no field is left null.
      return new AcuFragmentAssociateInputPhoneBinding((QMUIRelativeLayout) rootView, contentLayout,
          etInput, inputLayout, ivClose, stvSend, titleLayout, tvCodeTip, tvInputLine, tvRegion);
    }
    // Resolves the id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
