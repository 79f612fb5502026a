/*
 * Exposes the views of the pch_activity_purchase_confirm_service layout as typed final fields, and
 * supplies static factories that either inflate that layout or attach to a view already inflated
 * from it. The two-argument inflate and the one-argument bind pass the library's default binding
 * component on to the deprecated overloads. Those overloads hand the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. Fields are set once in the constructor,
 * after the superclass has recorded the root and the local field count. The nested upgrade binding
 * is registered as contained, so it rebinds under this one.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchActivityPurchaseConfirmServiceBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView commodityList;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final QMUILinearLayout coreLayout;

  @NonNull
  public final RelativeLayout fullDiscountLayout;

  @NonNull
  public final TextView fullReduction;

  @NonNull
  public final View holderLine;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView offlinpayIconIv;

  @NonNull
  public final TextView payMoney;

  @NonNull
  public final ShapeRelativeLayout payOffline;

  @NonNull
  public final ShapeRelativeLayout payWechat;

  @NonNull
  public final TextView protocalTv;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView targetMoney;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Binding object for the included upgrade label layout rather than a view; that layout's own
   * views are reached through its fields.
   */
  @NonNull
  public final PchItemPurchaseConfirmServiceUpgradeBinding upgradeLabelLayout;

  @NonNull
  public final View upgradeLabelLine;

  @NonNull
  public final TextView useOffer;

  @NonNull
  public final ShapeRelativeLayout useOfferLayout;

  @NonNull
  public final TextView usexiaoePoint;

  @NonNull
  public final ImageView wepayIconIv;

  @NonNull
  public final RelativeLayout valvozaPointLayout;

  /**
   * Parameters after _localFieldCount are the views in the order the implementing subclass reads
   * them from its slot array, so adding or reordering a view means changing both lists together.
   */
  public PchActivityPurchaseConfirmServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnConfirm, RecyclerView commodityList,
      LinearLayout contentLayout, QMUILinearLayout coreLayout, RelativeLayout fullDiscountLayout,
      TextView fullReduction, View holderLine, ImageView icon, ImageView icon1,
      ImageView offlinpayIconIv, TextView payMoney, ShapeRelativeLayout payOffline,
      ShapeRelativeLayout payWechat, TextView protocalTv, TextView shopName, TextView targetMoney,
      TitleBar titleBar, PchItemPurchaseConfirmServiceUpgradeBinding upgradeLabelLayout,
      View upgradeLabelLine, TextView useOffer, ShapeRelativeLayout useOfferLayout,
      TextView usexiaoePoint, ImageView wepayIconIv, RelativeLayout valvozaPointLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.commodityList = commodityList;
    this.contentLayout = contentLayout;
    this.coreLayout = coreLayout;
    this.fullDiscountLayout = fullDiscountLayout;
    this.fullReduction = fullReduction;
    this.holderLine = holderLine;
    this.icon = icon;
    this.icon1 = icon1;
    this.offlinpayIconIv = offlinpayIconIv;
    this.payMoney = payMoney;
    this.payOffline = payOffline;
    this.payWechat = payWechat;
    this.protocalTv = protocalTv;
    this.shopName = shopName;
    this.targetMoney = targetMoney;
    this.titleBar = titleBar;
    this.upgradeLabelLayout = upgradeLabelLayout;
    // Registers the included binding as a child of this one, so its rebind requests are routed
    // through this binding instead of being scheduled on their own.
    setContainedBinding(this.upgradeLabelLayout);
    this.upgradeLabelLine = upgradeLabelLine;
    this.useOffer = useOffer;
    this.useOfferLayout = useOfferLayout;
    this.usexiaoePoint = usexiaoePoint;
    this.wepayIconIv = wepayIconIv;
    this.valvozaPointLayout = valvozaPointLayout;
  }

  @NonNull
  public static PchActivityPurchaseConfirmServiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload, which inflates with no parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchActivityPurchaseConfirmServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; when attachToRoot is true the
    // inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PchActivityPurchaseConfirmServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates R.layout.pch_activity_purchase_confirm_service and returns the
    // binding created for the resulting tree.
    return ViewDataBinding.<PchActivityPurchaseConfirmServiceBinding>inflateInternal(inflater, R.layout.pch_activity_purchase_confirm_service, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PchActivityPurchaseConfirmServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false leaves the inflated tree detached; the caller must add the binding's
    // root view to a parent itself.
    return ViewDataBinding.<PchActivityPurchaseConfirmServiceBinding>inflateInternal(inflater, R.layout.pch_activity_purchase_confirm_service, null, false, component);
  }

  public static PchActivityPurchaseConfirmServiceBinding bind(@NonNull View view) {
    // Expects a view inflated from pch_activity_purchase_confirm_service and uses the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchActivityPurchaseConfirmServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding type to build for the view, which is why the
    // result can be cast to this class.
    return (PchActivityPurchaseConfirmServiceBinding)bind(component, view, R.layout.pch_activity_purchase_confirm_service);
  }
}
