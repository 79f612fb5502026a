/*
 * Gives typed, non-null access to every view with an id in the ord_activity_order_details layout,
 * built on the androidx data binding ViewDataBinding base. Callers get an instance in one of two
 * ways: by binding a view that is already inflated, or by inflating the layout through the static
 * factories. Both ways pass this layout's resource id to the library, and the ViewDataBinding it
 * returns is cast to this type. The constructor receives views that are already resolved and only
 * stores them in final fields, so the references never change after construction. The class
 * declares no bound variables and no mutable state of its own.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.order.R;

/**
 * Kept abstract, so the subclass in the same package supplies the binding cycle. Screen code only
 * needs the public final fields declared here, which it reads directly instead of looking views up
 * by id.
 */
public abstract class OrdActivityOrderDetailsBinding extends ViewDataBinding {
  /**
   * Root view of the layout. The subclass passes bindings[0], the slot its id table leaves for the
   * root, and clears this view's tag right after construction.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * A ShapeTextView rather than a plain TextView. The subclass fills it from slot 17, the index
   * that express_order_id_copy maps to in its id table.
   */
  @NonNull
  public final ShapeTextView expressOrderIdCopy;

  @NonNull
  public final ImageView ivBugerPic;

  @NonNull
  public final ImageView ivPicBug;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llBuyerInfo;

  @NonNull
  public final LinearLayout llConsignee;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llContentDistribute;

  @NonNull
  public final LinearLayout llDiscountCoupon;

  @NonNull
  public final LinearLayout llDistribute;

  @NonNull
  public final LinearLayout llOne;

  @NonNull
  public final LinearLayout llOrderInfo;

  @NonNull
  public final LinearLayout llShipment;

  /**
   * Paired with llTowWx. The plain and Wx rows hold separate references, filled from slots 55 and
   * 72, so code that shows or hides one row must handle the other explicitly.
   */
  @NonNull
  public final LinearLayout llTow;

  @NonNull
  public final LinearLayout llTowWx;

  @NonNull
  public final ShapeTextView phoneBuyerCopy;

  /**
   * Type comes from the SmartRefreshLayout library rather than the platform. It is filled from
   * slot 2, so changing this view's class in the layout also requires changing this field type and
   * the subclass cast.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlCommodityInfo;

  @NonNull
  public final RelativeLayout rlCommodityInfoFour;

  @NonNull
  public final RelativeLayout rlFreight;

  @NonNull
  public final RelativeLayout rlImg;

  @NonNull
  public final RelativeLayout rlShopInfo;

  /**
   * Filled from slot 3. The id table registers it right after refreshLayout (slot 2), just as the
   * id table lists titleBar, refreshLayout and then the content views.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ShapeRelativeLayout srlBtn;

  @NonNull
  public final ShapeRelativeLayout srlResource;

  /**
   * Filled from slot 1, the first id the subclass registers.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvChannelType;

  @NonNull
  public final TextView tvConsigneeAddress;

  @NonNull
  public final ShapeTextView tvConsigneeAddressCopy;

  /**
   * Declared as a LinearLayout even though its name starts with tv. The subclass casts slot 11 to
   * LinearLayout, so a different view type under that id would throw ClassCastException during
   * construction.
   */
  @NonNull
  public final LinearLayout tvConsigneeAddressLayout;

  @NonNull
  public final TextView tvConsigneeName;

  @NonNull
  public final TextView tvConsigneePhone;

  @NonNull
  public final TextView tvConsigneeRemarks;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentDistributeName;

  @NonNull
  public final TextView tvContentDistributePercent;

  @NonNull
  public final TextView tvContentDistributePrice;

  @NonNull
  public final TextView tvContentDistributeType;

  /**
   * One of four copy views: 01, 01Wx, 02 and 02Wx. All are ShapeTextView, filled from slots 54,
   * 71, 57 and 74 respectively.
   */
  @NonNull
  public final ShapeTextView tvCopyOrderId01;

  @NonNull
  public final ShapeTextView tvCopyOrderId01Wx;

  @NonNull
  public final ShapeTextView tvCopyOrderId02;

  @NonNull
  public final ShapeTextView tvCopyOrderId02Wx;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvDdxx;

  @NonNull
  public final TextView tvDirectCommission;

  @NonNull
  public final TextView tvDiscountsInfo;

  @NonNull
  public final TextView tvDistributionInfo;

  @NonNull
  public final TextView tvExpress;

  @NonNull
  public final TextView tvExpressOrderId;

  @NonNull
  public final TextView tvFreightName;

  @NonNull
  public final TextView tvFreightPrice;

  @NonNull
  public final TextView tvIndirectCommission;

  @NonNull
  public final TextView tvIndirectPromoterName;

  @NonNull
  public final TextView tvMarketing;

  @NonNull
  public final TextView tvNameBuyer;

  @NonNull
  public final TextView tvNrfx;

  @NonNull
  public final TextView tvOneline;

  @NonNull
  public final TextView tvOneline2;

  @NonNull
  public final TextView tvOneline2Wx;

  @NonNull
  public final TextView tvOnelineWx;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvOutOrderId;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPayNumber;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvPaymentTerm;

  @NonNull
  public final TextView tvPhoneBuyer;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromoterName;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvResourceTypeName;

  @NonNull
  public final TextView tvSettleTime;

  @NonNull
  public final TextView tvSfk;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTgxx;

  /**
   * Last field in declaration order but filled from slot 68. Fields follow name order while slots
   * follow the id table, so the two orders cannot be used to predict each other.
   */
  @NonNull
  public final TextView tvWxzf;

  /**
   * The base class takes the component, the root and the count of observable local fields. After
   * those, each view arrives in field order, and only its position decides which field it lands
   * in. The subclass must therefore list its casts in exactly this order. For example, whatever is
   * passed second becomes expressOrderIdCopy, whichever slot it came from.
   */
  public OrdActivityOrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayout, ShapeTextView expressOrderIdCopy, ImageView ivBugerPic,
      ImageView ivPicBug, ImageView ivStatus, LinearLayout llBuyerInfo, LinearLayout llConsignee,
      LinearLayout llContent, LinearLayout llContentDistribute, LinearLayout llDiscountCoupon,
      LinearLayout llDistribute, LinearLayout llOne, LinearLayout llOrderInfo,
      LinearLayout llShipment, LinearLayout llTow, LinearLayout llTowWx,
      ShapeTextView phoneBuyerCopy, SmartRefreshLayout refreshLayout, RelativeLayout rlCommodityInfo,
      RelativeLayout rlCommodityInfoFour, RelativeLayout rlFreight, RelativeLayout rlImg,
      RelativeLayout rlShopInfo, ScrollView scrollview, ShapeRelativeLayout srlBtn,
      ShapeRelativeLayout srlResource, TitleBar titleBar, TextView tvBtn, TextView tvChannelType,
      TextView tvConsigneeAddress, ShapeTextView tvConsigneeAddressCopy,
      LinearLayout tvConsigneeAddressLayout, TextView tvConsigneeName, TextView tvConsigneePhone,
      TextView tvConsigneeRemarks, TextView tvContent, TextView tvContentDistributeName,
      TextView tvContentDistributePercent, TextView tvContentDistributePrice,
      TextView tvContentDistributeType, ShapeTextView tvCopyOrderId01, ShapeTextView tvCopyOrderId01Wx,
      ShapeTextView tvCopyOrderId02, ShapeTextView tvCopyOrderId02Wx, TextView tvCount,
      TextView tvCreatedAt, TextView tvDdxx, TextView tvDirectCommission, TextView tvDiscountsInfo,
      TextView tvDistributionInfo, TextView tvExpress, TextView tvExpressOrderId,
      TextView tvFreightName, TextView tvFreightPrice, TextView tvIndirectCommission,
      TextView tvIndirectPromoterName, TextView tvMarketing, TextView tvNameBuyer, TextView tvNrfx,
      TextView tvOneline, TextView tvOneline2, TextView tvOneline2Wx, TextView tvOnelineWx,
      TextView tvOrderType, TextView tvOutOrderId, TextView tvPay, TextView tvPayNumber,
      TextView tvPayTime, TextView tvPaymentTerm, TextView tvPhoneBuyer, TextView tvPrice,
      TextView tvPromoterName, TextView tvRealPrice, TextView tvResourceTypeName,
      TextView tvSettleTime, TextView tvSfk, TextView tvStatus, TextView tvTgxx, TextView tvWxzf) {
    // The Java super call must come first. The base class records the root view and the local
    // field count, which is 0 from the subclass, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment stores the reference exactly as given. Nothing here checks for null, so the
    // @NonNull promise on each field depends on the caller passing views that mapping actually
    // found.
    this.contentLayout = contentLayout;
    this.expressOrderIdCopy = expressOrderIdCopy;
    this.ivBugerPic = ivBugerPic;
    this.ivPicBug = ivPicBug;
    this.ivStatus = ivStatus;
    this.llBuyerInfo = llBuyerInfo;
    this.llConsignee = llConsignee;
    this.llContent = llContent;
    this.llContentDistribute = llContentDistribute;
    this.llDiscountCoupon = llDiscountCoupon;
    this.llDistribute = llDistribute;
    this.llOne = llOne;
    this.llOrderInfo = llOrderInfo;
    this.llShipment = llShipment;
    this.llTow = llTow;
    this.llTowWx = llTowWx;
    this.phoneBuyerCopy = phoneBuyerCopy;
    this.refreshLayout = refreshLayout;
    this.rlCommodityInfo = rlCommodityInfo;
    this.rlCommodityInfoFour = rlCommodityInfoFour;
    this.rlFreight = rlFreight;
    this.rlImg = rlImg;
    this.rlShopInfo = rlShopInfo;
    this.scrollview = scrollview;
    this.srlBtn = srlBtn;
    this.srlResource = srlResource;
    this.titleBar = titleBar;
    this.tvBtn = tvBtn;
    this.tvChannelType = tvChannelType;
    this.tvConsigneeAddress = tvConsigneeAddress;
    this.tvConsigneeAddressCopy = tvConsigneeAddressCopy;
    this.tvConsigneeAddressLayout = tvConsigneeAddressLayout;
    this.tvConsigneeName = tvConsigneeName;
    this.tvConsigneePhone = tvConsigneePhone;
    this.tvConsigneeRemarks = tvConsigneeRemarks;
    this.tvContent = tvContent;
    this.tvContentDistributeName = tvContentDistributeName;
    this.tvContentDistributePercent = tvContentDistributePercent;
    this.tvContentDistributePrice = tvContentDistributePrice;
    this.tvContentDistributeType = tvContentDistributeType;
    this.tvCopyOrderId01 = tvCopyOrderId01;
    this.tvCopyOrderId01Wx = tvCopyOrderId01Wx;
    this.tvCopyOrderId02 = tvCopyOrderId02;
    this.tvCopyOrderId02Wx = tvCopyOrderId02Wx;
    this.tvCount = tvCount;
    this.tvCreatedAt = tvCreatedAt;
    this.tvDdxx = tvDdxx;
    this.tvDirectCommission = tvDirectCommission;
    this.tvDiscountsInfo = tvDiscountsInfo;
    this.tvDistributionInfo = tvDistributionInfo;
    this.tvExpress = tvExpress;
    this.tvExpressOrderId = tvExpressOrderId;
    this.tvFreightName = tvFreightName;
    this.tvFreightPrice = tvFreightPrice;
    this.tvIndirectCommission = tvIndirectCommission;
    this.tvIndirectPromoterName = tvIndirectPromoterName;
    this.tvMarketing = tvMarketing;
    this.tvNameBuyer = tvNameBuyer;
    this.tvNrfx = tvNrfx;
    this.tvOneline = tvOneline;
    this.tvOneline2 = tvOneline2;
    this.tvOneline2Wx = tvOneline2Wx;
    this.tvOnelineWx = tvOnelineWx;
    this.tvOrderType = tvOrderType;
    this.tvOutOrderId = tvOutOrderId;
    this.tvPay = tvPay;
    this.tvPayNumber = tvPayNumber;
    this.tvPayTime = tvPayTime;
    this.tvPaymentTerm = tvPaymentTerm;
    this.tvPhoneBuyer = tvPhoneBuyer;
    this.tvPrice = tvPrice;
    this.tvPromoterName = tvPromoterName;
    this.tvRealPrice = tvRealPrice;
    this.tvResourceTypeName = tvResourceTypeName;
    this.tvSettleTime = tvSettleTime;
    this.tvSfk = tvSfk;
    this.tvStatus = tvStatus;
    this.tvTgxx = tvTgxx;
    this.tvWxzf = tvWxzf;
  }

  /**
   * Binds a view already inflated from this layout, using the process-wide default component from
   * DataBindingUtil. That component is null when none has been set.
   */
  public static OrdActivityOrderDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload for callers passing an explicit component. The one-argument bind routes through it.
   */
  @Deprecated
  public static OrdActivityOrderDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the library can create the binding for this layout. The
    // ViewDataBinding it returns is then cast to this type, which assumes the view really came
    // from this layout.
    return (OrdActivityOrderDetailsBinding)bind(component, view, R.layout.ord_activity_order_details);
  }

  @NonNull
  public static OrdActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
      , boolean attachToRoot) {
    // Follows LayoutInflater rules. With attachToRoot false and a non-null root, root only
    // supplies layout params; with true, the inflated view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrdActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
      , boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and builds its binding in one step. The result is
    // cast back to this type.
    return (OrdActivityOrderDetailsBinding)inflateInternal(inflater, R.layout.ord_activity_order_details, root, attachToRoot, component);
  }

  @NonNull
  public static OrdActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component, which may be null, and falls through to the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrdActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the view is created detached and without parent layout
    // params. The caller must attach getRoot() itself, for example by passing it to an activity's
    // setContentView.
    return (OrdActivityOrderDetailsBinding)inflateInternal(inflater, R.layout.ord_activity_order_details, null, false, component);
  }
}
