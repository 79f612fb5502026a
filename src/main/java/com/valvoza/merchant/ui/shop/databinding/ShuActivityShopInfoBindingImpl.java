/*
 * Binds the shop-info screen's views into one object that holds no variables or expressions. The
 * constructor that takes a view walks the tree with mapBindings into a 22-slot array. The array
 * constructor casts each slot to its widget type, hands them to the superclass, tags the root and
 * marks the binding dirty. The only binding state is mDirtyFlags: invalidateAll sets it and
 * schedules a pass, executeBindings clears it, and hasPendingBindings reads it, each under the
 * object's own lock.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.shop.R;
import com.yy.mobile.rollingtextview.RollingTextView;

public class ShuActivityShopInfoBindingImpl extends ShuActivityShopInfoBinding {

    /**
     * Null because no included layouts are bound here, so mapBindings builds no child bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the ids
     * fill slots 1 to 21, which is why 22 is passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.shop_icon, 2);
        sViewsWithIds.put(R.id.gl, 3);
        sViewsWithIds.put(R.id.shopNameTv, 4);
        sViewsWithIds.put(R.id.editeShopName, 5);
        sViewsWithIds.put(R.id.spread, 6);
        sViewsWithIds.put(R.id.ll_valvozaPoint, 7);
        sViewsWithIds.put(R.id.valvozaPoint, 8);
        sViewsWithIds.put(R.id.ll_couponCount, 9);
        sViewsWithIds.put(R.id.couponCount, 10);
        sViewsWithIds.put(R.id.typeSel, 11);
        sViewsWithIds.put(R.id.mainBusiness, 12);
        sViewsWithIds.put(R.id.right_arrow, 13);
        sViewsWithIds.put(R.id.shopVertify, 14);
        sViewsWithIds.put(R.id.shopWxVertify, 15);
        sViewsWithIds.put(R.id.timeLimitLayout, 16);
        sViewsWithIds.put(R.id.tv, 17);
        sViewsWithIds.put(R.id.timelimitTv, 18);
        sViewsWithIds.put(R.id.right_arrow_time, 19);
        sViewsWithIds.put(R.id.hasBuyService, 20);
        sViewsWithIds.put(R.id.hasBuyServiceArrow, 21);
    }

    public ShuActivityShopInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Worked example: R.id.couponCount is stored under 10, so that view lands in bindings[10]
        // and is passed on as a RollingTextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ShuActivityShopInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange never reporting a
        // change. A slot holding a different widget type than its cast fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RollingTextView) bindings[10]
            , (TextView) bindings[5]
            , (Guideline) bindings[3]
            , (ShapeRelativeLayout) bindings[20]
            , (ImageView) bindings[21]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[19]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[6]
            , (ShapeRelativeLayout) bindings[16]
            , (TextView) bindings[18]
            , (TitleBar) bindings[1]
            , (TextView) bindings[17]
            , (ShapeRelativeLayout) bindings[11]
            , (TextView) bindings[8]
            );
        // Clears the plain tag that mapBindings used to find this view in the tree.
        this.contentLayout.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns this
        // object.
        setRootTag(root);
        // Marks the binding dirty at once, so one bind pass runs and clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock orders this write with the read in hasPendingBindings and the reset in
        // executeBindings, so callers on different threads see one value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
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
        // No variables are declared, so any id returns true and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, clearing the flag is the whole pass; hasPendingBindings then
        // returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
