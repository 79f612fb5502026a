/*
 * Concrete version item binding that finds three views by id and reuses the root as the parent's
 * contentLayout field. mapBindings fills a four-slot array with the root in slot 0, and the
 * constructor hands all four slots to the parent. Like the other bindings it only tracks
 * mDirtyFlags under the object's lock: invalidation sets it and schedules a rebind, and executing
 * the bindings clears it.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public class PchItemPurchaseVersionBindingImpl extends PchItemPurchaseVersionBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Root is not listed; mapBindings always puts it in slot 0, so the ids start at 1.
    sViewsWithIds.put(R.id.name, 1);
    sViewsWithIds.put(R.id.money, 2);
    sViewsWithIds.put(R.id.commit, 3);
  }

  public PchItemPurchaseVersionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus name, money and commit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public PchItemPurchaseVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[0] is the root and becomes contentLayout, so this class keeps no separate root
    // field.
    super(bindingComponent, root, 0
        , (ShapeTextView) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // Clears the root's tag through the parent field, since contentLayout and the root are the
    // same view.
    this.contentLayout.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial flag with 1 and requests the first pass.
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
      // Nonzero, including the initial value, means a pass is due.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id while storing nothing.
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
        // Nothing is bound to the views, so the pass only resets the flag.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
