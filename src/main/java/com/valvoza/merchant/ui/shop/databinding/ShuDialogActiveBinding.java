/*
 * Gives the active dialog layout a typed handle with three final fields: a close image, a rounded
 * content image and a frame. The constructor fills them once. Inflate and bind overloads without a
 * component add DataBindingUtil's default component and defer to the deprecated forms. Those pass
 * R.layout.shu_dialog_active to the base class.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuDialogActiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final QMUIRadiusImageView2 contentIv;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Views are assigned by position, so callers must pass close, contentIv and contentLayout in
   * that order.
   */
  public ShuDialogActiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, QMUIRadiusImageView2 contentIv, FrameLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.contentIv = contentIv;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static ShuDialogActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false only takes layout parameters from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuDialogActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent through the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuDialogActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The dialog layout id selects which binding inflateInternal builds.
    return ViewDataBinding.<ShuDialogActiveBinding>inflateInternal(inflater, R.layout.shu_dialog_active, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShuDialogActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attaching.
    return ViewDataBinding.<ShuDialogActiveBinding>inflateInternal(inflater, R.layout.shu_dialog_active, null, false, component);
  }

  public static ShuDialogActiveBinding bind(@NonNull View view) {
    // Wraps an already inflated dialog view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuDialogActiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind builds the binding for the dialog layout id, and the result is cast to this
    // type.
    return (ShuDialogActiveBinding)bind(component, view, R.layout.shu_dialog_active);
  }
}
