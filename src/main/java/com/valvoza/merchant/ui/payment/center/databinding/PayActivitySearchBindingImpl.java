/*
 * Fills the search screen binding from its inflated view tree. The first constructor runs
 * mapBindings to gather the root and seven views found by id into an eight-slot array, and the
 * second casts each slot into the base constructor's parameter order. The layout binds no
 * variables or expressions, so the dirty-flag word only records whether a rebind is queued:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.merchant.core.ui.search.SearchBar;
import com.valvoza.merchant.ui.payment.center.R;

public class PayActivitySearchBindingImpl extends PayActivitySearchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        // Slot numbers here decide the casts below. For example, clean_history_label at 3 becomes
        // bindings[3], the first TextView argument, so changing one without the other breaks the
        // cast.
        sViewsWithIds.put(R.id.searchBar, 1);
        sViewsWithIds.put(R.id.rl_history, 2);
        sViewsWithIds.put(R.id.clean_history_label, 3);
        sViewsWithIds.put(R.id.fl_keyword, 4);
        sViewsWithIds.put(R.id.rl_search_result, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.mRecycleView, 7);
    }

    public PayActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public PayActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (FlowLayout) bindings[4]
            , (RecyclerView) bindings[7]
            , (SmartRefreshLayout) bindings[6]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[5]
            , (SearchBar) bindings[1]
            );
        // Clears the root's tag, which mapBindings has already read, before setRootTag attaches
        // this binding to the root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of running it now, so hasPendingBindings reports true
        // until that run happens.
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
