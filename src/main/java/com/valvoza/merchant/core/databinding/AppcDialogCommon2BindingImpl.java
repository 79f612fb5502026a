/*
 * Builds the concrete binding for the appc_dialog_common_2 layout. mapBindings fills a five-slot
 * array: slot 0 is the root FrameLayout, kept in rootLayout, and slots 1 to 4 are the views listed
 * in sViewsWithIds. The second constructor hands those slots to the parent in parameter order. The
 * layout has no variables, so the pending-binding state is a single bit that invalidateAll sets
 * and executeBindings clears, both under the instance lock.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.R;

public class AppcDialogCommon2BindingImpl extends AppcDialogCommon2Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleTv, 1);
        sViewsWithIds.put(R.id.contentTv, 2);
        sViewsWithIds.put(R.id.spread, 3);
        sViewsWithIds.put(R.id.close, 4);
    }
    // pending binding flags; everything starts dirty
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public AppcDialogCommon2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root at slot 0 plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AppcDialogCommon2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects close, contentTv, spread, titleTv, so slots are read as 4, 2, 3, 1
        // rather than in order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Removes the layout tag from the root. setRootTag then stores this binding on that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single pending flag, replacing the all-ones initial value, before a
                // rebind is requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag set by construction or invalidateAll has not yet been cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables. Every id is reported as handled and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because no observable fields exist.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view is updated.
            mDirtyFlags = 0;
        }
    }
}
