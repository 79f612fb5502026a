/*
 * Builds the concrete binding for the share dialog. mapBindings walks the root view once and fills
 * a six-slot array: slot 0 is the root RelativeLayout and slots 1 to 5 are the views listed in
 * sViewsWithIds. The second constructor passes those slots to the parent's fields. The layout
 * declares no variables or observed fields, so the rebind cycle tracks a single dirty bit.
 * invalidateAll sets it and schedules a rebind, hasPendingBindings reports it, and executeBindings
 * clears it without touching any view.
 */
package com.valvoza.merchant.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.client.R;

public class MerchantShopShareDialogBindingImpl extends MerchantShopShareDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.shareLayout, 2);
        sViewsWithIds.put(R.id.share_wx, 3);
        sViewsWithIds.put(R.id.share_circle, 4);
        sViewsWithIds.put(R.id.share_link, 5);
    }
    // pending binding flags; everything starts dirty
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public MerchantShopShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length: the root at slot 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public MerchantShopShareDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example,
        // shareCircle comes from slot 4 and shareLayout from slot 2. The local field count is 0
        // because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[5]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root that identified its layout. setRootTag then records this
        // binding on the root view so it can be found again from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag in use. It replaces the all-ones starting value, so any
                // nonzero value means one pending pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables. The method returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever schedules a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the pending flag. There are no expressions to evaluate, so the views
            // keep their inflated state.
            mDirtyFlags = 0;
        }
    }
}
