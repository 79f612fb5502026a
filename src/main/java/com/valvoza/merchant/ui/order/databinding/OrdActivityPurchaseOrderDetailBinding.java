/*
 * Gives typed access to the views of the ord_activity_purchase_order_detail layout. These include
 * the status area, the order list and coupon containers, totals and labels, order info, and the
 * pay and cancel buttons. Overloads without a component pass DataBindingUtil's default component
 * to the deprecated overloads, which inflate or bind with this layout id.
 * OrdActivityPurchaseOrderDetailBindingImpl locates all twenty-one views and passes them to the
 * constructor, so each final field is set once.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.order.R;

/**
 * Abstract type: OrdActivityPurchaseOrderDetailBindingImpl is the subclass that builds it from a
 * view tree.
 */
public abstract class OrdActivityPurchaseOrderDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clOrderInfo;

  @NonNull
  public final ConstraintLayout clPay;

  /**
   * Root view, taken from slot 0 of the Impl's binding array rather than found by id.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llCouponInfo;

  /**
   * An empty container. Its rows are added from outside this binding, since no list adapter or
   * variable is bound here.
   */
  @NonNull
  public final LinearLayout llOrderList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Declared as ShapeTextView, like tvCancelOrder and tvPay, so the Impl must cast those slots to
   * ShapeTextView and not to plain TextView.
   */
  @NonNull
  public final ShapeTextView shapeTv;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView tvCancelOrder;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderTitle;

  @NonNull
  public final ShapeTextView tvPay;

  @NonNull
  public final TextView tvPriceTotal;

  @NonNull
  public final TextView tvRemake;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters are in alphabetical field order, and the Impl maps slots onto that order. For
   * example, clOrderInfo comes first but lives in slot 13. The Impl passes 0 for _localFieldCount.
   */
  public OrdActivityPurchaseOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clOrderInfo, ConstraintLayout clPay,
      RelativeLayout contentLayout, ImageView ivStatus, LinearLayout llContent,
      LinearLayout llCouponInfo, LinearLayout llOrderList, SmartRefreshLayout refreshLayout,
      ShapeTextView shapeTv, TitleBar titleBar, ShapeTextView tvCancelOrder, TextView tvId,
      TextView tvLabel, TextView tvLabel2, TextView tvOrderId, TextView tvOrderTitle,
      ShapeTextView tvPay, TextView tvPriceTotal, TextView tvRemake, TextView tvStatus,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clOrderInfo = clOrderInfo;
    this.clPay = clPay;
    this.contentLayout = contentLayout;
    this.ivStatus = ivStatus;
    this.llContent = llContent;
    this.llCouponInfo = llCouponInfo;
    this.llOrderList = llOrderList;
    this.refreshLayout = refreshLayout;
    this.shapeTv = shapeTv;
    this.titleBar = titleBar;
    this.tvCancelOrder = tvCancelOrder;
    this.tvId = tvId;
    this.tvLabel = tvLabel;
    this.tvLabel2 = tvLabel2;
    this.tvOrderId = tvOrderId;
    this.tvOrderTitle = tvOrderTitle;
    this.tvPay = tvPay;
    this.tvPriceTotal = tvPriceTotal;
    this.tvRemake = tvRemake;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  /**
   * Inflates a detached tree with the default component. The caller attaches getRoot().
   */
  @NonNull
  public static OrdActivityPurchaseOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent with attachToRoot false returns the root unattached, with layout_ attributes not
   * resolved against any container.
   */
  @NonNull
  @Deprecated
  public static OrdActivityPurchaseOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<OrdActivityPurchaseOrderDetailBinding>inflateInternal(inflater, R.layout.ord_activity_purchase_order_detail, null, false, bindingComponent);
  }

  /**
   * root and attachToRoot act as they do for LayoutInflater: true adds the tree to root, and false
   * uses root only for layout parameters.
   */
  @NonNull
  public static OrdActivityPurchaseOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrdActivityPurchaseOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<OrdActivityPurchaseOrderDetailBinding>inflateInternal(inflater, R.layout.ord_activity_purchase_order_detail, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps an already inflated root of ord_activity_purchase_order_detail instead of inflating it
   * again.
   */
  @NonNull
  public static OrdActivityPurchaseOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrdActivityPurchaseOrderDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the layout id yields this binding class.
    return (OrdActivityPurchaseOrderDetailBinding)bind(bindingComponent, view, R.layout.ord_activity_purchase_order_detail);
  }
}
