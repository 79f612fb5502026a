/*
 * Provides final references to the title bar, refresh layout and RecyclerView of the
 * pay_activity_payment_detail layout, with static factories that inflate the layout or bind a view
 * inflated from it. Each factory returns whatever concrete binding the library selects for this
 * layout id, cast to this type. The overloads without a component supply DataBindingUtil's default
 * one and delegate to the deprecated variants.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.payment.center.R;

/**
 * Abstract; the concrete subclass fills the four fields from mapped views.
 */
public abstract class PayActivityPaymentDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameter order must match what the subclass passes from its bindings array.
   */
  public PayActivityPaymentDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contentLayout, RecyclerView mRecycleView,
      SmartRefreshLayout refreshLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.mRecycleView = mRecycleView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  /**
   * The view must come from pay_activity_payment_detail; the default component is used.
   */
  public static PayActivityPaymentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityPaymentDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to create, so the cast matches.
    return (PayActivityPaymentDetailBinding)bind(component, view, R.layout.pay_activity_payment_detail);
  }

  @NonNull
  public static PayActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with no parent layout params applied to the root.
    return (PayActivityPaymentDetailBinding)inflateInternal(inflater, R.layout.pay_activity_payment_detail, null, false, component);
  }

  @NonNull
  public static PayActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout params.
    return (PayActivityPaymentDetailBinding)inflateInternal(inflater, R.layout.pay_activity_payment_detail, root, attachToRoot, component);
  }
}
