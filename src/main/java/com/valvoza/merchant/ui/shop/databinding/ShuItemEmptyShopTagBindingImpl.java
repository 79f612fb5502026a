/*
 * Binds the shu_item_empty_shop_tag layout, whose only mapped view is its root text view, in a
 * 1-slot array. It keeps one dirty flag with no variables, includes or observed fields, so its
 * bind pass only clears that flag.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShuItemEmptyShopTagBindingImpl extends ShuItemEmptyShopTagBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static  {
    // Both tables are null: the root takes slot 0 and needs no id entry, and there are no
    // includes.
    sIncludes = null;
    sViewsWithIds = null;
  }

  public long mDirtyFlags = -1L;

  public ShuItemEmptyShopTagBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Slot count 1 holds just the root view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public ShuItemEmptyShopTagBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[0]
        );
    // Clears the mapping tag on the root view after it is placed in stv.
    this.stv.setTag(null);
    setRootTag(root);
    // The first pass is scheduled here; it only resets the flag.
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
    // No variables exist, so every id reports true without storing anything.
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
        // Resetting the flag is the entire pass; hasPendingBindings then reports false until the
        // next invalidateAll.
        mDirtyFlags = 0;
    }
  }
}
