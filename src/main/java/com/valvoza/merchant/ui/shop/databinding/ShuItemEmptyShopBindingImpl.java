/*
 * Wires the shu_item_empty_shop layout into the abstract binding's fields and drives the two tag
 * includes nested in its tag container. An 8-slot table places the root in slot 0 and the tag
 * container in slot 1, the two includes in slots 2 and 3, and the icon, title, version and time
 * views in slots 4 to 7. The constructor casts the slots, registers both includes as contained and
 * invalidates. Later invalidate, pending, lifecycle and execute calls are passed on to both
 * includes; no variables are bound.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valvoza.merchant.ui.shop.R;

public class ShuItemEmptyShopBindingImpl extends ShuItemEmptyShopBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static  {
    // Eight slots in total, matching the count given to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // Parallel arrays: both tag includes go under the view in slot 1, into slots 2 and 3
    // respectively.
    sIncludes.setIncludes(1, 
            new String[] {"shu_item_empty_shop_tag", "shu_item_empty_shop_tag"},
            new int[] {2, 3},
            new int[] {R.layout.shu_item_empty_shop_tag, R.layout.shu_item_empty_shop_tag});
    // Slots 4 to 7 follow the includes; for example, R.id.time maps to slot 7, which becomes the
    // time field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(R.id.version, 6);
    sViewsWithIds.put(R.id.time, 7);
  }

  /**
   * All bits set until the constructor's invalidateAll sets it to 0x1.
   */
  public long mDirtyFlags = -1L;

  // views
  @Nullable
  public final com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopTagBinding mboundView1;

  /**
   * Holds slot 3, not slot 11; mboundView1 holds slot 2.
   */
  @Nullable
  public final com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopTagBinding mboundView11;

  public ShuItemEmptyShopBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public ShuItemEmptyShopBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root and becomes contentLayout; slot 1 becomes tagLayout; the rest are cast in
    // the superclass parameter order.
    super(bindingComponent, root, 0
        , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    this.contentLayout.setTag(null);
    this.mboundView1 = (com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopTagBinding) bindings[2];
    // Makes this binding the include's container so the include's rebinds go through this one.
    setContainedBinding(this.mboundView1);
    this.mboundView11 = (com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopTagBinding) bindings[3];
    setContainedBinding(this.mboundView11);
    this.tagLayout.setTag(null);
    setRootTag(root);
    // Schedules the first bind pass for this binding and both includes.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    mboundView1.invalidateAll();
    mboundView11.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending if this binding's own flag is set or either include reports pending work.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // No variables are declared, so every id is reported as set without being stored.
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView1.setLifecycleOwner(lifecycleOwner);
    // Both includes follow the same lifecycle owner as this binding.
    mboundView11.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clears the flag under the lock, then runs each include's pending bindings in order.
        mDirtyFlags = 0;
    }
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView11);
  }
}
