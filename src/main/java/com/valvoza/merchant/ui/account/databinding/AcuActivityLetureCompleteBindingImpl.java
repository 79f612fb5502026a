/*
 * Wires the root, submit view and time label of the acu_activity_leture_complete layout into the
 * parent binding's fields. It keeps one dirty bit and has no values to bind. mapBindings fills a
 * three-slot array from the id table, and the constructor casts the slots. invalidateAll,
 * hasPendingBindings and executeBindings set, read and clear that bit under the object's lock.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuActivityLetureCompleteBindingImpl extends AcuActivityLetureCompleteBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 plus the root in slot 0 give the array size of 3.
        sViewsWithIds.put(R.id.login_submit_new, 1);
        sViewsWithIds.put(R.id.timeLabel, 2);
    }

    public AcuActivityLetureCompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AcuActivityLetureCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order: the root LinearLayout, then the
        // ShapeTextView, then the TextView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Frees the root view's tag before setRootTag stores this binding there.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Queues the first bind pass, which has nothing to write.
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
        // Every id returns true, but the value is dropped because no view reads a variable.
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
            // Clearing the bit is all a pass does here, so hasPendingBindings returns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
