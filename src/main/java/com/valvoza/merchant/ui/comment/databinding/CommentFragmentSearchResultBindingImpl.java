/*
 * Binds the comment search result layout by finding its views once. The SmartRefreshLayout and
 * RecyclerView are passed up to the parent class, and the root FrameLayout is kept here. Nothing
 * is bound to variables or observed fields, so the dirty flag only marks a pending rebind:
 * invalidateAll sets it and calls requestRebind, executeBindings clears it, and hasPendingBindings
 * tests it.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.merchant.ui.comment.R;

public class CommentFragmentSearchResultBindingImpl extends CommentFragmentSearchResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots start at 1 because slot 0 holds the root FrameLayout read in the constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, all bits dirty, until the constructor's invalidateAll narrows it to 1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.cmt_fragment_refresh_layout, 1);
        sViewsWithIds.put(R.id.cmt_fragment_search_rv, 2);
    }

    public CommentFragmentSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 is one more than the highest mapped slot, so the root plus the two id views
        // fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public CommentFragmentSearchResultBindingImpl(DataBindingComponent bindingComponent, View root,
                Object [] bindings) {
        super(bindingComponent, root, 0
            , (SmartRefreshLayout) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's tag so that setRootTag can then record this binding on the root view.
        this.mboundView0.setTag(null);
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
        // Returns true for every variable id and keeps nothing, so no variable changes these
        // views.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the pending mark, because there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
