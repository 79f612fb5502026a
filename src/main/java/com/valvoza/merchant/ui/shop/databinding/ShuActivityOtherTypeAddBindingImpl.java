/*
 * Concrete binding for the other-type-add layout. The static table gives each of nine id'd views a
 * slot, mapBindings fills a ten-slot array from the view tree with the root in slot 0, and the
 * constructor casts each slot to the parent's view fields. With no variables, binding is only
 * bookkeeping: invalidateAll marks the binding dirty and requests a rebind, and executeBindings
 * clears the mark.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.shop.R;

public class ShuActivityOtherTypeAddBindingImpl extends ShuActivityOtherTypeAddBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // These slot numbers must match the indexes cast in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.tv_shop_type_add_title, 2);
    sViewsWithIds.put(R.id.shopDes, 3);
    sViewsWithIds.put(R.id.shopNameInput, 4);
    sViewsWithIds.put(R.id.etLength, 5);
    sViewsWithIds.put(R.id.tv_shop_desc, 6);
    sViewsWithIds.put(R.id.desInputEt, 7);
    sViewsWithIds.put(R.id.desEtLength, 8);
    sViewsWithIds.put(R.id.next, 9);
  }

  public long mDirtyFlags = -1L;

  public ShuActivityOtherTypeAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus nine id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public ShuActivityOtherTypeAddBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // R.id.desEtLength maps to slot 8, so bindings[8] becomes desEtLength, the first view after
    // the root; tvShopTypeAddTitle, the last argument, is slot 2.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[8]
        , (android.widget.EditText) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.EditText) bindings[4]
        , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the root's layout tag, then stores this binding on the root so a later bind on it
    // finds the same binding.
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
