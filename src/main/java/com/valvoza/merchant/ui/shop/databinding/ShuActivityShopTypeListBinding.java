/*
 * Gives the shop-type list layout a typed handle with six final view fields: a list, a title text,
 * submit and next controls, a title bar and a content layout. Overloads without a component add
 * DataBindingUtil's default component, then call the deprecated forms. Those hand
 * R.layout.shu_activity_shop_type_list to inflateInternal or to the base bind.
 * ShuActivityShopTypeListBindingImpl supplies the views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuActivityShopTypeListBinding extends ViewDataBinding {
  /**
   * An inner layout, not the root; the subclass fills it from bindings[2].
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShapeTextView next;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvShopTypeTitle;

  /**
   * Fields are assigned by position, so callers must pass views in this order.
   */
  public ShuActivityShopTypeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, ShapeTextView next, RecyclerView rv,
      TextView submit, TitleBar titleBar, TextView tvShopTypeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.next = next;
    this.rv = rv;
    this.submit = submit;
    this.titleBar = titleBar;
    this.tvShopTypeTitle = tvShopTypeTitle;
  }

  @NonNull
  public static ShuActivityShopTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuActivityShopTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent through the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The shop-type list layout id selects which binding inflateInternal builds.
    return ViewDataBinding.<ShuActivityShopTypeListBinding>inflateInternal(inflater, R.layout.shu_activity_shop_type_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ShuActivityShopTypeListBinding>inflateInternal(inflater, R.layout.shu_activity_shop_type_list, null, false, component);
  }

  public static ShuActivityShopTypeListBinding bind(@NonNull View view) {
    // Wraps an already inflated shop-type list view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuActivityShopTypeListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind builds the binding for this layout id, and the result is cast to this type.
    return (ShuActivityShopTypeListBinding)bind(component, view, R.layout.shu_activity_shop_type_list);
  }
}
