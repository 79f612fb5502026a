/*
 * Concrete binding for the purchase order detail layout. Twenty ids map to slots 1 to 20, and
 * mapBindings fills a 21-slot array with the root in slot 0. The constructor casts each slot to
 * its view type in the parent's parameter order, then tags the root and schedules a rebind. No
 * variable or observable field is bound, so executeBindings only resets mDirtyFlags and leaves the
 * views untouched.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.order.R;

public class OrdActivityPurchaseOrderDetailBindingImpl extends OrdActivityPurchaseOrderDetailBinding  {

    /**
     * Null because the layout uses no include tags that carry their own bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot per view id in layout order. Slot 0 stays for the root, so the highest slot, 20,
        // requires an array of 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.iv_status, 4);
        sViewsWithIds.put(R.id.tv_status, 5);
        sViewsWithIds.put(R.id.tv_remake, 6);
        sViewsWithIds.put(R.id.tv_order_title, 7);
        sViewsWithIds.put(R.id.ll_order_list, 8);
        sViewsWithIds.put(R.id.ll_coupon_info, 9);
        sViewsWithIds.put(R.id.tv_label, 10);
        sViewsWithIds.put(R.id.tv_label2, 11);
        sViewsWithIds.put(R.id.tv_price_total, 12);
        sViewsWithIds.put(R.id.cl_order_info, 13);
        sViewsWithIds.put(R.id.tv_id, 14);
        sViewsWithIds.put(R.id.tv_order_id, 15);
        sViewsWithIds.put(R.id.shapeTv, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.cl_pay, 18);
        sViewsWithIds.put(R.id.tv_pay, 19);
        sViewsWithIds.put(R.id.tv_cancel_order, 20);
    }

    /**
     * Begins with every bit set, so a pending rebind is reported before invalidateAll sets the
     * flags to 0x1.
     */
    public long mDirtyFlags = -1L;

    public OrdActivityPurchaseOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills each slot listed in sViewsWithIds. The
        // 21 must exceed the largest slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public OrdActivityPurchaseOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. For example, R.id.cl_order_info is slot 13 and
        // goes first as clOrderInfo, while R.id.tv_cancel_order is slot 20 and is cast to
        // ShapeTextView as the eleventh argument.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[18]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[8]
            , (SmartRefreshLayout) bindings[2]
            , (ShapeTextView) bindings[16]
            , (TitleBar) bindings[1]
            , (ShapeTextView) bindings[20]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[15]
            , (TextView) bindings[7]
            , (ShapeTextView) bindings[19]
            , (TextView) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[17]
            );
        // Removes the tag left on the root by inflation. setRootTag then attaches this binding to
        // the root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for one executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Done under the same lock that hasPendingBindings and executeBindings use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending. This stays true until executeBindings resets
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the value is dropped and true is reported for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing can trigger a rebind from here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass. No view property is set by this binding.
            mDirtyFlags = 0;
        }
    }
}
