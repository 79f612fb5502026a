/*
 * Concrete binding for the shop-edit layout. Its table gives the title bar, name input and tip
 * label slots 1 to 3, mapBindings fills a four-slot array with the root in slot 0, and the
 * constructor casts the slots to the parent's fields. With no variables, binding only sets and
 * clears mDirtyFlags.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.shop.R;

public class ShuActivityShopEditeBindingImpl extends ShuActivityShopEditeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers must match the indexes cast in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.nameInput, 2);
    sViewsWithIds.put(R.id.tipLabel, 3);
  }

  public long mDirtyFlags = -1L;

  public ShuActivityShopEditeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public ShuActivityShopEditeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // nameInput is mapped to slot 2, so bindings[2] is cast to ClearableEditText; a different view
    // type in that slot would fail this cast.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (com.valvoza.merchant.core.ui.search.ClearableEditText) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
        );
    // Clears the root's layout tag, then stores this binding on the root for later bind calls.
    this.contentLayout.setTag(null);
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
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default :
        return false;
    }
  }
}
