/*
 * Concrete binding for the create-shop layout. A static table maps each view id to a slot in the
 * array that mapBindings fills from the view tree. The constructor casts each slot to its view
 * type and hands the views to the parent. With no variables or expressions, binding is only
 * bookkeeping: invalidateAll sets mDirtyFlags nonzero and requests a rebind, and executeBindings
 * clears the flags again.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.shop.R;

public class ShuActivityCreateShopBindingImpl extends ShuActivityCreateShopBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 1 to 5 must match the bindings indexes cast in the constructor; slot 0 holds the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.shopDes, 2);
    sViewsWithIds.put(R.id.shopNameInput, 3);
    sViewsWithIds.put(R.id.etLength, 4);
    sViewsWithIds.put(R.id.next, 5);
  }

  /**
   * Starts with all bits set (-1); the constructor's invalidateAll call resets it to 1.
   */
  public long mDirtyFlags = -1L;

  public ShuActivityCreateShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root in slot 0 plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ShuActivityCreateShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast out of order to fit the parent's parameter order: R.id.etLength maps to 4, so
    // bindings[4] becomes etLength, the second view argument.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
        );
    // Clears the root's layout tag, then setRootTag stores this binding on the root so a later
    // bind call on the same view can find it.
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
    // True from invalidateAll until executeBindings runs; the flags are read and written only
    // under this object's lock.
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
