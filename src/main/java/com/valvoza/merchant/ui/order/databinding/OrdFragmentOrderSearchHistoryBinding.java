/*
 * Exposes the TextView and FlowLayout of ord_fragment_order_search_history as typed fields, and
 * supplies factories that inflate the layout or bind an existing view. The root view is not one of
 * the fields here; only the subclass keeps it. All factories route through ViewDataBinding, using
 * the default component unless one is passed.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class OrdFragmentOrderSearchHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView cmtClearSearchHistory;

  @NonNull
  public final FlowLayout cmtSearchHistoryFlowlayout;
  
  /**
   * The two views must arrive in this order; both are mapped by id, so neither is the root.
   */
  public OrdFragmentOrderSearchHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cmtClearSearchHistory,
      FlowLayout cmtSearchHistoryFlowlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cmtClearSearchHistory = cmtClearSearchHistory;
    this.cmtSearchHistoryFlowlayout = cmtSearchHistoryFlowlayout;
  }
  
  /**
   * Inflates with no parent and the default component.
   */
  @NonNull
  public static OrdFragmentOrderSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static OrdFragmentOrderSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrdFragmentOrderSearchHistoryBinding>inflateInternal(inflater, R.layout.ord_fragment_order_search_history, null, false, component);
  }
  
  /**
   * When attachToRoot is false, root only provides layout params for the returned tree and does
   * not receive it.
   */
  @NonNull
  public static OrdFragmentOrderSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static OrdFragmentOrderSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrdFragmentOrderSearchHistoryBinding>inflateInternal(inflater, R.layout.ord_fragment_order_search_history, root, attachToRoot, component);
  }
  
  /**
   * Binds to an existing view using the default component.
   */
  public static OrdFragmentOrderSearchHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * The returned binding is cast, so the view must belong to this layout id.
   */
  @Deprecated
  public static OrdFragmentOrderSearchHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OrdFragmentOrderSearchHistoryBinding)ViewDataBinding.bind(component, view, R.layout.ord_fragment_order_search_history);
  }
}
