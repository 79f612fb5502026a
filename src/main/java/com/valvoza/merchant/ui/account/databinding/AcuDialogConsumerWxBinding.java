/*
 * Gives typed access to the two views of the acu_dialog_consumer_wx layout, a ShapeTextView and a
 * TextView. Static bind and inflate methods hand that layout resource to ViewDataBinding, which
 * creates the concrete binding. Each result is cast to this type, and the constructor sets the
 * view fields once.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public abstract class AcuDialogConsumerWxBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView agree;

  @NonNull
  public final TextView titleTv;

  /**
   * Views arrive already resolved from the bound tree. The field count is passed through to
   * ViewDataBinding unchanged.
   */
  public AcuDialogConsumerWxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeTextView agree, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agree = agree;
    this.titleTv = titleTv;
  }

  /**
   * For a view already inflated from this layout. The component is whatever DataBindingUtil holds
   * as its default when this is called.
   */
  public static AcuDialogConsumerWxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AcuDialogConsumerWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuDialogConsumerWxBinding bind(@NonNull View view, @Nullable Object component) {
    return (AcuDialogConsumerWxBinding)bind(component, view, R.layout.acu_dialog_consumer_wx);
  }

  @Deprecated
  @NonNull
  public static AcuDialogConsumerWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AcuDialogConsumerWxBinding)inflateInternal(inflater, R.layout.acu_dialog_consumer_wx, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the layout parameters on the root element are not applied.
   */
  @NonNull
  public static AcuDialogConsumerWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcuDialogConsumerWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AcuDialogConsumerWxBinding)inflateInternal(inflater, R.layout.acu_dialog_consumer_wx, null, false, component);
  }
}
