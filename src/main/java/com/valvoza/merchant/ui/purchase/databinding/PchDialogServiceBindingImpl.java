/*
 * Concrete binding for the dialog layout. It fills a three-slot array (root, list header, list) in
 * one walk and passes the slots to the parent constructor. With no variables or observed fields,
 * the dirty mask only records a requested pass, and executeBindings clears it.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.merchant.ui.purchase.R;

public class PchDialogServiceBindingImpl extends PchDialogServiceBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;@Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so mapBindings receives a null include table.
    sIncludes = null;
    // listHeader goes to slot 1 and bottomDialogRv to slot 2; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.listHeader, 1);
    sViewsWithIds.put(R.id.bottomDialogRv, 2);
  }

  public PchDialogServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public PchDialogServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so nothing in this layout is observed.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (LinearLayout) bindings[0]
        , (View) bindings[1]
        );
    // contentLayout is the root from slot 0; its binding tag is cleared before setRootTag ties
    // this binding to it.
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment replaces the all-ones starting value with the single invalidation bit.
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no bound expressions, so a pass only resets the mask.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
