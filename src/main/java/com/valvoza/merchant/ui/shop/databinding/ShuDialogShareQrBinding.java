/*
 * Declares typed references to the close image, the qrIv image and the spread ShapeTextView of the
 * shu_dialog_share_qr layout, with static factories that inflate that layout or attach to a view
 * already inflated from it. Overloads without a component fetch DataBindingUtil's default
 * component and forward to the deprecated overloads, which give ViewDataBinding the layout id.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuDialogShareQrBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView qrIv;

  @NonNull
  public final ShapeTextView spread;

  /**
   * close and qrIv share the ImageView type, so swapping them compiles and only shows as the wrong
   * view behind a field; _localFieldCount sizes ViewDataBinding's observer slots.
   */
  public ShuDialogShareQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ImageView qrIv, ShapeTextView spread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.qrIv = qrIv;
    this.spread = spread;
  }

  @NonNull
  public static ShuDialogShareQrBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null and is passed on unchanged.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuDialogShareQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the root's layout_ attributes are not applied as LayoutParams, and the
    // caller must attach the root itself.
    return ViewDataBinding.<ShuDialogShareQrBinding>inflateInternal(inflater, R.layout.shu_dialog_share_qr, null, false, component);
  }

  @NonNull
  public static ShuDialogShareQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuDialogShareQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to parent before the binding is returned.
    return ViewDataBinding.<ShuDialogShareQrBinding>inflateInternal(inflater, R.layout.shu_dialog_share_qr, parent, attachToParent, component);
  }

  public static ShuDialogShareQrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuDialogShareQrBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build, so view should be the root of a
    // shu_dialog_share_qr layout.
    return (ShuDialogShareQrBinding)bind(component, view, R.layout.shu_dialog_share_qr);
  }
}
