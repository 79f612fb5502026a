/*
 * Supplies the concrete binding for the order details layout. A static table assigns a slot number
 * to each of 78 view ids. The library's mapBindings then walks the inflated tree and places each
 * matching view into a 79-entry array, and the array constructor casts each slot into the parent's
 * typed fields. The layout has no variables or observable fields, so the binding cycle only tracks
 * a dirty flag: invalidateAll raises it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view. Every read and write of mDirtyFlags happens
 * under the instance lock.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.order.R;

public class OrdActivityOrderDetailsBindingImpl extends OrdActivityOrderDetailsBinding {
    /**
     * No included layouts are registered, so mapBindings receives null for them and creates no
     * nested bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is never listed because the root
     * view fills it, as the constructor's use of bindings[0] for contentLayout shows; that is why
     * numbering starts at 1.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must be unique and below the array size passed to mapBindings, which is 79.
        // A duplicate would make two ids share one slot, and a number of 79 or more would fall
        // outside the array.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.scrollview, 3);
        sViewsWithIds.put(R.id.ll_content, 4);
        sViewsWithIds.put(R.id.iv_status, 5);
        sViewsWithIds.put(R.id.tv_status, 6);
        sViewsWithIds.put(R.id.ll_buyer_info, 7);
        sViewsWithIds.put(R.id.ll_consignee, 8);
        sViewsWithIds.put(R.id.tv_consignee_name, 9);
        sViewsWithIds.put(R.id.tv_consignee_phone, 10);
        sViewsWithIds.put(R.id.tv_consignee_address_layout, 11);
        sViewsWithIds.put(R.id.tv_consignee_address, 12);
        sViewsWithIds.put(R.id.tv_consignee_address_copy, 13);
        sViewsWithIds.put(R.id.tv_consignee_remarks, 14);
        sViewsWithIds.put(R.id.tv_express, 15);
        sViewsWithIds.put(R.id.tv_express_order_id, 16);
        sViewsWithIds.put(R.id.express_order_id_copy, 17);
        sViewsWithIds.put(R.id.iv_pic_bug, 18);
        sViewsWithIds.put(R.id.tv_name_buyer, 19);
        sViewsWithIds.put(R.id.tv_phone_buyer, 20);
        sViewsWithIds.put(R.id.phone_buyer_copy, 21);
        sViewsWithIds.put(R.id.rl_shop_info, 22);
        sViewsWithIds.put(R.id.rl_commodity_info, 23);
        sViewsWithIds.put(R.id.rl_img, 24);
        sViewsWithIds.put(R.id.iv_buger_pic, 25);
        sViewsWithIds.put(R.id.srl_resource, 26);
        sViewsWithIds.put(R.id.tv_resource_type_name, 27);
        sViewsWithIds.put(R.id.tv_price, 28);
        sViewsWithIds.put(R.id.tv_content, 29);
        sViewsWithIds.put(R.id.tv_count, 30);
        sViewsWithIds.put(R.id.rl_freight, 31);
        sViewsWithIds.put(R.id.tv_freight_name, 32);
        sViewsWithIds.put(R.id.tv_freight_price, 33);
        sViewsWithIds.put(R.id.ll_discount_coupon, 34);
        sViewsWithIds.put(R.id.rl_commodity_info_four, 35);
        sViewsWithIds.put(R.id.tv_sfk, 36);
        sViewsWithIds.put(R.id.tv_real_price, 37);
        sViewsWithIds.put(R.id.ll_order_info, 38);
        sViewsWithIds.put(R.id.ll_content_distribute, 39);
        sViewsWithIds.put(R.id.tv_nrfx, 40);
        sViewsWithIds.put(R.id.tv_content_distribute_type, 41);
        sViewsWithIds.put(R.id.tv_content_distribute_name, 42);
        sViewsWithIds.put(R.id.tv_content_distribute_percent, 43);
        sViewsWithIds.put(R.id.tv_content_distribute_price, 44);
        sViewsWithIds.put(R.id.ll_distribute, 45);
        sViewsWithIds.put(R.id.tv_tgxx, 46);
        sViewsWithIds.put(R.id.tv_Promoter_name, 47);
        sViewsWithIds.put(R.id.tv_direct_commission, 48);
        sViewsWithIds.put(R.id.tv_indirect_Promoter_name, 49);
        sViewsWithIds.put(R.id.tv_indirect_commission, 50);
        sViewsWithIds.put(R.id.tv_ddxx, 51);
        sViewsWithIds.put(R.id.ll_one, 52);
        sViewsWithIds.put(R.id.tv_oneline, 53);
        sViewsWithIds.put(R.id.tv_copy_order_id_01, 54);
        sViewsWithIds.put(R.id.ll_tow, 55);
        sViewsWithIds.put(R.id.tv_oneline2, 56);
        sViewsWithIds.put(R.id.tv_copy_order_id_02, 57);
        sViewsWithIds.put(R.id.tv_order_type, 58);
        sViewsWithIds.put(R.id.tv_discounts_info, 59);
        sViewsWithIds.put(R.id.tv_marketing, 60);
        sViewsWithIds.put(R.id.tv_distribution_info, 61);
        sViewsWithIds.put(R.id.tv_pay, 62);
        sViewsWithIds.put(R.id.tv_payment_term, 63);
        sViewsWithIds.put(R.id.tv_channel_type, 64);
        sViewsWithIds.put(R.id.tv_created_at, 65);
        sViewsWithIds.put(R.id.tv_pay_time, 66);
        sViewsWithIds.put(R.id.tv_settle_time, 67);
        sViewsWithIds.put(R.id.tv_wxzf, 68);
        sViewsWithIds.put(R.id.tv_pay_number, 69);
        sViewsWithIds.put(R.id.tv_oneline_wx, 70);
        sViewsWithIds.put(R.id.tv_copy_order_id_01_wx, 71);
        sViewsWithIds.put(R.id.ll_tow_wx, 72);
        sViewsWithIds.put(R.id.tv_oneline2_wx, 73);
        sViewsWithIds.put(R.id.tv_copy_order_id_02_wx, 74);
        sViewsWithIds.put(R.id.tv_out_order_id, 75);
        sViewsWithIds.put(R.id.ll_shipment, 76);
        sViewsWithIds.put(R.id.srl_btn, 77);
        // Slot 78 is the highest index, and adding the root's slot 0 gives the 79 used below.
        // Adding a view therefore means adding an entry here, raising that count and inserting its
        // cast at the matching parameter position.
        sViewsWithIds.put(R.id.tv_btn, 78);
    }

    public OrdActivityOrderDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Lets the library walk root's view tree and fill a 79-entry Object array by id, then
        // hands that array to the other constructor. For example, the view with id tv_btn ends up
        // in bindings[78] and from there in tvBtn.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 79, sIncludes, sViewsWithIds));
    }
    public OrdActivityOrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, then casts one slot per parent parameter in the
        // parent's order. Each index comes from the id table: the second argument,
        // expressOrderIdCopy, reads bindings[17] because express_order_id_copy maps to 17. A view
        // of a different type in a slot fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[76]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[72]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[21]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ScrollView) bindings[3]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[77]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[26]
            , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[12]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[41]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[54]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[71]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[57]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[74]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[68]
            );
        // Drops the root view's plain tag now that mapBindings has run, so contentLayout reports a
        // null tag afterwards.
        this.contentLayout.setTag(null);
        // Records this binding on the root view, which lets the library return it from that view
        // later, for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against concurrent calls to hasPendingBindings and
        // executeBindings. requestRebind is deliberately called outside it.
        synchronized(this) {
                // Only one bit is used, because with no variables the invalidate-all bit is the
                // only flag this binding tracks.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. This is true right after construction or
            // invalidateAll, and false once executeBindings has reset the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and returns true without storing the value. No field here
        // exists to hold one.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the dirty flags and writes no view. All view content is therefore set by
            // screen code through the parent's fields.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so this reports no change for
        // any field id.
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
