/*
 * Abstract data-binding base for shu_item_shop_main. It holds the tag, des and action views. Its
 * bind and inflate factories go through DataBindingUtil's default component and cast the result to
 * this type. ShuItemShopMainBindingImpl fills in the views and the binding behaviour.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

/** Binding of shu_item_shop_main: a to-do row of the shop home (tag, description, action). */
public abstract class ShuItemShopMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView action;
  @NonNull
  public final TextView des;
  @NonNull
  public final ShapeTextView tag;

  /**
   * The three views arrive already found, and _localFieldCount is passed on unchanged to
   * ViewDataBinding.
   */
  public ShuItemShopMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView action, TextView des, ShapeTextView tag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.des = des;
    this.tag = tag;
  }

  public static ShuItemShopMainBinding bind(@NonNull View view) {
    // Same as the two-argument form with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuItemShopMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from shu_item_shop_main.
    return (ShuItemShopMainBinding)bind(component, view, R.layout.shu_item_shop_main);
  }

  @NonNull
  public static ShuItemShopMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The result is cast to this class, using the default binding component.
    return (ShuItemShopMainBinding)inflateInternal(inflater, R.layout.shu_item_shop_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuItemShopMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return inflate(inflater, null, false);
  }
}
