/*
 * Maps the search-history layout into a three-slot array: the root LinearLayout at slot 0, the
 * TextView at 1 and the FlowLayout at 2. Unlike the other bindings in this package, its root is
 * not a base-class field, so this class holds it in mboundView0. As elsewhere, mDirtyFlags is the
 * sole state, set to 1 by invalidateAll and cleared by executeBindings.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OrdFragmentOrderSearchHistoryBindingImpl extends OrdFragmentOrderSearchHistoryBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cmt_clear_search_history, 1);
        sViewsWithIds.put(R.id.cmt_search_history_flowlayout, 2);
    }
    /**
     * Keeps the root from slot 0, since the base constructor has no parameter for it.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public OrdFragmentOrderSearchHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 is one past the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public OrdFragmentOrderSearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.valvoza.base.ui.widget.FlowLayout) bindings[2]
            );
        // Set after super, which Java requires to come first, and before its mapping tag is
        // cleared on the next line.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A rebind is then pending; executeBindings clears the flag without changing any view.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
