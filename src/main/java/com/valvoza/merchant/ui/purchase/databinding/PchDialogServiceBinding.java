/*
 * Gives typed access to the pch_dialog_service layout's root content layout, its list header and
 * its list. Static factories inflate that layout or bind to an existing view, and the
 * non-deprecated overloads supply the default component before forwarding to the deprecated ones.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.merchant.ui.purchase.R;

public abstract class PchDialogServiceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView bottomDialogRv;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Declared as a plain View, so it exposes no subclass-specific methods.
   */
  @NonNull
  public final View listHeader;

  /**
   * The three views follow _localFieldCount in the order the subclass passes them from its slots.
   */
  public PchDialogServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView bottomDialogRv, LinearLayout contentLayout, View listHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDialogRv = bottomDialogRv;
    this.contentLayout = contentLayout;
    this.listHeader = listHeader;
  }

  @NonNull
  public static PchDialogServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload, which inflates detached with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchDialogServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PchDialogServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pch_dialog_service and returns the binding built for that
    // tree.
    return ViewDataBinding.<PchDialogServiceBinding>inflateInternal(inflater, R.layout.pch_dialog_service, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PchDialogServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PchDialogServiceBinding>inflateInternal(inflater, R.layout.pch_dialog_service, null, false, component);
  }

  public static PchDialogServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchDialogServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects this binding type in the library's mapper, which is why the cast is to
    // this class.
    return (PchDialogServiceBinding)bind(component, view, R.layout.pch_dialog_service);
  }
}
