/*
 * Declares the single shape text view of the shu_item_empty_shop_tag layout and the static ways to
 * bind or inflate it. Overloads without a component argument forward DataBindingUtil's default
 * component to deprecated overloads, which call the base class with this layout's id and cast the
 * result.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuItemEmptyShopTagBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView stv;

  /**
   * The one field stv is the layout's root view, passed in by the concrete subclass.
   */
  public ShuItemEmptyShopTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeTextView stv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stv = stv;
  }

  public static ShuItemEmptyShopTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuItemEmptyShopTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuItemEmptyShopTagBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because this layout id resolves to a subclass of this binding.
    return (ShuItemEmptyShopTagBinding)bind(component, view, R.layout.shu_item_empty_shop_tag);
  }

  @Deprecated
  @NonNull
  public static ShuItemEmptyShopTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; either way the binding's root is the
    // inflated text view.
    return (ShuItemEmptyShopTagBinding)inflateInternal(inflater, R.layout.shu_item_empty_shop_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ShuItemEmptyShopTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuItemEmptyShopTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the view comes back detached.
    return (ShuItemEmptyShopTagBinding)inflateInternal(inflater, R.layout.shu_item_empty_shop_tag, null, false, component);
  }
}
