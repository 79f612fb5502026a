/*
 * Gives typed access to the four views of the ord_activity_purchase_order layout: the root, a
 * title bar, a SmartRefreshLayout and the RecyclerView inside it. Static factories inflate the
 * layout or wrap an existing view from it, and the overloads without a component fall through to
 * the deprecated ones with DataBindingUtil's default component.
 * OrdActivityPurchaseOrderBindingImpl supplies the views to the constructor, which fixes each
 * final field once.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.order.R;

/**
 * Abstract type: OrdActivityPurchaseOrderBindingImpl performs the view lookup and passes the
 * results to the constructor.
 */
public abstract class OrdActivityPurchaseOrderBinding extends ViewDataBinding {
  /**
   * Root of the layout, taken from slot 0 of the Impl's binding array.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The view parameters are in alphabetical order, and the Impl's casts must match that order. The
   * Impl passes 0 for _localFieldCount.
   */
  public OrdActivityPurchaseOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contentLayout, RecyclerView mRecycleView,
      SmartRefreshLayout refreshLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.mRecycleView = mRecycleView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  /**
   * Returns a detached binding built with the default component. The caller must attach getRoot()
   * to a window or parent.
   */
  @NonNull
  public static OrdActivityPurchaseOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Always inflates with no parent and attachToRoot false, so the root's layout parameters are not
   * resolved against a container.
   */
  @NonNull
  @Deprecated
  public static OrdActivityPurchaseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<OrdActivityPurchaseOrderBinding>inflateInternal(inflater, R.layout.ord_activity_purchase_order, null, false, bindingComponent);
  }

  /**
   * When attachToRoot is true the inflated tree is added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static OrdActivityPurchaseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrdActivityPurchaseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<OrdActivityPurchaseOrderBinding>inflateInternal(inflater, R.layout.ord_activity_purchase_order, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view already inflated from ord_activity_purchase_order, which is expected to be that
   * layout's root.
   */
  @NonNull
  public static OrdActivityPurchaseOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrdActivityPurchaseOrderBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the layout id resolving to this binding class.
    return (OrdActivityPurchaseOrderBinding)bind(bindingComponent, view, R.layout.ord_activity_purchase_order);
  }
}
