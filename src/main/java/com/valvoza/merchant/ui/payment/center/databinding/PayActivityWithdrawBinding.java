/*
 * Holds typed references to the thirteen views of the pay_activity_withdraw layout and offers
 * static factories to inflate that layout or bind to one already inflated. Overloads without a
 * component fill in DataBindingUtil's default component and forward to the deprecated forms. Those
 * forms call inflateInternal or bind with R.layout.pay_activity_withdraw and cast the result to
 * this type. A subclass supplies every view through the constructor, so all fields are final and
 * set exactly once.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.payment.center.R;

public abstract class PayActivityWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * fixEdit and nameInput share the ClearableEditText type, so swapping their arguments in a
   * subclass would still compile but would bind each field to the other view.
   */
  @NonNull
  public final ClearableEditText fixEdit;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final ClearableEditText nameInput;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final ShapeRelativeLayout srlBtn;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAllMoney;

  @NonNull
  public final TextView tvCanMentionMoney;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvWxName;

  /**
   * Parameters follow field order, not view slot order, so a subclass must pass its cast slots in
   * exactly this order. _localFieldCount is the number of observable fields the base class tracks.
   */
  public PayActivityWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayout, ClearableEditText fixEdit, LinearLayout llHead,
      ClearableEditText nameInput, SmartRefreshLayout refreshLayout, RelativeLayout rlContent,
      ShapeRelativeLayout srlBtn, TitleBar titleBar, TextView tvAllMoney, TextView tvCanMentionMoney,
      TextView tvIcon, TextView tvRecord, TextView tvWxName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.fixEdit = fixEdit;
    this.llHead = llHead;
    this.nameInput = nameInput;
    this.refreshLayout = refreshLayout;
    this.rlContent = rlContent;
    this.srlBtn = srlBtn;
    this.titleBar = titleBar;
    this.tvAllMoney = tvAllMoney;
    this.tvCanMentionMoney = tvCanMentionMoney;
    this.tvIcon = tvIcon;
    this.tvRecord = tvRecord;
    this.tvWxName = tvWxName;
  }

  @NonNull
  public static PayActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PayActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (PayActivityWithdrawBinding)inflateInternal(inflater, R.layout.pay_activity_withdraw, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static PayActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (PayActivityWithdrawBinding)inflateInternal(inflater, R.layout.pay_activity_withdraw, root, attachToRoot, bindingComponent);
  }

  /**
   * Expects the root view of an inflated pay_activity_withdraw layout, which the layout id below
   * is used to match.
   */
  public static PayActivityWithdrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityWithdrawBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (PayActivityWithdrawBinding)bind(bindingComponent, view, R.layout.pay_activity_withdraw);
  }
}
