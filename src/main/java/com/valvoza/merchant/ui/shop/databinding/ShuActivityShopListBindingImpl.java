/*
 * Fills the shop-list binding from a view tree and keeps only a dirty flag, since the layout has
 * no variables or expressions. mapBindings collects the root and seven views into an eight-slot
 * array. The array constructor casts them and passes them to ShuActivityShopListBinding.
 * invalidateAll then schedules a pass whose executeBindings only clears the flag.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public class ShuActivityShopListBindingImpl extends ShuActivityShopListBinding {

    /**
     * Null because this layout binds no included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for the views with ids. Slot 0 is the root, so seven ids plus the root give the
     * size 8 used below.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLayout, 1);
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.titleTv, 3);
        sViewsWithIds.put(R.id.srl, 4);
        sViewsWithIds.put(R.id.rv, 5);
        sViewsWithIds.put(R.id.onKeyCreateShopLayout, 6);
        sViewsWithIds.put(R.id.onKeyCreateShopLayoutTv, 7);
    }

    public ShuActivityShopListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Worked example: R.id.srl is stored under 4, so the SmartRefreshLayout lands in
        // bindings[4] and becomes the srl field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ShuActivityShopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: bindings[0] becomes contentLayout, then slots
        // 6, 7, 5, 4, 2, 3 and 1 fill the remaining fields as declared.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ShapeRelativeLayout) bindings[6]
            , (ShapeTextView) bindings[7]
            , (RecyclerView) bindings[5]
            , (SmartRefreshLayout) bindings[4]
            , (TitleBar) bindings[2]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[1]
            );
        // contentLayout is the root slot, so this clears the root view's plain tag left from the
        // lookup.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Starts with one pending pass so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock so the flag stays consistent with hasPendingBindings and
                // executeBindings.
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
        // No variables exist; every id returns true without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole pass, since there is nothing to set on the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
