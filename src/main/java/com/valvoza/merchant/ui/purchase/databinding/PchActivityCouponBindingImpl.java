/*
 * Resolves the coupon layout's views into a four-slot array through mapBindings and sViewsWithIds,
 * casts them to the parent's types and tracks pending rebinds. The only state is a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero. No variable or observed field feeds the views.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.purchase.R;

public class PchActivityCouponBindingImpl extends PchActivityCouponBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so a pending rebind is reported from the moment the object
     * exists.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.userTabLayout, 2);
        sViewsWithIds.put(R.id.userViewPager, 3);
    }

    public PchActivityCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PchActivityCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the slot order 1, 2, 3 matches the constructor's parameter order; a mismatch with
        // sViewsWithIds would cast a view to the wrong type and throw ClassCastException.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (TitleBar) bindings[1], (SlidingTabLayout) bindings[2], (ViewPager) bindings[3]);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind.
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
            // True from construction until executeBindings resets the flag to 0; a later
            // invalidateAll makes it true again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the id and value and returns true for every call.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any observed field, consistent with the local field count of 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the same lock as invalidateAll keeps the two writes from
            // interleaving.
            mDirtyFlags = 0;
        }
    }
}
