/*
 * Concrete binding for the purchase order list layout. Three ids map to slots 1 to 3, and
 * mapBindings fills a 4-slot array with the root in slot 0. The constructor hands those slots to
 * the parent in its parameter order, tags the root and requests a first rebind. With no variables
 * or observed fields, executeBindings only clears the dirty flag.
 */
package com.valvoza.merchant.ui.order.databinding;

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
import com.valvoza.merchant.ui.order.R;

public class OrdActivityPurchaseOrderBindingImpl extends OrdActivityPurchaseOrderBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers for the views with ids. Slot 0 is the root, so three ids need four slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.mRecycleView, 3);
    }

    /**
     * All bits set at first, so hasPendingBindings is true before invalidateAll narrows the flags
     * to 0x1.
     */
    public long mDirtyFlags = -1L;

    public OrdActivityPurchaseOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 must be one more than the highest slot, 3. mapBindings places each view found
        // by id in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public OrdActivityPurchaseOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent parameter order. For example, mRecycleView is slot 3 but the
        // second argument, and refreshLayout is slot 2 but the third.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[3]
            , (SmartRefreshLayout) bindings[2]
            , (TitleBar) bindings[1]
            );
        // Clears the inflation tag on the root. setRootTag then stores this binding on the root
        // view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Schedules one executeBindings pass through requestRebind.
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
            // Any non-zero flag means a rebind is pending. Only executeBindings sets the flags
            // back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no change ever
        // marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the dirty flag and writes nothing to the views.
            mDirtyFlags = 0;
        }
    }
}
