/*
 * Concrete binding for the mock-account dialog layout with no data variables. The short
 * constructor collects the seven identified views and the LinearLayout root into an eight-slot
 * array with mapBindings. It then passes them to the parent in the parent's own argument order,
 * tags the root and marks the binding dirty. executeBindings only resets that flag, so text in the
 * EditText fields is never written by the binding.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.valvoza.merchant.core.R;

public class AppcMockAccountDialogBindingImpl extends AppcMockAccountDialogBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this order, from descTv in slot 1 to reset in slot 7, with slot 0
        // for the root.
        sViewsWithIds.put(R.id.descTv, 1);
        sViewsWithIds.put(R.id.tokenDesc, 2);
        sViewsWithIds.put(R.id.unionDesc, 3);
        sViewsWithIds.put(R.id.tokenTv, 4);
        sViewsWithIds.put(R.id.unionIdTv, 5);
        sViewsWithIds.put(R.id.submit, 6);
        sViewsWithIds.put(R.id.reset, 7);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout mboundView0;

    public AppcMockAccountDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Size 8 is the root slot plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public AppcMockAccountDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order differs from the slots: the parent wants reset before submit, so bindings[7] and
        // then bindings[6] are passed, and the EditTexts come from slots 4 and 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[7]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first pass so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole binding since no variable has its own flag.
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
        // No observable field exists, so changes never mark the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The only work a pass does; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
