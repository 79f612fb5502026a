/*
 * Holds final references to the root, the drop-down menu and the title bar of the
 * pay_activity_record layout, with static factories that inflate that layout or bind a view
 * already inflated from it. The result is the binding the library creates for the layout id, cast
 * to this type. The shorter overloads supply DataBindingUtil's default component and delegate to
 * the deprecated ones.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.DropDownMenu;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.payment.center.R;

/**
 * Abstract; a concrete binding supplies the views through the constructor.
 */
public abstract class PayActivityRecordBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final DropDownMenu mDropDownMenu;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Views must be passed in this order: root, menu, then title bar.
   */
  public PayActivityRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayout, DropDownMenu mDropDownMenu, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.mDropDownMenu = mDropDownMenu;
    this.titleBar = titleBar;
  }

  /**
   * Expects a pay_activity_record root and binds it with the default component.
   */
  public static PayActivityRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library choosing the binding class by this layout id.
    return (PayActivityRecordBinding)bind(component, view, R.layout.pay_activity_record);
  }

  @NonNull
  public static PayActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root is returned detached and without parent layout params.
    return (PayActivityRecordBinding)inflateInternal(inflater, R.layout.pay_activity_record, null, false, component);
  }

  @NonNull
  public static PayActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout params, and attachToRoot decides whether the tree is added
    // to it.
    return (PayActivityRecordBinding)inflateInternal(inflater, R.layout.pay_activity_record, root, attachToRoot, component);
  }
}
