/*
 * Abstract binding for the grayscale dialog layout, whose only exposed view is a
 * QMUIGroupListView. The constructor stores that view once. The static helpers either bind an
 * existing view or inflate R.layout.appc_grayscale_dialog through ViewDataBinding, defaulting the
 * component to DataBindingUtil's default. Every result is cast to this type.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valvoza.merchant.core.R;

public abstract class AppcGrayscaleDialogBinding extends ViewDataBinding {
  @NonNull
  public final QMUIGroupListView groupListView;

  public AppcGrayscaleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIGroupListView groupListView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The list view is final and non-null, so callers can fill it straight after inflate without
    // null checks.
    this.groupListView = groupListView;
  }

  public static AppcGrayscaleDialogBinding bind(@NonNull View view) {
    // Use when the view was inflated elsewhere; it must come from this layout, or the cast fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppcGrayscaleDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AppcGrayscaleDialogBinding)bind(component, view, R.layout.appc_grayscale_dialog);
  }

  @NonNull
  public static AppcGrayscaleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppcGrayscaleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root may be null when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppcGrayscaleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding in one step; the cast assumes the
    // layout maps to this type.
    return (AppcGrayscaleDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appc_grayscale_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AppcGrayscaleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is returned detached.
    return (AppcGrayscaleDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appc_grayscale_dialog, null, false, component);
  }
}
