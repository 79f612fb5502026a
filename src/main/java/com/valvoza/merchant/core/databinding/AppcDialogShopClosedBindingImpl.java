/*
 * Concrete binding for the shop-closed dialog layout with no data variables. The short constructor
 * gathers the five identified views plus the ShapeRelativeLayout root into a six-slot array via
 * mapBindings and the static id table. It then hands the views to the abstract parent, tags the
 * root and marks itself dirty. executeBindings has nothing to evaluate and only resets the dirty
 * flag, which hasPendingBindings reads under the same lock.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.valvoza.merchant.core.R;

public class AppcDialogShopClosedBindingImpl extends AppcDialogShopClosedBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 follow this insertion order, and slot 0 is left for the root
        // ShapeRelativeLayout.
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.btn_go_webshop, 4);
        sViewsWithIds.put(R.id.btn_switch_shop, 5);
    }
    // views
    @androidx.annotation.NonNull
    public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout mboundView0;

    public AppcDialogShopClosedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Size 6 is the root slot plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public AppcDialogShopClosedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes its views alphabetically by field name while slots follow
        // the id table, so bindings[4], btn_go_webshop, is passed first and bindings[2], tv_title,
        // last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first rebind so pending bindings are known right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for the whole binding because no variable has its own flag.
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
        // Nothing observable is registered, so field changes are ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole pass; no view is changed here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
