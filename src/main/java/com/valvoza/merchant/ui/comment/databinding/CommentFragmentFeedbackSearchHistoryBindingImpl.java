/*
 * Binds the feedback search history layout by finding its views once. The clear-history TextView
 * and the FlowLayout are handed to the parent class, and the root LinearLayout is kept here. No
 * variables or observable fields are bound, so the dirty flag only tracks whether a rebind is
 * pending: invalidateAll sets it and requests one, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.merchant.ui.comment.R;

public class CommentFragmentFeedbackSearchHistoryBindingImpl extends CommentFragmentFeedbackSearchHistoryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots start at 1 because the
     * constructor reads the root from slot 0.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit dirty, until the constructor's invalidateAll narrows it to 1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.cmt_clear_search_history, 1);
        sViewsWithIds.put(R.id.cmt_search_history_flowlayout, 2);
    }

    public CommentFragmentFeedbackSearchHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size: one more than the highest slot in sViewsWithIds, which is 2 +
        // 1. It must rise if an id is added there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public CommentFragmentFeedbackSearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
                Object [] bindings) {
        // The 0 means no observable local fields are registered, which matches onFieldChange
        // returning false for every call.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (FlowLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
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
        // Returns true for every variable id and stores nothing, so setting a variable never
        // changes these views.
        return true;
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
