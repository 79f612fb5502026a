/*
 * Concrete binding for the purchase confirm layout. The static tables record where the included
 * upgrade layout sits and which view id goes to which slot. mapBindings walks the root once to
 * fill a 24-slot array, and the second constructor hands those slots to the parent in its
 * parameter order. No variables are declared, so the only tracked state is a two-bit dirty mask:
 * 0x1 is set when the included binding reports a whole-object change, and 0x2 marks a full
 * invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also
 * act on the included binding, keeping the two in step.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.purchase.R;

import app.core.merchant.ui.purchase.BR;

public class PchActivityPurchaseConfirmServiceBindingImpl extends PchActivityPurchaseConfirmServiceBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;@Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // 24 slots: 0 is the root, 1 is the core layout, 2 is the included upgrade binding, and 3 to
    // 23 are the views with ids listed below.
    sIncludes = new IncludedLayouts(24);
    // The upgrade label layout is included inside the view in slot 1, and its binding is stored in
    // slot 2, which the constructor casts to PchItemPurchaseConfirmServiceUpgradeBinding.
    sIncludes.setIncludes(1, new String[] {"pch_item_purchase_confirm_service_upgrade"}, new int[] {2}, new int[] {R.layout.pch_item_purchase_confirm_service_upgrade});
    // Each id maps to the slot the second constructor reads; for example R.id.btn_confirm goes to
    // slot 23, which becomes btnConfirm.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 3);
    sViewsWithIds.put(R.id.shopName, 4);
    sViewsWithIds.put(R.id.commodityList, 5);
    sViewsWithIds.put(R.id.upgradeLabelLine, 6);
    sViewsWithIds.put(R.id.fullDiscountLayout, 7);
    sViewsWithIds.put(R.id.fullReduction, 8);
    sViewsWithIds.put(R.id.useOfferLayout, 9);
    sViewsWithIds.put(R.id.useOffer, 10);
    sViewsWithIds.put(R.id.valvozaPointLayout, 11);
    sViewsWithIds.put(R.id.usexiaoePoint, 12);
    sViewsWithIds.put(R.id.holderLine, 13);
    sViewsWithIds.put(R.id.payMoney, 14);
    sViewsWithIds.put(R.id.pay_wechat, 15);
    sViewsWithIds.put(R.id.icon, 16);
    sViewsWithIds.put(R.id.wepayIconIv, 17);
    sViewsWithIds.put(R.id.pay_offline, 18);
    sViewsWithIds.put(R.id.icon1, 19);
    sViewsWithIds.put(R.id.offlinpayIconIv, 20);
    sViewsWithIds.put(R.id.protocalTv, 21);
    sViewsWithIds.put(R.id.targetMoney, 22);
    sViewsWithIds.put(R.id.btn_confirm, 23);
  }

  public PchActivityPurchaseConfirmServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root once and fills the slot array using the tags and the id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  public PchActivityPurchaseConfirmServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field slot is reserved, and onFieldChange treats index 0 as the included upgrade
    // binding.
    super(bindingComponent, root, 1
        , (TextView) bindings[23]
        , (RecyclerView) bindings[5]
        , (LinearLayout) bindings[0]
        , (QMUILinearLayout) bindings[1]
        , (RelativeLayout) bindings[7]
        , (TextView) bindings[8]
        , (View) bindings[13]
        , (ImageView) bindings[16]
        , (ImageView) bindings[19]
        , (ImageView) bindings[20]
        , (TextView) bindings[14]
        , (ShapeRelativeLayout) bindings[18]
        , (ShapeRelativeLayout) bindings[15]
        , (TextView) bindings[21]
        , (TextView) bindings[4]
        , (TextView) bindings[22]
        , (TitleBar) bindings[3]
        , (PchItemPurchaseConfirmServiceUpgradeBinding) bindings[2]
        , (View) bindings[6]
        , (TextView) bindings[10]
        , (ShapeRelativeLayout) bindings[9]
        , (TextView) bindings[12]
        , (ImageView) bindings[17]
        , (RelativeLayout) bindings[11]
        );
    // Clears the binding tags that the slot mapping read on slots 0 and 1; setRootTag then ties
    // this binding to the root view.
    this.contentLayout.setTag(null);
    this.coreLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR: the full-invalidation bit 0x2 replaces whatever bits were set,
        // including the all-ones starting value.
        mDirtyFlags = 0x2L;
    }
    upgradeLabelLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending work here, because executeBindings
    // runs it.
    if (upgradeLabelLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable ids are handled; nothing is stored, and true is returned for every id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included layout observes the same lifecycle as this one.
    upgradeLabelLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeUpgradeLabelLayout((PchItemPurchaseConfirmServiceUpgradeBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUpgradeLabelLayout(PchItemPurchaseConfirmServiceUpgradeBinding UpgradeLabelLayout, int fieldId) {
    // Only a whole-object change of the child sets bit 0x1 and asks for a rebind; any other field
    // id returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The mask is cleared before work starts, so a change reported during the pass sets fresh
      // bits and triggers another pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(upgradeLabelLayout);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): upgradeLabelLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
