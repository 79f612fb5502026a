/*
 * Gives typed access to the three views of the acu_activity_leture_complete layout, and provides
 * the ways to get a binding for it. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with this layout's id, passing the default component when none
 * is given. The bind overloads wrap a view that is already inflated instead. A concrete subclass
 * supplies the constructor arguments from its own view lookup.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public abstract class AcuActivityLetureCompleteBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShapeTextView loginSubmitNew;

  @NonNull
  public final TextView timeLabel;

  /**
   * The fields are final and set once here. _localFieldCount tells the base class how many
   * observable fields to watch.
   */
  public AcuActivityLetureCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, ShapeTextView loginSubmitNew, TextView timeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.loginSubmitNew = loginSubmitNew;
    this.timeLabel = timeLabel;
  }

  @NonNull
  public static AcuActivityLetureCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the new view is added to root; otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AcuActivityLetureCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null root with attachToRoot false, so the caller must add the returned
    // root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AcuActivityLetureCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AcuActivityLetureCompleteBinding>inflateInternal(inflater, R.layout.acu_activity_leture_complete, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AcuActivityLetureCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AcuActivityLetureCompleteBinding>inflateInternal(inflater, R.layout.acu_activity_leture_complete, null, false, component);
  }

  public static AcuActivityLetureCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuActivityLetureCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (AcuActivityLetureCompleteBinding)bind(component, view, R.layout.acu_activity_leture_complete);
  }
}
