/*
 * Gives final, typed references to the views of the pay_activity_payment layout, among them a
 * SmartRefreshLayout, a NumberRunningTextView and several TextViews, plus static factories that
 * inflate that layout or bind an existing view of it. Every factory ends in a library call keyed
 * by R.layout.pay_activity_payment and casts the result to this type. Component-less overloads
 * forward DataBindingUtil's default component to the deprecated overloads that take one.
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

import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.runtextview.NumberRunningTextView;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.payment.center.R;

/**
 * Abstract; the subclass maps the layout's views and passes them to the constructor.
 */
public abstract class PayActivityPaymentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout llAvail;

  @NonNull
  public final LinearLayout llForTheAccount;

  @NonNull
  public final LinearLayout llFreezeMoney;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final RelativeLayout rlKnowledgeAssistant;

  /**
   * Typed as QMUIFrameLayout, unlike the RelativeLayout fields sharing its rl prefix.
   */
  @NonNull
  public final QMUIFrameLayout rlMyselfAccount;

  @NonNull
  public final ShapeTextView shapeTv;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvEnterpriseTotalRevenue;

  /**
   * Typed as NumberRunningTextView rather than TextView, so that widget's own methods are
   * reachable without a cast.
   */
  @NonNull
  public final NumberRunningTextView tvEnterpriseUsableAmount;

  @NonNull
  public final TextView tvEnterpriseWaitFreezeAmount;

  @NonNull
  public final TextView tvEnterpriseWaitSettlementAmount;

  @NonNull
  public final TextView tvMyselfAccountDetail;

  @NonNull
  public final TextView tvNowledgeAccountDetail;

  @NonNull
  public final TextView tvOwnTodayRevenue;

  @NonNull
  public final TextView tvOwnTotalRevenue;

  /**
   * The nineteen view parameters follow the alphabetical order of the field names; the subclass
   * passes its array slots in exactly this order, so adding or renaming a view means changing both
   * lists together.
   */
  public PayActivityPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayout, LinearLayout llAvail, LinearLayout llForTheAccount,
      LinearLayout llFreezeMoney, LinearLayout llPayment, SmartRefreshLayout refreshLayout,
      RelativeLayout rlHead, RelativeLayout rlKnowledgeAssistant,
      QMUIFrameLayout rlMyselfAccount, ShapeTextView shapeTv, TitleBar titleBar,
      TextView tvEnterpriseTotalRevenue, NumberRunningTextView tvEnterpriseUsableAmount,
      TextView tvEnterpriseWaitFreezeAmount, TextView tvEnterpriseWaitSettlementAmount,
      TextView tvMyselfAccountDetail, TextView tvNowledgeAccountDetail,
      TextView tvOwnTodayRevenue, TextView tvOwnTotalRevenue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.llAvail = llAvail;
    this.llForTheAccount = llForTheAccount;
    this.llFreezeMoney = llFreezeMoney;
    this.llPayment = llPayment;
    this.refreshLayout = refreshLayout;
    this.rlHead = rlHead;
    this.rlKnowledgeAssistant = rlKnowledgeAssistant;
    this.rlMyselfAccount = rlMyselfAccount;
    this.shapeTv = shapeTv;
    this.titleBar = titleBar;
    this.tvEnterpriseTotalRevenue = tvEnterpriseTotalRevenue;
    this.tvEnterpriseUsableAmount = tvEnterpriseUsableAmount;
    this.tvEnterpriseWaitFreezeAmount = tvEnterpriseWaitFreezeAmount;
    this.tvEnterpriseWaitSettlementAmount = tvEnterpriseWaitSettlementAmount;
    this.tvMyselfAccountDetail = tvMyselfAccountDetail;
    this.tvNowledgeAccountDetail = tvNowledgeAccountDetail;
    this.tvOwnTodayRevenue = tvOwnTodayRevenue;
    this.tvOwnTotalRevenue = tvOwnTotalRevenue;
  }

  /**
   * Expects an inflated pay_activity_payment root and uses the default component.
   */
  public static PayActivityPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding class from the layout id, which makes this cast hold.
    return (PayActivityPaymentBinding)bind(component, view, R.layout.pay_activity_payment);
  }

  @NonNull
  public static PayActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return (PayActivityPaymentBinding)inflateInternal(inflater, R.layout.pay_activity_payment, null, false, component);
  }

  @NonNull
  public static PayActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the component overload below, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when not null, supplies layout params; attachToRoot decides whether the tree is also
    // added to it.
    return (PayActivityPaymentBinding)inflateInternal(inflater, R.layout.pay_activity_payment, root, attachToRoot, component);
  }
}
