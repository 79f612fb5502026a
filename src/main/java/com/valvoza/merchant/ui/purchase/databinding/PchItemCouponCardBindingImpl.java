/*
 * Concrete coupon card binding that finds its views by id and keeps a dirty flag, but has no
 * variables or expressions. The static id table maps each view id to a slot in the array that
 * mapBindings fills from the root, with slot 0 holding the root itself. The constructor hands
 * slots 1 to 14 to the parent's fields. invalidateAll, hasPendingBindings and executeBindings
 * share mDirtyFlags under the object's lock: invalidation sets the flag and asks for a rebind, and
 * executing the bindings only clears it, so no view is changed after creation.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public class PchItemCouponCardBindingImpl extends PchItemCouponCardBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so mapBindings has none to resolve.
    sIncludes = null;
    // Each slot must stay below the 15 passed to mapBindings and must match one cast in the second
    // constructor; for example, tv_symbol goes to slot 3, which becomes the tvSymbol argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.srl_item, 1);
    sViewsWithIds.put(R.id.srl_head, 2);
    sViewsWithIds.put(R.id.tv_symbol, 3);
    sViewsWithIds.put(R.id.tv_money, 4);
    sViewsWithIds.put(R.id.tv_coupon_title, 5);
    sViewsWithIds.put(R.id.tv_coupon_title1, 6);
    sViewsWithIds.put(R.id.tv_start_time, 7);
    sViewsWithIds.put(R.id.tv_end_time, 8);
    sViewsWithIds.put(R.id.shapeTv, 9);
    sViewsWithIds.put(R.id.iv_status_used, 10);
    sViewsWithIds.put(R.id.iv_status_expired, 11);
    sViewsWithIds.put(R.id.srl_bottom, 12);
    sViewsWithIds.put(R.id.tv_conetnt, 13);
    sViewsWithIds.put(R.id.iv_icon, 14);
  }
  // views
  @NonNull
  public final RelativeLayout mboundView0;

  public PchItemCouponCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the array size: slot 0 for the root plus the 14 ids in the static table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  public PchItemCouponCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing observable is tracked, which matches onFieldChange returning
    // false.
    super(bindingComponent, root, 0
        , (ImageView) bindings[14]
        , (ImageView) bindings[11]
        , (ImageView) bindings[10]
        , (ShapeTextView) bindings[9]
        , (ShapeRelativeLayout) bindings[12]
        , (ShapeRelativeLayout) bindings[2]
        , (QMUIRelativeLayout) bindings[1]
        , (TextView) bindings[13]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        );
    // The parent declares no field for the root, so it is kept here; its tag is cleared once the
    // lookup has used it.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so a later lookup by view can return it.
    setRootTag(root);
    // Replaces the all-ones initial flag value with 1 and schedules a first pass.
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
      // Any nonzero value, including the all-ones initial value, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports any variable id as set while storing nothing, since this class has no variable
    // fields.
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
        // There are no views to update, so clearing the flag is the whole pass; hasPendingBindings
        // then returns false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
