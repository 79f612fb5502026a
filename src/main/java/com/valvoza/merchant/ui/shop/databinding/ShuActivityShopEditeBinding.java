/*
 * Typed holder for the views of the shu_activity_shop_edite layout: a title bar, a clearable name
 * input and a tip label inside a content layout. Every static inflate and bind method passes that
 * layout id to the data binding library, which returns the concrete binding. Callers then use the
 * final fields instead of looking up each view by id. Overloads without a component use the
 * library's default component.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuActivityShopEditeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ClearableEditText nameInput;

  @NonNull
  public final TextView tipLabel;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes the views in the fields' alphabetical order and stores each once; a subclass must keep
   * that order.
   */
  public ShuActivityShopEditeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, ClearableEditText nameInput,
      TextView tipLabel, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.nameInput = nameInput;
    this.tipLabel = tipLabel;
    this.titleBar = titleBar;
  }

  /**
   * With attachToRoot true the view is added to root; with false it only takes its layout params
   * from root.
   */
  @NonNull
  public static ShuActivityShopEditeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopEditeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShuActivityShopEditeBinding>inflateInternal(inflater, R.layout.shu_activity_shop_edite, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
   * view.
   */
  @NonNull
  public static ShuActivityShopEditeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopEditeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShuActivityShopEditeBinding>inflateInternal(inflater, R.layout.shu_activity_shop_edite, null, false, component);
  }

  /**
   * The view must be the root of this layout, already inflated from it.
   */
  public static ShuActivityShopEditeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuActivityShopEditeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShuActivityShopEditeBinding)bind(component, view, R.layout.shu_activity_shop_edite);
  }
}
