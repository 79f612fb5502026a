/*
 * Binds the shop main fragment's view tree to typed fields and keeps eight included item bindings
 * in step with this outer binding. Two static tables tell mapBindings which slot of a 33-entry
 * array each view fills. The view in slot 1 holds eight includes in slots 2 to 9, and views with
 * ids fill slots 10 to 32. The constructor casts the slots into the superclass fields and the
 * include fields, and registers each include as contained. Invalidate, pending check, lifecycle
 * owner and execute each fan out to the includes; no variables or observed fields are bound, so
 * the dirty flag only marks that a pass is due.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvoza.merchant.ui.shop.R;

public class ShuFragmentShopMainBindingImpl extends ShuFragmentShopMainBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the full slot count; it must agree with the 33 given to mapBindings in the
        // first constructor, or slots past the end cannot be placed.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // The three arrays are parallel, one entry per include: layout name, target slot and
        // layout resource. For example, entry 2 puts the third copy of the item layout into slot
        // 4. Adding an include means extending all three arrays and raising the slot count.
        sIncludes.setIncludes(1,
                new String[] {"shu_item_shop_main", "shu_item_shop_main", "shu_item_shop_main", "shu_item_shop_main", "shu_item_shop_main", "shu_item_shop_main", "shu_item_shop_main", "shu_item_shop_main"},
                new int[] {2, 3, 4, 5, 6, 7, 8, 9},
                new int[] {R.layout.shu_item_shop_main, R.layout.shu_item_shop_main, R.layout.shu_item_shop_main, R.layout.shu_item_shop_main,
                        R.layout.shu_item_shop_main, R.layout.shu_item_shop_main, R.layout.shu_item_shop_main, R.layout.shu_item_shop_main});
        // Maps a view id resource to its slot. For example, R.id.srl lands in bindings[10], which
        // the constructor casts to SmartRefreshLayout; an id missing here leaves its slot null.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.srl, 10);
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.contentLayout, 12);
        sViewsWithIds.put(R.id.topLayout, 13);
        sViewsWithIds.put(R.id.visitTv, 14);
        sViewsWithIds.put(R.id.orderTv, 15);
        sViewsWithIds.put(R.id.incomeTv, 16);
        sViewsWithIds.put(R.id.noticeHolderLayout, 17);
        sViewsWithIds.put(R.id.noticeLayout, 18);
        sViewsWithIds.put(R.id.noticeContain, 19);
        sViewsWithIds.put(R.id.noticeTv, 20);
        sViewsWithIds.put(R.id.todoLayoutParent, 21);
        sViewsWithIds.put(R.id.todoLayout, 22);
        sViewsWithIds.put(R.id.expandTodo, 23);
        sViewsWithIds.put(R.id.expandTv, 24);
        sViewsWithIds.put(R.id.expandIv, 25);
        sViewsWithIds.put(R.id.funtionRv, 26);
        sViewsWithIds.put(R.id.shopInfoLayout, 27);
        sViewsWithIds.put(R.id.share_icon, 28);
        sViewsWithIds.put(R.id.shop_icon, 29);
        sViewsWithIds.put(R.id.shopNameTv, 30);
        sViewsWithIds.put(R.id.shopVersionTv, 31);
        sViewsWithIds.put(R.id.shopTime, 32);
    }
    /**
     * All bits set, so the binding counts as pending from creation; the constructor's
     * invalidateAll narrows this to the single bit 0x1.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    /**
     * Include field names do not follow slot numbers: mboundView1 holds slot 2, mboundView11 holds
     * slot 3, and so on up to mboundView17 holding slot 9.
     */
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView1;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView11;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView12;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView13;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView14;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView15;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView16;
    @Nullable
    public final com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding mboundView17;

    public ShuFragmentShopMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 33-element array, slot 0 being the
        // root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    public ShuFragmentShopMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // handle. Each cast must match the superclass parameter at the same position; a wrong slot
        // index fails with ClassCastException when the layout is bound.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[25]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (com.yy.mobile.rollingtextview.RollingTextView) bindings[16]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[19]
            , (android.view.View) bindings[17]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[31]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the layout used for mapping, now that the view sits in its slot.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[2];
        // Records this binding as the include's container, so the include's rebind requests go
        // through this binding instead of being scheduled on their own.
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[3];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[4];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[5];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[6];
        setContainedBinding(this.mboundView14);
        this.mboundView15 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[7];
        setContainedBinding(this.mboundView15);
        this.mboundView16 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[8];
        setContainedBinding(this.mboundView16);
        this.mboundView17 = (com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBinding) bindings[9];
        setContainedBinding(this.mboundView17);
        this.todoContain.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first bind pass, which reaches the includes as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are read and written under the instance lock; requestRebind runs outside it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Each include keeps its own dirty flags, so they are invalidated one by one.
        mboundView1.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView14.invalidateAll();
        mboundView15.invalidateAll();
        mboundView16.invalidateAll();
        mboundView17.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flag first, then each include in turn; one pending include is enough.
            // For example, with only mboundView15 pending, the method returns at its check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        if (mboundView15.hasPendingBindings()) {
            return true;
        }
        if (mboundView16.hasPendingBindings()) {
            return true;
        }
        if (mboundView17.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored, and the result is true for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each include so that all of them follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
        mboundView15.setLifecycleOwner(lifecycleOwner);
        mboundView16.setLifecycleOwner(lifecycleOwner);
        mboundView17.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields there are no change notifications to act on.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flag under the lock before the includes run; an invalidate during the
            // pass sets it again and asks for another pass. executeBindingsOn then runs each
            // include's pending work in declaration order.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView14);
        executeBindingsOn(mboundView15);
        executeBindingsOn(mboundView16);
        executeBindingsOn(mboundView17);
    }
}
