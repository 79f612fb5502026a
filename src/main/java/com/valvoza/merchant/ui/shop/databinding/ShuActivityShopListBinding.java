/*
 * Gives the shop-list layout a typed handle: eight final view fields filled once by the
 * constructor, plus static factories that either inflate the layout or attach to a view already
 * built. Overloads without a component fall through to the deprecated ones, using
 * DataBindingUtil's default component. Those pass R.layout.shu_activity_shop_list to
 * inflateInternal or to the base bind. ShuActivityShopListBindingImpl supplies the concrete views.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuActivityShopListBinding extends ViewDataBinding {
  /**
   * The root of the layout; the subclass passes bindings[0] here.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShapeRelativeLayout onKeyCreateShopLayout;

  @NonNull
  public final ShapeTextView onKeyCreateShopLayoutTv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final FrameLayout topLayout;

  /**
   * Arguments are taken by position, so the subclass must pass views in exactly this order. The
   * subclass passes 0 for _localFieldCount because it observes nothing.
   */
  public ShuActivityShopListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, ShapeRelativeLayout onKeyCreateShopLayout,
      ShapeTextView onKeyCreateShopLayoutTv, RecyclerView rv, SmartRefreshLayout srl,
      TitleBar titleBar, TextView titleTv, FrameLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.onKeyCreateShopLayout = onKeyCreateShopLayout;
    this.onKeyCreateShopLayoutTv = onKeyCreateShopLayoutTv;
    this.rv = rv;
    this.srl = srl;
    this.titleBar = titleBar;
    this.titleTv = titleTv;
    this.topLayout = topLayout;
  }

  @NonNull
  public static ShuActivityShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuActivityShopListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no parent layout parameters until it is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths with a parent end here, naming the shop-list layout as the one to build.
    return ViewDataBinding.<ShuActivityShopListBinding>inflateInternal(inflater, R.layout.shu_activity_shop_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ShuActivityShopListBinding>inflateInternal(inflater, R.layout.shu_activity_shop_list, null, false, component);
  }

  public static ShuActivityShopListBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuActivityShopListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind build the matching binding, which is then cast to this
    // type.
    return (ShuActivityShopListBinding)bind(component, view, R.layout.shu_activity_shop_list);
  }
}
