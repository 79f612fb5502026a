/*
 * Abstract holder for the coupon card layout: it exposes fourteen child views as final, non-null
 * fields and offers static factories that either inflate that layout or bind a view already
 * inflated from it. Each public factory supplies DataBindingUtil's default component and forwards
 * to a deprecated overload that takes an explicit component. Those overloads call into
 * ViewDataBinding with R.layout.pch_item_coupon_card and cast the result to this type. The fields
 * are set only through the constructor, so a subclass must have looked up every view before it
 * calls super.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

/**
 * Subclasses supply the views; this type only holds them and routes creation through
 * ViewDataBinding.
 */
public abstract class PchItemCouponCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivStatusExpired;

  @NonNull
  public final ImageView ivStatusUsed;

  @NonNull
  public final ShapeTextView shapeTv;

  @NonNull
  public final ShapeRelativeLayout srlBottom;

  @NonNull
  public final ShapeRelativeLayout srlHead;

  @NonNull
  public final QMUIRelativeLayout srlItem;

  @NonNull
  public final TextView tvConetnt;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvCouponTitle1;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvSymbol;

  /**
   * Stores each view as passed, without checks. The local field count tells ViewDataBinding how
   * many observable fields to track, and the implementation passes 0.
   */
  public PchItemCouponCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, ImageView ivStatusExpired, ImageView ivStatusUsed, ShapeTextView shapeTv,
      ShapeRelativeLayout srlBottom, ShapeRelativeLayout srlHead, QMUIRelativeLayout srlItem,
      TextView tvConetnt, TextView tvCouponTitle, TextView tvCouponTitle1, TextView tvEndTime,
      TextView tvMoney, TextView tvStartTime, TextView tvSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivStatusExpired = ivStatusExpired;
    this.ivStatusUsed = ivStatusUsed;
    this.shapeTv = shapeTv;
    this.srlBottom = srlBottom;
    this.srlHead = srlHead;
    this.srlItem = srlItem;
    this.tvConetnt = tvConetnt;
    this.tvCouponTitle = tvCouponTitle;
    this.tvCouponTitle1 = tvCouponTitle1;
    this.tvEndTime = tvEndTime;
    this.tvMoney = tvMoney;
    this.tvStartTime = tvStartTime;
    this.tvSymbol = tvSymbol;
  }

  @NonNull
  public static PchItemCouponCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the inflater applies no parent layout
    // params and the caller must add the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view from this layout, using the default component.
   */
  public static PchItemCouponCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchItemCouponCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent lets the inflater apply that parent's layout params, and with attachToRoot
    // true the root is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchItemCouponCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The three-argument inflate ends here with the fixed layout id, so the views in the result
    // come from pch_item_coupon_card.
    return ((PchItemCouponCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_coupon_card, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static PchItemCouponCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the call above with a null parent and attachToRoot false, and the one-argument
    // inflate ends here.
    return ((PchItemCouponCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_coupon_card, null, false, component));
  }

  @Deprecated
  public static PchItemCouponCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return ((PchItemCouponCardBinding)bind(component, view, R.layout.pch_item_coupon_card));
  }
}
