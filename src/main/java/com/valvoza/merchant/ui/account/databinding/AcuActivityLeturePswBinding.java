/*
 * Holds the five views of the acu_activity_leture_psw layout as non-null final fields: the title
 * bar, title text, clearable input, submit view and root LinearLayout. It also provides static
 * inflate and bind entry points. All inflate overloads reach ViewDataBinding.inflateInternal with
 * this layout's id. The shorter overloads add the default component, and the one-argument form
 * also passes a null root with attachToRoot false. The concrete subclass looks up the views and
 * hands them to the constructor.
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

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public abstract class AcuActivityLeturePswBinding extends ViewDataBinding {
  @NonNull
  public final TextView acuLoginPhoneTitle;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShapeTextView loginSubmitNew;

  @NonNull
  public final ClearableEditText pswInput;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The subclass passes the views in this parameter order, which follows the field names rather
   * than the order in the layout.
   */
  public AcuActivityLeturePswBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView acuLoginPhoneTitle, LinearLayout contentLayout, ShapeTextView loginSubmitNew,
      ClearableEditText pswInput, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acuLoginPhoneTitle = acuLoginPhoneTitle;
    this.contentLayout = contentLayout;
    this.loginSubmitNew = loginSubmitNew;
    this.pswInput = pswInput;
    this.titleBar = titleBar;
  }

  @NonNull
  public static AcuActivityLeturePswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AcuActivityLeturePswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AcuActivityLeturePswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is typed Object in these overloads, and null is allowed.
    return ViewDataBinding.<AcuActivityLeturePswBinding>inflateInternal(inflater, R.layout.acu_activity_leture_psw, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AcuActivityLeturePswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AcuActivityLeturePswBinding>inflateInternal(inflater, R.layout.acu_activity_leture_psw, null, false, component);
  }

  public static AcuActivityLeturePswBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuActivityLeturePswBinding bind(@NonNull View view, @Nullable Object component) {
    // bind(component, view, layoutId) resolves the binding for this layout id, and the cast fixes
    // its static type.
    return (AcuActivityLeturePswBinding)bind(component, view, R.layout.acu_activity_leture_psw);
  }
}
