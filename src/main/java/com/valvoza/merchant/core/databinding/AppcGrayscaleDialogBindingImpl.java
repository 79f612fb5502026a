/*
 * Concrete binding for the grayscale dialog layout with no data variables. The short constructor
 * maps the ScrollView root and the one identified group list into a two-slot array. It then passes
 * the list to the parent, clears the tag of the slot 0 view, tags the root and requests a first
 * rebind. That rebind only clears the dirty flag, since nothing is computed from data.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.valvoza.merchant.core.R;

public class AppcGrayscaleDialogBindingImpl extends AppcGrayscaleDialogBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // groupListView takes slot 1; slot 0 is the ScrollView root.
        sViewsWithIds.put(R.id.groupListView, 1);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.ScrollView mboundView0;

    public AppcGrayscaleDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Size 2 means root plus one mapped id; a new id needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public AppcGrayscaleDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView) bindings[1]
            );
        // Slot 0 holds the root, so the cast must match the layout's top-level ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so a pass is scheduled before first use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is the only state tracked.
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
        // Returning false means no registered field can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the pending state that hasPendingBindings checks.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
