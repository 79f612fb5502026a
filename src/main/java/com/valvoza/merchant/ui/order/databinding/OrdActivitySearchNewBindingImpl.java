/*
 * Wires the ord_activity_search_new views into the base binding through a three-slot array: slot 0
 * is the root, slot 1 the search bar and slot 2 the FrameLayout. No variables or observed fields
 * exist, so binding work reduces to setting and clearing mDirtyFlags.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OrdActivitySearchNewBindingImpl extends OrdActivitySearchNewBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cmt_search_bar, 1);
        sViewsWithIds.put(R.id.cmt_fragment_container_layout, 2);
    }

    public OrdActivitySearchNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 covers slots 0 to 2; a new mapped id would need both an entry above and a larger
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public OrdActivitySearchNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The FrameLayout at slot 2 is passed first because the base constructor takes views in
        // its own order, not by slot.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.valvoza.merchant.core.ui.search.SearchBar) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Removes the mapping tag from the root, then records this binding on it.
        this.cmtSearchContentLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1, so a rebind is pending once construction ends.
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
        // Clearing to zero makes hasPendingBindings return false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
