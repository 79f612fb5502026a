/*
 * Concrete binding for the role dialog layout. A static table assigns each of twelve view ids a
 * slot from 1 to 12. mapBindings fills a thirteen-slot array by walking the tree, and the
 * constructor casts each slot into the superclass parameter it belongs to. A dirty flag guarded by
 * this object drives hasPendingBindings. No variables are stored, so executeBindings only clears
 * the flag.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuDialogRoleBindingImpl extends AcuDialogRoleBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  /**
   * Root ShapeRelativeLayout from slot 0; only this subclass holds a reference to it.
   */
  @NonNull
  public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout mboundView0;

  static {
      sIncludes = null;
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

  public AcuDialogRoleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public AcuDialogRoleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are picked by id, not by position. R.id.gl maps to 9 and R.id.gl2 to 4, so
      // bindings[9] becomes gl and bindings[4] becomes gl2, even though gl is passed first.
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
    // Clears the plain tag on the root once its views are mapped.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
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
    // Reports success for any id while storing nothing.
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
