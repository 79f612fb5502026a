/*
 * Declares the icon, title and content container fields of the shu_item_empty_shop_none layout,
 * with static ways to bind an inflated view or to inflate the layout. Overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads. Those
 * overloads call the base class's bind or inflateInternal with this layout's id and cast the
 * result.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuItemEmptyShopNoneBinding extends ViewDataBinding {
  @NonNull
  public final QMUILinearLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Fields are final and assigned once; the caller supplies the views already cast to their types.
   */
  public ShuItemEmptyShopNoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUILinearLayout contentLayout, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.title = title;
  }

  public static ShuItemEmptyShopNoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuItemEmptyShopNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuItemEmptyShopNoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on this layout id resolving to a subclass of this binding.
    return (ShuItemEmptyShopNoneBinding)bind(component, view, R.layout.shu_item_empty_shop_none);
  }

  @Deprecated
  @NonNull
  public static ShuItemEmptyShopNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the inflated view is added to root depends on attachToRoot; when it is added, the
    // returned binding's root is still the inflated layout.
    return (ShuItemEmptyShopNoneBinding)inflateInternal(inflater, R.layout.shu_item_empty_shop_none, root, attachToRoot, component);
  }

  @NonNull
  public static ShuItemEmptyShopNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuItemEmptyShopNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned view is detached and has no parent layout params.
    return (ShuItemEmptyShopNoneBinding)inflateInternal(inflater, R.layout.shu_item_empty_shop_none, null, false, component);
  }
}
