package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import f.b.i0;
import f.b.j0;
import f.l.m_2;

/**
 * The RecyclerView is the layout's root, so recyclerView and getRoot() refer to the same view.
 */
public abstract class AppuiSearchPopupBinding extends ViewDataBinding {
  @i0
  public final RecyclerView recyclerView;

  public AppuiSearchPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Only valid for a view inflated from appui_search_popup; for any other layout the cast in the
   * component overload fails.
   */
  public static AppuiSearchPopupBinding bind(@i0 View view) {
    return bind(view, m_2.i());
  }

  @i0
  public static AppuiSearchPopupBinding inflate(@i0 LayoutInflater inflater,
      @j0 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, m_2.i());
  }

  @Deprecated
  public static AppuiSearchPopupBinding bind(@i0 View view, @j0 Object component) {
    return (AppuiSearchPopupBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_search_popup);
  }

  @Deprecated
  @i0
  public static AppuiSearchPopupBinding inflate(@i0 LayoutInflater inflater,
      @j0 ViewGroup root, boolean attachToRoot, @j0 Object component) {
    return (AppuiSearchPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_search_popup, root, attachToRoot, component);
  }

  @i0
  public static AppuiSearchPopupBinding inflate(@i0 LayoutInflater inflater) {
    return inflate(inflater, m_2.i());
  }

  @Deprecated
  @i0
  public static AppuiSearchPopupBinding inflate(@i0 LayoutInflater inflater,
      @j0 Object component) {
    // With no parent, the root's layout_* attributes are not applied and the view is left
    // unattached.
    return (AppuiSearchPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_search_popup, null, false, component);
  }
}
