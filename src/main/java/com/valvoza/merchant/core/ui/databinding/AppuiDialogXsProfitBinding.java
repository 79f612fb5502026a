/*
 * Exposes appui_dialog_xs_profit to callers through two fields: a ShapeTextView and a
 * ViewStubProxy that stands in for the layout's ViewStub. Instances come from inflating the layout
 * or from binding a view that is already inflated. The short overloads pass
 * DataBindingUtil.getDefaultComponent() to the component-taking ones, which call ViewDataBinding's
 * bind or inflateInternal with this layout's id and cast the result. Nothing here inflates the
 * stub's content; a caller reaches it later through blurViewStub.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.DataBindingUtil;

/**
 * Typed views of appui_dialog_xs_profit. btn is a View, while blurViewStub is a ViewStubProxy made from the
 * layout's ViewStub.
 */
public abstract class AppuiDialogXsProfitBinding extends ViewDataBinding {
  /**
   * Holds the stub even before it is inflated. After inflation the proxy reports the inflated
   * view, and that view's binding if it has one.
   */
  @NonNull
  public final ViewStubProxy blurViewStub;

  @NonNull
  public final ShapeTextView btn;

  /**
   * Sets both fields once from views the subclass resolved. Because they are final, they are never
   * replaced afterwards.
   */
  public AppuiDialogXsProfitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy blurViewStub, ShapeTextView btn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurViewStub = blurViewStub;
    this.btn = btn;
  }

  public static AppuiDialogXsProfitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static AppuiDialogXsProfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppuiDialogXsProfitBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppuiDialogXsProfitBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit);
  }

  @Deprecated
  @NonNull
  public static AppuiDialogXsProfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppuiDialogXsProfitBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root stays detached until the caller adds it.
   */
  @NonNull
  public static AppuiDialogXsProfitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppuiDialogXsProfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AppuiDialogXsProfitBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit, null, false, component);
  }
}
