/*
 * Builds the search-screen binding by mapping the layout's id-carrying views into an array and
 * passing each slot to the base constructor. The layout declares no binding variables or observed
 * fields, so the dirty flag is the only state. Construction marks it pending, requestRebind
 * schedules executeBindings, and executeBindings clears the flag without touching any view.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OrdActivitySearchBindingImpl extends OrdActivitySearchBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 1);
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.srl_search, 3);
        sViewsWithIds.put(R.id.tv_search_type, 4);
        sViewsWithIds.put(R.id.iv_search, 5);
        sViewsWithIds.put(R.id.iv_line, 6);
        sViewsWithIds.put(R.id.et_edit, 7);
        sViewsWithIds.put(R.id.ll_history, 8);
        sViewsWithIds.put(R.id.rl_history, 9);
        sViewsWithIds.put(R.id.clean_history_label, 10);
        sViewsWithIds.put(R.id.fl_keyword, 11);
        sViewsWithIds.put(R.id.rl_search_result, 12);
        sViewsWithIds.put(R.id.refreshLayout, 13);
        sViewsWithIds.put(R.id.mRecycleView, 14);
    }

    public OrdActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 15 is one more than the highest slot, 14, so every id above fits;
        // adding a view id with a new slot means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public OrdActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its view type and passed in base-constructor order; for example,
        // R.id.et_edit is entered at slot 7, so bindings[7] becomes etEdit, while slot 0, the
        // root, becomes contentLayout. Zero local fields are passed since nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.EditText) bindings[7]
            , (com.valvoza.base.ui.widget.FlowLayout) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the marker tag the root carried for mapping, then stores this binding on the root
        // so it can be looked up from the view later.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Ends construction with mDirtyFlags at 1, replacing the all-ones initial value, so
        // hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags in this class happens under the same lock on this
        // instance.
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

    /**
     * No observable fields are registered, so a change callback never asks for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag; with no variables there is no view to update, so a pending
            // rebind ends here.
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
