/*
 * Declares typed fields for the views of the shu_item_empty_shop layout, together with static
 * entry points that either bind an inflated view or inflate the layout. Each overload without a
 * component argument forwards to a deprecated overload with DataBindingUtil's default component.
 * That overload calls the base class's bind or inflateInternal with this layout's resource id and
 * casts the result, and a concrete subclass fills the fields through the constructor.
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
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuItemEmptyShopBinding extends ViewDataBinding {
  @NonNull
  public final QMUILinearLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final QMUIPriorityLinearLayout tagLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView version;

  /**
   * Each final field is set once here; _localFieldCount is the number of observed fields, and the
   * subclass passes 0.
   */
  public ShuItemEmptyShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUILinearLayout contentLayout, ImageView icon, QMUIPriorityLinearLayout tagLayout,
      TextView time, TextView title, TextView version) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.tagLayout = tagLayout;
    this.time = time;
    this.title = title;
    this.version = version;
  }

  public static ShuItemEmptyShopBinding bind(@NonNull View view) {
    // Uses the component installed as the process-wide default, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuItemEmptyShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuItemEmptyShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id resolves to a subclass of this type.
    return (ShuItemEmptyShopBinding)bind(component, view, R.layout.shu_item_empty_shop);
  }

  @Deprecated
  @NonNull
  public static ShuItemEmptyShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is returned
    // unattached.
    return (ShuItemEmptyShopBinding)inflateInternal(inflater, R.layout.shu_item_empty_shop, root, attachToRoot, component);
  }

  @NonNull
  public static ShuItemEmptyShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuItemEmptyShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the view is inflated detached, with no parent layout
    // params applied.
    return (ShuItemEmptyShopBinding)inflateInternal(inflater, R.layout.shu_item_empty_shop, null, false, component);
  }
}
