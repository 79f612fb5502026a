/*
 * Declares typed references to the close image, the contentTv text and the spread ShapeTextView of
 * the shu_dialog_questionnaire layout, plus static factories that yield a binding either by
 * inflating that layout or by attaching to a view already inflated from it. Each inflate and bind
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * to the overload that takes one, which calls into ViewDataBinding with this layout's id.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuDialogQuestionnaireBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ShapeTextView spread;

  /**
   * Subclasses pass the views already cast; _localFieldCount goes to ViewDataBinding, which sizes
   * its observer slots from it, and each view field is set once here and never reassigned.
   */
  public ShuDialogQuestionnaireBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, TextView contentTv, ShapeTextView spread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.contentTv = contentTv;
    this.spread = spread;
  }

  @NonNull
  public static ShuDialogQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null when none has been set, and it is forwarded as is.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuDialogQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToParent false, the root's layout_ attributes are not turned into
    // LayoutParams, and the caller must add the root view to a container itself.
    return ViewDataBinding.<ShuDialogQuestionnaireBinding>inflateInternal(inflater, R.layout.shu_dialog_questionnaire, null, false, component);
  }

  @NonNull
  public static ShuDialogQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShuDialogQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true the root is added to parent; the binding is returned either way.
    return ViewDataBinding.<ShuDialogQuestionnaireBinding>inflateInternal(inflater, R.layout.shu_dialog_questionnaire, parent, attachToParent, component);
  }

  public static ShuDialogQuestionnaireBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuDialogQuestionnaireBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here selects which binding is built, so the view should be the root of
    // a shu_dialog_questionnaire layout.
    return (ShuDialogQuestionnaireBinding)bind(component, view, R.layout.shu_dialog_questionnaire);
  }
}
