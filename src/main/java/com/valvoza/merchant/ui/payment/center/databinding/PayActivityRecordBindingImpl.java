/*
 * Binds the record screen's views without any variables. mapBindings collects the root and two
 * views found by id into an array, and the constructor passes them to the base class by slot. A
 * dirty-flag word tracks whether a rebind is queued: invalidateAll sets it and schedules a rebind,
 * and executeBindings, run from that schedule, only clears it, since no expressions are bound.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.DropDownMenu;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.payment.center.R;

public class PayActivityRecordBindingImpl extends PayActivityRecordBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so bindings read as pending until the first executeBindings
     * clears them.
     */
    public long mDirtyFlags = -1L;

    static {
        // Each id maps to its slot in the bindings array, and slot 0 is kept for the root, which
        // is why mapBindings below is asked for 3 slots.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.mDropDownMenu, 2);
    }

    public PayActivityRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public PayActivityRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (DropDownMenu) bindings[2]
            , (TitleBar) bindings[1]
            );
        this.contentLayout.setTag(null);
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
