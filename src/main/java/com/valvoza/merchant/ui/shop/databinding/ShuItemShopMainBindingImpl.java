/*
 * Concrete binding for the shop-main item with no variables. The static map puts tag, des and
 * action in slots 1 to 3 of the bindings array, with slot 0 as the root. The constructor passes
 * those views to the parent and marks everything dirty. executeBindings only clears the flag,
 * because there is nothing to bind.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.shop.R;

/** Three views with ids under the root, no variables. */
public class ShuItemShopMainBindingImpl extends ShuItemShopMainBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indices the second constructor reads (bindings[1] is tag,
    // [2] is des, [3] is action).
    sViewsWithIds.put(R.id.tag, 1);
    sViewsWithIds.put(R.id.des, 2);
    sViewsWithIds.put(R.id.action, 3);
  }

  public long mDirtyFlags = -1L;

  public ShuItemShopMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the root plus the three views that have ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ShuItemShopMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (android.widget.TextView) bindings[3],
        (android.widget.TextView) bindings[2],
        (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single dirty bit stands for "everything", and it is set under the lock that
      // hasPendingBindings and executeBindings also use.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no field change ever asks for a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Clearing the flag is all a rebind does, so hasPendingBindings turns false afterwards.
      mDirtyFlags = 0;
    }
  }
}
