/*
 * Abstract binding for the shop-closed dialog layout, exposing its close icon, title, content text
 * and two buttons as final fields set once by the constructor. The static bind and inflate helpers
 * all end in ViewDataBinding's bind or inflateInternal with R.layout.appc_dialog_shop_closed. The
 * overloads without a component argument pass DataBindingUtil's default component, and each result
 * is cast to this type, so a view from another layout would fail with a ClassCastException.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.R;

public abstract class AppcDialogShopClosedBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoWebshop;

  @NonNull
  public final Button btnSwitchShop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  public AppcDialogShopClosedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGoWebshop, Button btnSwitchShop, ImageView ivClose, TextView tvContent,
      TextView tvTitle) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks; the
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoWebshop = btnGoWebshop;
    this.btnSwitchShop = btnSwitchShop;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  public static AppcDialogShopClosedBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated rather than creating one; the view must be the root of
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppcDialogShopClosedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the base class find which binding class to create for the view.
    return (AppcDialogShopClosedBinding)bind(component, view, R.layout.appc_dialog_shop_closed);
  }

  @NonNull
  public static AppcDialogShopClosedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppcDialogShopClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; root may be null only if
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppcDialogShopClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppcDialogShopClosedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_shop_closed, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AppcDialogShopClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false, so the returned
    // view has no parent and no layout params from one.
    return (AppcDialogShopClosedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_shop_closed, null, false, component);
  }
}
