/*
 * Concrete upgrade row binding that finds one label by id and otherwise only tracks a dirty flag.
 * mapBindings fills a two-slot array, with the root in slot 0 and upgradeLabel in slot 1. The
 * constructor hands slot 1 to the parent, keeps the root here and clears its tag. invalidateAll
 * sets mDirtyFlags and requests a rebind, and executeBindings just clears it under the same lock.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.purchase.R;

public class PchItemPurchaseConfirmServiceUpgradeBindingImpl extends PchItemPurchaseConfirmServiceUpgradeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the only one; it must match the bindings[1] cast below.
    sViewsWithIds.put(R.id.upgradeLabel, 1);
  }
  // views
  @NonNull
  public final ShapeRelativeLayout mboundView0;

  public PchItemPurchaseConfirmServiceUpgradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root plus upgradeLabel.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public PchItemPurchaseConfirmServiceUpgradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Zero local fields, so no observable is watched and onFieldChange returns false.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );
    // The root, a ShapeRelativeLayout, has no parent field, so it is held here and its tag is
    // cleared after lookup.
    this.mboundView0 = (ShapeRelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 in place of the all-ones initial value and schedules a first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports any id as set while storing nothing.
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
        // No expressions to evaluate, so the pass only resets the flag.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
