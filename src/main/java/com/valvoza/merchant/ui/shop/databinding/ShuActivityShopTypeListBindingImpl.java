/*
 * Fills the shop-type list binding from a view tree and keeps only a dirty flag. mapBindings
 * gathers the root and six views into seven slots. The six id'd views go to the superclass, while
 * the root, which has no field there, is kept in mboundView0. invalidateAll then schedules a pass
 * whose executeBindings only clears the flag.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public class ShuActivityShopTypeListBindingImpl extends ShuActivityShopTypeListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The six ids take slots 1 to 6, leaving slot 0 for the root, hence the size 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.tv_shop_type_title, 3);
        sViewsWithIds.put(R.id.rv, 4);
        sViewsWithIds.put(R.id.submit, 5);
        sViewsWithIds.put(R.id.next, 6);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public ShuActivityShopTypeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Worked example: R.id.submit is stored under 5, so that view lands in bindings[5] and
        // becomes the submit field as a TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ShuActivityShopTypeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contentLayout comes from slot 2 by its id, not from the root slot.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (ShapeTextView) bindings[6]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[5]
            , (TitleBar) bindings[1]
            , (TextView) bindings[3]
            );
        // The root sits in slot 0 with no superclass field, so this class keeps it itself.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag left from the lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Under the lock so the flag stays consistent with hasPendingBindings and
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
        // No variables; every id returns true and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observed, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Resetting the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
