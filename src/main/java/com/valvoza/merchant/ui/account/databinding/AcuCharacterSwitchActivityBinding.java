/*
 * Gives typed access to the views of the acu_character_switch_activity layout. Static bind and
 * inflate methods pass that layout resource to ViewDataBinding, which builds the concrete binding
 * and returns it. Each result is then cast to this type. The view references are final fields set
 * once in the constructor, so callers read them directly instead of looking views up by id.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public abstract class AcuCharacterSwitchActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView descIv;

  @NonNull
  public final ShapeTextView s1;

  @NonNull
  public final ShapeTextView s2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView titleTv;

  /**
   * Receives views already resolved by the subclass. _localFieldCount is the number of observable
   * fields the binding watches, and it is passed to ViewDataBinding unchanged.
   */
  public AcuCharacterSwitchActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contentLayout, ImageView descIv, ShapeTextView s1,
      ShapeTextView s2, TitleBar titleBar, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.descIv = descIv;
    this.s1 = s1;
    this.s2 = s2;
    this.titleBar = titleBar;
    this.titleTv = titleTv;
  }

  /**
   * Wraps a view already inflated from this layout, using whatever default component
   * DataBindingUtil holds at call time.
   */
  public static AcuCharacterSwitchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout under root. With attachToRoot false, root only supplies layout parameters
   * and the new view is not added to it.
   */
  @NonNull
  public static AcuCharacterSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuCharacterSwitchActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (AcuCharacterSwitchActivityBinding)bind(component, view, R.layout.acu_character_switch_activity);
  }

  @Deprecated
  @NonNull
  public static AcuCharacterSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AcuCharacterSwitchActivityBinding)inflateInternal(inflater, R.layout.acu_character_switch_activity, root, attachToRoot, component);
  }

  /**
   * With no parent, LayoutInflater drops the layout parameters declared on the layout's root
   * element.
   */
  @NonNull
  public static AcuCharacterSwitchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcuCharacterSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AcuCharacterSwitchActivityBinding)inflateInternal(inflater, R.layout.acu_character_switch_activity, null, false, component);
  }
}
