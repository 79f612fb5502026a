/*
 * Builds the order-record binding from an eleven-slot array: slot 0 holds the root, and slots 1 to
 * 10 hold the views whose ids are entered in the static block. Each slot is cast and handed to the
 * base constructor in its parameter order. No variables are bound, so mDirtyFlags is pending after
 * construction, clear after executeBindings, and pending again only after invalidateAll.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OrdItemOrderRecordBindingImpl extends OrdItemOrderRecordBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Keyed by view id; each value is the slot index in the array that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_head, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.tv_status, 3);
        sViewsWithIds.put(R.id.ll_order, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.tv_orderPrice, 6);
        sViewsWithIds.put(R.id.fh, 7);
        sViewsWithIds.put(R.id.ddje, 8);
        sViewsWithIds.put(R.id.srl_status, 9);
        // Slot 10 is the highest, which sets the array size used below.
        sViewsWithIds.put(R.id.tv_jump, 10);
    }

    public OrdItemOrderRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 is the highest slot, 10, plus one for a zero-based array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public OrdItemOrderRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base parameters, so slots appear out of sequence: ddje takes slot 8
        // and fh slot 7, while the root at slot 0 goes in the srl position.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.qmuiteam.qmui.layout.QMUIRelativeLayout) bindings[0]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's mapping tag, then attaches this binding to the root.
        this.srl.setTag(null);
        setRootTag(root);
        // After this call mDirtyFlags is 1 and a rebind is requested.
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

    /**
     * Returning false means no observed change ever marks this binding dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Reset to 0 under the lock, so hasPendingBindings, which reads under the same lock, sees
        // the cleared value.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
