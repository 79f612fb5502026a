/*
 * Binding type for appui_dialog_xs_profit_lazy that exposes no view fields, so callers use it only
 * to inflate or bind the layout and then reach its root through getRoot(). The short overloads
 * supply DataBindingUtil.getDefaultComponent() to the component-taking ones. Those call
 * ViewDataBinding's bind or inflateInternal with this layout's id and cast the result to this
 * type.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class AppuiDialogXsProfitLazyBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, because there are no view fields to set.
   */
  public AppuiDialogXsProfitLazyBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static AppuiDialogXsProfitLazyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned root view.
   */
  @NonNull
  public static AppuiDialogXsProfitLazyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppuiDialogXsProfitLazyBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppuiDialogXsProfitLazyBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy);
  }

  @Deprecated
  @NonNull
  public static AppuiDialogXsProfitLazyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppuiDialogXsProfitLazyBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the XML layout params of the root are not applied until the caller
   * adds it to a parent.
   */
  @NonNull
  public static AppuiDialogXsProfitLazyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppuiDialogXsProfitLazyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AppuiDialogXsProfitLazyBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy, null, false, component);
  }
}
