/*
 * Concrete binding for the consumer dialog layout. mapBindings walks the inflated tree into a
 * three-slot array using the id table. The constructor hands the views with ids to the superclass
 * and keeps the root as mboundView0. It then calls invalidateAll, which marks the binding dirty
 * and requests a rebind. With no variables or observed fields, executeBindings just clears the
 * dirty flag.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuDialogConsumerWxBindingImpl extends AcuDialogConsumerWxBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  /**
   * The root LinearLayout, taken from slot 0 of the bindings array. The superclass has no field
   * for it.
   */
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.titleTv, 1);
      sViewsWithIds.put(R.id.agree, 2);
  }

  public AcuDialogConsumerWxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Three slots: the root plus the two ids in sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public AcuDialogConsumerWxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
    // Accepts any variable id without storing anything.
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
