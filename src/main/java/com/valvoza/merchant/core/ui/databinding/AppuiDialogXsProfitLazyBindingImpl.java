/*
 * Concrete binding for appui_dialog_xs_profit_lazy that holds just the root FrameLayout. The
 * layout has no id'd views, so sViewsWithIds is null and mapBindings fills a one-slot array with
 * the root alone. The constructor keeps that root, clears its tag, registers the binding on it and
 * schedules a rebind, and the rebind only clears the dirty flag.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class AppuiDialogXsProfitLazyBindingImpl extends AppuiDialogXsProfitLazyBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public long mDirtyFlags = -1L;

  @NonNull
  public final FrameLayout mboundView0;

  public AppuiDialogXsProfitLazyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Uses size 1 because only slot 0, the root, is mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public AppuiDialogXsProfitLazyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Must run after mapBindings, which reads this tag to find the root. setRootTag then attaches
    // the binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing: the value is dropped and no rebind is requested.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
