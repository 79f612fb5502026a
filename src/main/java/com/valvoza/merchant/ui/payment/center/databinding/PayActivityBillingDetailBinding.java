/*
 * Holds final, typed references to the views of the pay_activity_billing_detail layout and static
 * factories that either inflate that layout or bind a view already inflated from it. Each factory
 * returns the concrete binding that the data binding library picks for the layout id, cast to this
 * type. Overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads that take one, so both paths end in the same library call.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.DropDownMenu;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.payment.center.R;

/**
 * Abstract; the concrete subclass supplies the mapped views to the constructor and keeps the
 * rebind state.
 */
public abstract class PayActivityBillingDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final DropDownMenu mDropDownMenu;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final ShapeRelativeLayout srlSearch;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The views must arrive in this parameter order, since the subclass passes its mapped slots
   * positionally; _localFieldCount counts the observable fields the binding watches.
   */
  public PayActivityBillingDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayout, ImageView ivSearch, DropDownMenu mDropDownMenu,
      RelativeLayout rlSearch, ShapeRelativeLayout srlSearch, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.ivSearch = ivSearch;
    this.mDropDownMenu = mDropDownMenu;
    this.rlSearch = rlSearch;
    this.srlSearch = srlSearch;
    this.titleBar = titleBar;
  }

  /**
   * The view is expected to be the root of a pay_activity_billing_detail layout.
   */
  public static PayActivityBillingDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityBillingDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the library chooses the binding class from the layout id passed here.
    return (PayActivityBillingDetailBinding)bind(component, view, R.layout.pay_activity_billing_detail);
  }

  @NonNull
  public static PayActivityBillingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityBillingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root is unattached and gets no parent layout params.
    return (PayActivityBillingDetailBinding)inflateInternal(inflater, R.layout.pay_activity_billing_detail, null, false, component);
  }

  @NonNull
  public static PayActivityBillingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityBillingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return (PayActivityBillingDetailBinding)inflateInternal(inflater, R.layout.pay_activity_billing_detail, root, attachToRoot, component);
  }
}
