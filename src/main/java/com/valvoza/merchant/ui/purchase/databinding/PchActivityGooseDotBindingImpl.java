/*
 * Locates the goose-dot layout's views with mapBindings and sViewsWithIds, casts the four slots to
 * the parent's types and tracks pending rebinds. A single dirty flag links the methods:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * tests it. Since setVariable and onFieldChange ignore their input, nothing else changes the flag.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.purchase.R;

public class PchActivityGooseDotBindingImpl extends PchActivityGooseDotBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * -1 sets every bit, so a rebind counts as pending before the constructor even finishes.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.mRecycleView, 3);
    }

    public PchActivityGooseDotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PchActivityGooseDotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 2 and 1 feed the RecyclerView, refresh layout and title bar parameters. If they
        // stop matching sViewsWithIds, the casts fail with ClassCastException.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (RecyclerView) bindings[3], (SmartRefreshLayout) bindings[2], (TitleBar) bindings[1]);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until executeBindings runs, then false until
            // invalidateAll is called again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is dropped and true is returned for any id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, matching the local field count of 0 given to the parent.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view property is written.
            mDirtyFlags = 0;
        }
    }
}
