/*
 * Declares typed, non-null access to the fifteen views of the acu_activity_login1 layout, whose
 * root is a RelativeLayout, along with static inflate and bind entry points for that layout. The
 * constructor passes the component, root and local field count to ViewDataBinding, then stores the
 * views a subclass hands in, in field-name order. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.acu_activity_login1. The shorter overloads fill in
 * DataBindingUtil's default component, and the one-argument form inflates the view detached. bind
 * wraps a view that already exists.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;
import com.valvoza.merchant.ui.account.view.PassEditText;

public abstract class AcuActivityLogin1Binding extends ViewDataBinding {
  @NonNull
  public final ClearableEditText acuLoginPhoneInput;

  @NonNull
  public final TextView acuLoginPhoneTitle;

  @NonNull
  public final TextView acuPhoneHintTv;

  @NonNull
  public final PassEditText codeInput;

  /**
   * The root of the layout. Its type is RelativeLayout here, unlike the LinearLayout roots of the
   * other layouts in this package.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView loginErrorTipNew;

  @NonNull
  public final TextView loginPsw;

  @NonNull
  public final ShapeTextView loginSubmitNew;

  @NonNull
  public final LinearLayout passLayout;

  @NonNull
  public final ClearableEditText phoneInput;

  @NonNull
  public final TextView privaryContent;

  @NonNull
  public final TextView regionCode;

  @NonNull
  public final LinearLayout smsLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView wxLogin;

  /**
   * Each of the fifteen parameters is stored once in a final field. None is checked for null here,
   * so a subclass must pass every view.
   */
  public AcuActivityLogin1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearableEditText acuLoginPhoneInput, TextView acuLoginPhoneTitle, TextView acuPhoneHintTv,
      PassEditText codeInput, RelativeLayout contentLayout, TextView loginErrorTipNew,
      TextView loginPsw, ShapeTextView loginSubmitNew, LinearLayout passLayout,
      ClearableEditText phoneInput, TextView privaryContent, TextView regionCode,
      LinearLayout smsLayout, TitleBar titleBar, TextView wxLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acuLoginPhoneInput = acuLoginPhoneInput;
    this.acuLoginPhoneTitle = acuLoginPhoneTitle;
    this.acuPhoneHintTv = acuPhoneHintTv;
    this.codeInput = codeInput;
    this.contentLayout = contentLayout;
    this.loginErrorTipNew = loginErrorTipNew;
    this.loginPsw = loginPsw;
    this.loginSubmitNew = loginSubmitNew;
    this.passLayout = passLayout;
    this.phoneInput = phoneInput;
    this.privaryContent = privaryContent;
    this.regionCode = regionCode;
    this.smsLayout = smsLayout;
    this.titleBar = titleBar;
    this.wxLogin = wxLogin;
  }

  @NonNull
  public static AcuActivityLogin1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Layout parameters come from root when it is non-null, and the view is added to root only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AcuActivityLogin1Binding inflate(@NonNull LayoutInflater inflater) {
    // The returned binding's root has no parent yet, so the caller must attach it, for example by
    // passing getRoot() to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AcuActivityLogin1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is untyped here and is passed through as it is.
    return ViewDataBinding.<AcuActivityLogin1Binding>inflateInternal(inflater, R.layout.acu_activity_login1, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AcuActivityLogin1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AcuActivityLogin1Binding>inflateInternal(inflater, R.layout.acu_activity_login1, null, false, component);
  }

  public static AcuActivityLogin1Binding bind(@NonNull View view) {
    // Uses the default component, which is null unless one was set on DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuActivityLogin1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast fixes the static type of the binding found for this layout id.
    return (AcuActivityLogin1Binding)bind(component, view, R.layout.acu_activity_login1);
  }
}
