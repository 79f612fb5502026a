/*
 * Builds the concrete binding for the appc_dialog_common layout. One mapBindings pass fills seven
 * slots: slot 0 is the root ShapeRelativeLayout, kept in rootLayout, and slots 1 to 6 are the
 * views listed in sViewsWithIds. The second constructor then passes those slots to the parent.
 * With no variables or observed fields, binding state is one dirty bit: set on construction and by
 * invalidateAll, cleared by executeBindings, and read by hasPendingBindings, all under the
 * instance lock.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.R;

public class AppcDialogCommonBindingImpl extends AppcDialogCommonBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids get slots 1 to 6 in this order. The constructor's bindings indexes depend on these
     * numbers.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.line1, 3);
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.line2, 5);
        sViewsWithIds.put(R.id.confirm, 6);
    }
    // pending binding flags; everything starts dirty
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout rootLayout;

    public AppcDialogCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: six mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AppcDialogCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's parameter order: cancel 4, confirm 6, content 2, line1 3,
        // line2 5, title 1.
        super(bindingComponent, root, 0
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[4]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[0];
        // Clears the root's layout tag so the view no longer carries it. The next line records
        // this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag stands for the whole layout, so any nonzero value means a pending pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared here. The method returns true for any id while ignoring the
        // value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed field can change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the pending flag; there are no bound expressions to apply.
            mDirtyFlags = 0;
        }
    }
}
