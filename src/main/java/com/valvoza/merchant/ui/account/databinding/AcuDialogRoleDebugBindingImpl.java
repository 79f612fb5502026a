/*
 * Concrete binding for the role debug layout, with the same id table, slot layout and dirty-flag
 * handling as the role dialog binding. mapBindings resolves the thirteen slots, and the
 * constructor casts them into the superclass fields while keeping the root as mboundView0.
 * invalidateAll then schedules a first rebind. No variables are stored and no fields are observed,
 * so executeBindings only resets the flag to zero.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuDialogRoleDebugBindingImpl extends AcuDialogRoleDebugBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  /**
   * Begins with every bit set. invalidateAll in the constructor sets it to 1, and executeBindings
   * drops it to 0.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout mboundView0;

  static {
      sIncludes = null;
      // Slot numbers must stay within 1 to 12: mapBindings is given an array of 13, and slot 0 is
      // the root.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.close, 1);
      sViewsWithIds.put(R.id.title, 2);
      sViewsWithIds.put(R.id.iamboss, 3);
      sViewsWithIds.put(R.id.gl2, 4);
      sViewsWithIds.put(R.id.head_boss, 5);
      sViewsWithIds.put(R.id.label_boss_1, 6);
      sViewsWithIds.put(R.id.label_boss_2, 7);
      sViewsWithIds.put(R.id.iamteacher, 8);
      sViewsWithIds.put(R.id.gl, 9);
      sViewsWithIds.put(R.id.head_teacher, 10);
      sViewsWithIds.put(R.id.label_teacher_1, 11);
      sViewsWithIds.put(R.id.label_teacher_2, 12);
  }

  public AcuDialogRoleDebugBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public AcuDialogRoleDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Each argument comes from its id's slot: R.id.head_boss maps to 5, so bindings[5] becomes
      // headBoss.
      super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[1]
      , (androidx.constraintlayout.widget.Guideline) bindings[9]
      , (androidx.constraintlayout.widget.Guideline) bindings[4]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.ImageView) bindings[10]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[11]
      , (android.widget.TextView) bindings[12]
      , (android.widget.TextView) bindings[2]
      );
    this.mboundView0 = (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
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
        // Any nonzero flag, including the initial -1, means a rebind is still owed.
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
    // No observable fields are tracked, so field changes never trigger a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
