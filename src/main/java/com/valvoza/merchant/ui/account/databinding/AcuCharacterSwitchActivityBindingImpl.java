/*
 * Concrete binding for the character switch layout. The static table maps each layout id to a
 * slot, and mapBindings fills a six-slot array by walking the view tree. The second constructor
 * then passes those slots to the superclass in field order. A dirty flag guarded by this object
 * decides whether a rebind is pending. No variables are stored, so executeBindings only clears the
 * flag.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuCharacterSwitchActivityBindingImpl extends AcuCharacterSwitchActivityBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1, with all bits set, so the binding counts as dirty. The constructor's
   * invalidateAll then narrows it to bit 0.
   */
  public long mDirtyFlags = -1L;

  static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.titleBar, 1);
      sViewsWithIds.put(R.id.titleTv, 2);
      sViewsWithIds.put(R.id.descIv, 3);
      sViewsWithIds.put(R.id.s1, 4);
      sViewsWithIds.put(R.id.s2, 5);
  }

  public AcuCharacterSwitchActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public AcuCharacterSwitchActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0 is the tagged root, here contentLayout. The other slots follow the table:
      // R.id.titleBar maps to 1, so bindings[1] becomes titleBar.
      super(bindingComponent, root, 0
      , (android.widget.RelativeLayout) bindings[0]
      , (android.widget.ImageView) bindings[3]
      , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[4]
      , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[5]
      , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
      , (android.widget.TextView) bindings[2]
      );
    this.contentLayout.setTag(null);
    // Stores this binding on the root so it can later be found from the view.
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
