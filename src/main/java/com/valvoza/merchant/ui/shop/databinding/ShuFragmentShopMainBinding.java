/*
 * Declares typed references to the 24 views of the shu_fragment_shop_main layout, among them a
 * SmartRefreshLayout, a NestedScrollView, a RecyclerView, a RollingTextView and several
 * QMUILinearLayout and Shape views, so callers reach each one without findViewById or casts.
 * Static factories either inflate that layout or attach to a view already inflated from it.
 * Overloads without a component fetch DataBindingUtil's default component and forward to the
 * deprecated overloads, which hand ViewDataBinding the layout id. Each field is final and set once
 * by the constructor from a subclass that has already cast each view.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;
import com.yy.mobile.rollingtextview.RollingTextView;

public abstract class ShuFragmentShopMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView expandIv;

  @NonNull
  public final ShapeLinearLayout expandTodo;

  @NonNull
  public final TextView expandTv;

  @NonNull
  public final RecyclerView funtionRv;

  @NonNull
  public final RollingTextView incomeTv;

  @NonNull
  public final QMUILinearLayout noticeContain;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View noticeHolderLayout;

  @NonNull
  public final QMUILinearLayout noticeLayout;

  @NonNull
  public final TextView noticeTv;

  @NonNull
  public final TextView orderTv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final RelativeLayout shopInfoLayout;

  @NonNull
  public final TextView shopNameTv;

  @NonNull
  public final TextView shopTime;

  @NonNull
  public final ShapeTextView shopVersionTv;

  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final LinearLayout todoContain;

  @NonNull
  public final QMUILinearLayout todoLayout;

  @NonNull
  public final FrameLayout todoLayoutParent;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView visitTv;

  /**
   * Twenty-four view parameters in alphabetical field order; several share a type, such as the
   * three QMUILinearLayouts and the many TextViews, so a wrong position still compiles and only
   * shows as the wrong view behind a field. _localFieldCount is passed to ViewDataBinding, which
   * sizes its observer slots from it.
   */
  public ShuFragmentShopMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, ImageView expandIv, ShapeLinearLayout expandTodo,
      TextView expandTv, RecyclerView funtionRv, RollingTextView incomeTv,
      QMUILinearLayout noticeContain, View noticeHolderLayout, QMUILinearLayout noticeLayout,
      TextView noticeTv, TextView orderTv, NestedScrollView scrollView, ImageView shareIcon,
      ImageView shopIcon, RelativeLayout shopInfoLayout, TextView shopNameTv, TextView shopTime,
      ShapeTextView shopVersionTv, SmartRefreshLayout srl, LinearLayout todoContain,
      QMUILinearLayout todoLayout, FrameLayout todoLayoutParent, LinearLayout topLayout,
      TextView visitTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.expandIv = expandIv;
    this.expandTodo = expandTodo;
    this.expandTv = expandTv;
    this.funtionRv = funtionRv;
    this.incomeTv = incomeTv;
    this.noticeContain = noticeContain;
    this.noticeHolderLayout = noticeHolderLayout;
    this.noticeLayout = noticeLayout;
    this.noticeTv = noticeTv;
    this.orderTv = orderTv;
    this.scrollView = scrollView;
    this.shareIcon = shareIcon;
    this.shopIcon = shopIcon;
    this.shopInfoLayout = shopInfoLayout;
    this.shopNameTv = shopNameTv;
    this.shopTime = shopTime;
    this.shopVersionTv = shopVersionTv;
    this.srl = srl;
    this.todoContain = todoContain;
    this.todoLayout = todoLayout;
    this.todoLayoutParent = todoLayoutParent;
    this.topLayout = topLayout;
    this.visitTv = visitTv;
  }

  @NonNull
  public static ShuFragmentShopMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null and is passed on unchanged to the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuFragmentShopMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root's layout_ attributes are not turned into LayoutParams and the root
    // is not attached, so the caller must add it to a container.
    return ViewDataBinding.<ShuFragmentShopMainBinding>inflateInternal(inflater, R.layout.shu_fragment_shop_main, null, false, component);
  }

  @NonNull
  public static ShuFragmentShopMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the two-argument form but lets the caller give the parent whose LayoutParams the
    // root should use.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuFragmentShopMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to parent before the binding is returned; with
    // false the parent is used only to build the root's LayoutParams.
    return ViewDataBinding.<ShuFragmentShopMainBinding>inflateInternal(inflater, R.layout.shu_fragment_shop_main, parent, attachToParent, component);
  }

  public static ShuFragmentShopMainBinding bind(@NonNull View view) {
    // Uses the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuFragmentShopMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build, so view should be the root of a
    // shu_fragment_shop_main layout.
    return (ShuFragmentShopMainBinding)bind(component, view, R.layout.shu_fragment_shop_main);
  }
}
