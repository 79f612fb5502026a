/*
 * Holds the views of the ord_item_order_record layout, whose root is a QMUIRelativeLayout named
 * srl. Among them are a ConstraintLayout, a nested RecyclerView, a ShapeRelativeLayout, a plain
 * View and several TextViews. Static factories inflate the layout or bind an already inflated
 * view. Each goes through ViewDataBinding, which builds the concrete binding and passes every view
 * into the constructor.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class OrdItemOrderRecordBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final TextView ddje;

  @NonNull
  public final TextView fh;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView llOrder;

  /**
   * srl is the root view of the layout, not a child found by id.
   */
  @NonNull
  public final QMUIRelativeLayout srl;

  @NonNull
  public final ShapeRelativeLayout srlStatus;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;
  
  /**
   * Parameter order is fixed; the subclass passes slot 0, the root, in the srl position.
   */
  public OrdItemOrderRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHead, TextView ddje, TextView fh, View line, RecyclerView llOrder,
      QMUIRelativeLayout srl, ShapeRelativeLayout srlStatus, TextView tvJump, TextView tvOrderPrice,
      TextView tvStatus, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHead = clHead;
    this.ddje = ddje;
    this.fh = fh;
    this.line = line;
    this.llOrder = llOrder;
    this.srl = srl;
    this.srlStatus = srlStatus;
    this.tvJump = tvJump;
    this.tvOrderPrice = tvOrderPrice;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }
  
  /**
   * Inflates with no parent, so container layout params are absent until the view is attached.
   */
  @NonNull
  public static OrdItemOrderRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static OrdItemOrderRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrdItemOrderRecordBinding>inflateInternal(inflater, R.layout.ord_item_order_record, null, false, component);
  }
  
  /**
   * If the view becomes a RecyclerView item, pass the parent with attachToRoot false, since
   * RecyclerView adds item views itself.
   */
  @NonNull
  public static OrdItemOrderRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static OrdItemOrderRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrdItemOrderRecordBinding>inflateInternal(inflater, R.layout.ord_item_order_record, root, attachToRoot, component);
  }
  
  /**
   * Wraps an existing view inflated from ord_item_order_record, for example one being reused.
   */
  public static OrdItemOrderRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * The layout id selects the binding, and the result is cast to this type.
   */
  @Deprecated
  public static OrdItemOrderRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrdItemOrderRecordBinding)ViewDataBinding.bind(component, view, R.layout.ord_item_order_record);
  }
}
