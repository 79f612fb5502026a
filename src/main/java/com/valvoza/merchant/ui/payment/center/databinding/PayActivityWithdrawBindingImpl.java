/*
 * Builds the withdraw screen binding from an inflated view tree. mapBindings fills a thirteen-slot
 * array with the root and twelve views found by id, and the second constructor casts each slot
 * into the base class's parameter order. No variables or expressions are bound, so executeBindings
 * only clears the dirty flag that invalidateAll set when it queued the rebind.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.payment.center.R;

public class PayActivityWithdrawBindingImpl extends PayActivityWithdrawBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, so the binding counts as pending from the moment it exists.
     */
    public long mDirtyFlags = -1L;

    static {
        // Twelve ids take slots 1 to 12 and slot 0 is the root, which is why mapBindings below is
        // asked for 13 slots.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.rl_content, 3);
        sViewsWithIds.put(R.id.ll_head, 4);
        sViewsWithIds.put(R.id.tv_wxName, 5);
        sViewsWithIds.put(R.id.nameInput, 6);
        sViewsWithIds.put(R.id.tv_icon, 7);
        sViewsWithIds.put(R.id.fixEdit, 8);
        sViewsWithIds.put(R.id.tv_can_mention_money, 9);
        sViewsWithIds.put(R.id.tv_all_money, 10);
        sViewsWithIds.put(R.id.srl_btn, 11);
        sViewsWithIds.put(R.id.tv_record, 12);
    }

    public PayActivityWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public PayActivityWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's order, not slot order. fixEdit comes from slot 8 but
        // nameInput from slot 6, and tvAllMoney from slot 10 comes before tvCanMentionMoney from
        // slot 9.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ClearableEditText) bindings[8]
            , (LinearLayout) bindings[4]
            , (ClearableEditText) bindings[6]
            , (SmartRefreshLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (ShapeRelativeLayout) bindings[11]
            , (TitleBar) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            );
        this.contentLayout.setTag(null);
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
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
        // flag set on another thread is seen here.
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
