/*
 * Concrete binding for the shipment layout. A static table gives each view with an id a slot from
 * 1 to 18. The constructor has mapBindings fill a 19-slot array, with slot 0 holding the root, and
 * then passes the slots to the abstract parent in its parameter order. Afterwards it tags the root
 * and schedules a first rebind. The binding has no variables or observed fields, so a rebind only
 * clears mDirtyFlags and writes nothing to any view.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.order.R;

public class OrdActivityOrderShipmentBindingImpl extends OrdActivityOrderShipmentBinding  {

    /**
     * Null because the layout pulls in no other binding layouts through include tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the binding array. Slot 0 is left for the root, which
        // is why mapBindings is asked for 18 + 1 = 19 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tv_consignee_name, 2);
        sViewsWithIds.put(R.id.tv_consignee_phone, 3);
        sViewsWithIds.put(R.id.tv_consignee_address, 4);
        sViewsWithIds.put(R.id.tv_consignee_remarks, 5);
        sViewsWithIds.put(R.id.rl_commodity_info, 6);
        sViewsWithIds.put(R.id.rl_img, 7);
        sViewsWithIds.put(R.id.iv_buger_pic, 8);
        sViewsWithIds.put(R.id.srl_resource, 9);
        sViewsWithIds.put(R.id.tv_resource_type_name, 10);
        sViewsWithIds.put(R.id.tv_price, 11);
        sViewsWithIds.put(R.id.tv_content, 12);
        sViewsWithIds.put(R.id.tv_count, 13);
        sViewsWithIds.put(R.id.rl_choose_logistics, 14);
        sViewsWithIds.put(R.id.tv_express, 15);
        sViewsWithIds.put(R.id.edittext, 16);
        sViewsWithIds.put(R.id.srl_btn, 17);
        sViewsWithIds.put(R.id.tv_sendOrAlter, 18);
    }

    /**
     * Starts with every bit set, so the binding reads as pending from construction. invalidateAll
     * then narrows the flags to bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public OrdActivityOrderShipmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and stores each view whose id appears in
        // sViewsWithIds at that id's slot. The count 19 must cover the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public OrdActivityOrderShipmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot whose view matches the parent parameter at that position. For
        // example, R.id.edittext maps to 16, so bindings[16] is cast to EditText and passed
        // second. The 0 tells the parent no observable fields are tracked.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (EditText) bindings[16]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[7]
            , (ShapeRelativeLayout) bindings[17]
            , (ShapeRelativeLayout) bindings[9]
            , (TitleBar) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[18]
            );
        // Clears whatever tag the root view carried from inflation. setRootTag then stores this
        // binding on the root so it can be looked up from the view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once on the next
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so a flag write is not
        // interleaved with a read or a clear.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. requestRebind only schedules executeBindings rather than
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this returns true from construction or
            // invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored. The result is true for every id and value, because this layout
        // declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, no field change can mark the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only effect. No view is written, so a rebind leaves every
            // view as inflated.
            mDirtyFlags = 0;
        }
    }
}
