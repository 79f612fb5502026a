/*
 * Holds typed references to the views of the merge layout: a title, a tip text and two shape-text
 * buttons. Both inflate overloads end in bind. bind looks up each required child by id and builds
 * the binding only when all of them are present; otherwise it throws with the missing id.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentWxBindMergeBinding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final ShapeTextView stvCancel;

  @NonNull
  public final ShapeTextView stvMerge;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every view has been checked.
   */
  private AcuFragmentWxBindMergeBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull ShapeTextView stvCancel,
      @NonNull ShapeTextView stvMerge, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.stvCancel = stvCancel;
    this.stvMerge = stvMerge;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentWxBindMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that parent only supplies layout params, then adds the
   * view itself; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static AcuFragmentWxBindMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_wx_bind_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentWxBindMergeBinding bind(@NonNull View rootView) {

    QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

    // Tracks the id being looked up, so a break reports the first missing child; if stv_cancel and
    // tv_tip were both absent, only stv_cancel is named.
    int id;
    missingId: {
      id = AccountResources.ViewIds.stv_cancel;
      ShapeTextView stvCancel = ViewBindings.findChildViewById(rootView, id);
      if (stvCancel == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.stv_merge;
      ShapeTextView stvMerge = ViewBindings.findChildViewById(rootView, id);
      if (stvMerge == null) {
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

      return new AcuFragmentWxBindMergeBinding((QMUIRelativeLayout) rootView, contentLayout,
          stvCancel, stvMerge, tvTip, tvTitle);
    }
    // Reached only by a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
