/*
 * Holds references to the three views of ord_activity_search_new: a SearchBar, a FrameLayout and
 * the LinearLayout at the root. Its static factories inflate that layout or wrap a view already
 * inflated from it. Each one routes through ViewDataBinding, which creates the concrete binding
 * and fills the fields through the constructor. Overloads without a component use the default
 * binding component.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.ui.search.SearchBar;
import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class OrdActivitySearchNewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout cmtFragmentContainerLayout;

  @NonNull
  public final SearchBar cmtSearchBar;

  @NonNull
  public final LinearLayout cmtSearchContentLayout;
  
  /**
   * Views arrive in the order the subclass casts its array slots; the root layout is passed in as
   * cmtSearchContentLayout.
   */
  public OrdActivitySearchNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout cmtFragmentContainerLayout, SearchBar cmtSearchBar,
      LinearLayout cmtSearchContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cmtFragmentContainerLayout = cmtFragmentContainerLayout;
    this.cmtSearchBar = cmtSearchBar;
    this.cmtSearchContentLayout = cmtSearchContentLayout;
  }
  
  /**
   * Parent-less inflation; the root gets no container layout params until the caller adds it to
   * one.
   */
  @NonNull
  public static OrdActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static OrdActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrdActivitySearchNewBinding>inflateInternal(inflater, R.layout.ord_activity_search_new, null, false, component);
  }
  
  /**
   * Inflates against root, attaching the tree to it only when attachToRoot is true.
   */
  @NonNull
  public static OrdActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static OrdActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrdActivitySearchNewBinding>inflateInternal(inflater, R.layout.ord_activity_search_new, root, attachToRoot, component);
  }
  
  /**
   * Reuses an already inflated view instead of inflating a new one.
   */
  public static OrdActivitySearchNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * The cast relies on the layout id here matching this binding's layout.
   */
  @Deprecated
  public static OrdActivitySearchNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrdActivitySearchNewBinding)ViewDataBinding.bind(component, view, R.layout.ord_activity_search_new);
  }
}
