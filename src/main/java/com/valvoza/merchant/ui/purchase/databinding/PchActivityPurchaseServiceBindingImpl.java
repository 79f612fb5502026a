/*
 * Concrete binding for the purchase service layout. It maps twelve id-tagged views plus the
 * untagged root into a 13-slot array in one walk and passes them to the parent constructor. No
 * variables or observed fields are declared, so the dirty mask only records that a pass was
 * requested, and executeBindings just clears it.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kunminx.linkage.LinkageRecyclerView;
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public class PchActivityPurchaseServiceBindingImpl extends PchActivityPurchaseServiceBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;@Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so mapBindings receives a null include table.
    sIncludes = null;
    // Ids map to slots 1 to 12; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.topInfoLayout, 2);
    sViewsWithIds.put(R.id.shopName, 3);
    sViewsWithIds.put(R.id.versionName, 4);
    sViewsWithIds.put(R.id.limitTime, 5);
    sViewsWithIds.put(R.id.coordinatorLayout, 6);
    sViewsWithIds.put(R.id.mAppbarLayout, 7);
    sViewsWithIds.put(R.id.collapsing_toolbar_layout, 8);
    sViewsWithIds.put(R.id.versionDetail, 9);
    sViewsWithIds.put(R.id.checkDetalTv, 10);
    sViewsWithIds.put(R.id.versionRv, 11);
    sViewsWithIds.put(R.id.serviceRv, 12);
  }
  // views
  @NonNull
  public final LinearLayout mboundView0;

  public PchActivityPurchaseServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: the root plus the twelve views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public PchActivityPurchaseServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: nothing in this layout is observed, which matches onFieldChange returning
    // false.
    super(bindingComponent, root, 0
        , (TextView) bindings[10]
        , (CollapsingToolbarLayout) bindings[8]
        , (CoordinatorLayout) bindings[6]
        , (TextView) bindings[5]
        , (AppBarLayout) bindings[7]
        , (LinkageRecyclerView) bindings[12]
        , (TextView) bindings[3]
        , (TitleBar) bindings[1]
        , (QMUIPriorityLinearLayout) bindings[2]
        , (LinearLayout) bindings[9]
        , (ShapeTextView) bindings[4]
        , (RecyclerView) bindings[11]
        );
    this.mboundView0 =  (LinearLayout) bindings[0];
    // Clears the binding tag read from the root before setRootTag ties this binding to the root
    // view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR, so the single invalidation bit replaces the all-ones starting
        // value.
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
    // No variable ids are handled; nothing is stored, and true is returned for every id.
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
      // There are no bound expressions, so a pass only resets the mask.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
