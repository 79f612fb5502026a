/*
 * Concrete binding for pay_activity_payment: mapBindings walks the view tree and fills a 19-slot
 * array, putting the tagged root in slot 0 and each view whose id is listed in sViewsWithIds into
 * its mapped slot, and the second constructor casts those slots into the parent's fields. After
 * tagging the root it marks itself dirty; since the layout has no variables or expressions,
 * executeBindings only clears the flag.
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

import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.runtextview.NumberRunningTextView;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.payment.center.R;

public class PayActivityPaymentBindingImpl extends PayActivityPaymentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values are slot numbers, which the constructor indexes, not resource ids.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.ll_payment, 3);
        sViewsWithIds.put(R.id.rl_myself_account, 4);
        sViewsWithIds.put(R.id.rl_head, 5);
        sViewsWithIds.put(R.id.tv_myself_account_detail, 6);
        sViewsWithIds.put(R.id.tv_own_total_revenue, 7);
        sViewsWithIds.put(R.id.tv_own_today_revenue, 8);
        sViewsWithIds.put(R.id.rl_knowledge_assistant, 9);
        sViewsWithIds.put(R.id.tv_nowledge_account_detail, 10);
        sViewsWithIds.put(R.id.ll_avail, 11);
        sViewsWithIds.put(R.id.tv_enterprise_usable_amount, 12);
        sViewsWithIds.put(R.id.shapeTv, 13);
        sViewsWithIds.put(R.id.tv_enterprise_total_revenue, 14);
        sViewsWithIds.put(R.id.ll_for_the_account, 15);
        sViewsWithIds.put(R.id.tv_enterprise_wait_settlement_amount, 16);
        sViewsWithIds.put(R.id.ll_freeze_money, 17);
        sViewsWithIds.put(R.id.tv_enterprise_wait_freeze_amount, 18);
    }

    public PayActivityPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the root plus the 18 ids above; a newly mapped view needs its own entry and a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public PayActivityPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slots are taken out of sequence:
        // llAvail comes from slot 11 because R.id.ll_avail maps to 11, and tvOwnTotalRevenue from
        // slot 7.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[3]
            , (SmartRefreshLayout) bindings[2]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[9]
            , (QMUIFrameLayout) bindings[4]
            , (ShapeTextView) bindings[13]
            , (TitleBar) bindings[1]
            , (TextView) bindings[14]
            , (NumberRunningTextView) bindings[12]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        // Drops the layout tag from the root; setRootTag then records this binding there for later
        // lookups.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for the whole layout; requestRebind schedules the pass that reaches
                // executeBindings.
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
        // No variables are handled; the call reports success for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does here, after which hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
