package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import f.b.i0;
import f.b.j0;
import f.l.m_2;

/**
 * Binding of appui_dialog_xs_profit_lazy. It exposes no child views, only the root through
 * getRoot().
 */
public abstract class AppuiDialogXsProfitLazyBinding extends ViewDataBinding {
  public AppuiDialogXsProfitLazyBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Only valid for a view inflated from appui_dialog_xs_profit_lazy; for any other layout the cast
   * in the component overload fails.
   */
  public static AppuiDialogXsProfitLazyBinding bind(@i0 View view) {
    return bind(view, m_2.i());
  }

  @i0
  public static AppuiDialogXsProfitLazyBinding inflate(@i0 LayoutInflater inflater,
      @j0 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, m_2.i());
  }

  @Deprecated
  public static AppuiDialogXsProfitLazyBinding bind(@i0 View view, @j0 Object component) {
    return (AppuiDialogXsProfitLazyBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy);
  }

  @Deprecated
  @i0
  public static AppuiDialogXsProfitLazyBinding inflate(@i0 LayoutInflater inflater,
      @j0 ViewGroup root, boolean attachToRoot, @j0 Object component) {
    return (AppuiDialogXsProfitLazyBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy, root, attachToRoot, component);
  }

  @i0
  public static AppuiDialogXsProfitLazyBinding inflate(@i0 LayoutInflater inflater) {
    return inflate(inflater, m_2.i());
  }

  @Deprecated
  @i0
  public static AppuiDialogXsProfitLazyBinding inflate(@i0 LayoutInflater inflater,
      @j0 Object component) {
    // With no parent, the root's layout_* attributes are not applied and the view is left
    // unattached.
    return (AppuiDialogXsProfitLazyBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy, null, false, component);
  }
}
