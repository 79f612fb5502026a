/*
 * Declares typed references to the seven views of the shu_dialog_share layout: the close image,
 * the title text, the shareLayout container and four ShapeLinearLayouts named shareWx,
 * shareCircle, shareQrcode and shareLink. Static factories either inflate that layout or attach to
 * a view already inflated from it. Overloads without a component look up DataBindingUtil's default
 * component and forward to the deprecated overloads, which hand the layout id to ViewDataBinding.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuDialogShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ShapeLinearLayout shareCircle;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final ShapeLinearLayout shareLink;

  @NonNull
  public final ShapeLinearLayout shareQrcode;

  @NonNull
  public final ShapeLinearLayout shareWx;

  @NonNull
  public final TextView title;

  /**
   * The four ShapeLinearLayout parameters share one type, so passing them in the wrong position
   * still compiles and only shows up as the wrong view behind a field; callers must keep the order
   * close, shareCircle, shareLayout, shareLink, shareQrcode, shareWx, title.
   */
  public ShuDialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ShapeLinearLayout shareCircle, LinearLayout shareLayout,
      ShapeLinearLayout shareLink, ShapeLinearLayout shareQrcode, ShapeLinearLayout shareWx,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.shareCircle = shareCircle;
    this.shareLayout = shareLayout;
    this.shareLink = shareLink;
    this.shareQrcode = shareQrcode;
    this.shareWx = shareWx;
    this.title = title;
  }

  @NonNull
  public static ShuDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null and is passed on unchanged.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuDialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the root's layout_ attributes are not applied as LayoutParams, and the
    // returned root is not attached anywhere.
    return ViewDataBinding.<ShuDialogShareBinding>inflateInternal(inflater, R.layout.shu_dialog_share, null, false, component);
  }

  @NonNull
  public static ShuDialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuDialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to parent before the binding is returned.
    return ViewDataBinding.<ShuDialogShareBinding>inflateInternal(inflater, R.layout.shu_dialog_share, parent, attachToParent, component);
  }

  public static ShuDialogShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuDialogShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build, so view should be the root of a
    // shu_dialog_share layout.
    return (ShuDialogShareBinding)bind(component, view, R.layout.shu_dialog_share);
  }
}
