/*
 * Gives typed access to the views of the ord_activity_order_shipment layout, along with static
 * factories that either inflate that layout or wrap a view already inflated from it. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Only those deprecated overloads call ViewDataBinding.inflateInternal or bind with the
 * layout id. OrdActivityOrderShipmentBindingImpl finds the views and hands them to the
 * constructor, so each field is assigned once and never changes.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.order.R;

/**
 * Abstract type: OrdActivityOrderShipmentBindingImpl is the subclass that locates the views and
 * passes them in, while callers hold this type and read the public fields.
 */
public abstract class OrdActivityOrderShipmentBinding extends ViewDataBinding {
  /**
   * Root view of the layout. The Impl fills it from slot 0 of its binding array, which holds the
   * root rather than a view found by id.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * The one editable view in this binding. Its text must be read from the widget itself, because
   * this binding declares no variables that could hold it.
   */
  @NonNull
  public final EditText edittext;

  @NonNull
  public final ImageView ivBugerPic;

  @NonNull
  public final RelativeLayout rlChooseLogistics;

  @NonNull
  public final RelativeLayout rlCommodityInfo;

  @NonNull
  public final RelativeLayout rlImg;

  @NonNull
  public final ShapeRelativeLayout srlBtn;

  @NonNull
  public final ShapeRelativeLayout srlResource;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvConsigneeAddress;

  @NonNull
  public final TextView tvConsigneeName;

  @NonNull
  public final TextView tvConsigneePhone;

  @NonNull
  public final TextView tvConsigneeRemarks;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvExpress;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvResourceTypeName;

  @NonNull
  public final TextView tvSendOrAlter;

  /**
   * Parameters follow alphabetical field order, not layout order, so a subclass must put each cast
   * slot in the matching position. _localFieldCount is the number of observable fields the parent
   * tracks, and the Impl passes 0.
   */
  public OrdActivityOrderShipmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contentLayout, EditText edittext, ImageView ivBugerPic,
      RelativeLayout rlChooseLogistics, RelativeLayout rlCommodityInfo, RelativeLayout rlImg,
      ShapeRelativeLayout srlBtn, ShapeRelativeLayout srlResource, TitleBar titleBar,
      TextView tvConsigneeAddress, TextView tvConsigneeName, TextView tvConsigneePhone,
      TextView tvConsigneeRemarks, TextView tvContent, TextView tvCount, TextView tvExpress,
      TextView tvPrice, TextView tvResourceTypeName, TextView tvSendOrAlter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.edittext = edittext;
    this.ivBugerPic = ivBugerPic;
    this.rlChooseLogistics = rlChooseLogistics;
    this.rlCommodityInfo = rlCommodityInfo;
    this.rlImg = rlImg;
    this.srlBtn = srlBtn;
    this.srlResource = srlResource;
    this.titleBar = titleBar;
    this.tvConsigneeAddress = tvConsigneeAddress;
    this.tvConsigneeName = tvConsigneeName;
    this.tvConsigneePhone = tvConsigneePhone;
    this.tvConsigneeRemarks = tvConsigneeRemarks;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvExpress = tvExpress;
    this.tvPrice = tvPrice;
    this.tvResourceTypeName = tvResourceTypeName;
    this.tvSendOrAlter = tvSendOrAlter;
  }

  /**
   * Inflates with no parent and without attaching, using the default binding component. The caller
   * then places the returned root in a hierarchy, for example with
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static OrdActivityOrderShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the inflated root comes back detached and its layout_
   * attributes are not resolved against any parent.
   */
  @NonNull
  @Deprecated
  public static OrdActivityOrderShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<OrdActivityOrderShipmentBinding>inflateInternal(inflater, R.layout.ord_activity_order_shipment, null, false, bindingComponent);
  }

  /**
   * With a non-null root and attachToRoot true, the inflated tree is added to root. With false,
   * root only supplies the layout parameters for the returned view.
   */
  @NonNull
  public static OrdActivityOrderShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrdActivityOrderShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<OrdActivityOrderShipmentBinding>inflateInternal(inflater, R.layout.ord_activity_order_shipment, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view already inflated from ord_activity_order_shipment instead of inflating it again.
   * The view is expected to be that layout's root.
   */
  @NonNull
  public static OrdActivityOrderShipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrdActivityOrderShipmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind returns the general binding type for the given layout id, so this cast
    // relies on the id resolving to this layout's binding class.
    return (OrdActivityOrderShipmentBinding)bind(bindingComponent, view, R.layout.ord_activity_order_shipment);
  }
}
