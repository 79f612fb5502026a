/*
 * Binding type for appui_search_popup whose single field is a RecyclerView. Callers inflate the
 * layout or bind a view that is already inflated. The short overloads supply
 * DataBindingUtil.getDefaultComponent() to the component-taking ones, which call ViewDataBinding's
 * bind or inflateInternal with this layout's id and cast the result.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class AppuiSearchPopupBinding extends ViewDataBinding {
  /**
   * In AppuiSearchPopupBindingImpl this is the layout's root view itself, so getRoot() and
   * recyclerView are the same object.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public AppuiSearchPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public static AppuiSearchPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned RecyclerView itself.
   */
  @NonNull
  public static AppuiSearchPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppuiSearchPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppuiSearchPopupBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_search_popup);
  }

  @Deprecated
  @NonNull
  public static AppuiSearchPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppuiSearchPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_search_popup, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the RecyclerView stays detached until the caller adds it.
   */
  @NonNull
  public static AppuiSearchPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppuiSearchPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AppuiSearchPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_search_popup, null, false, component);
  }
}
