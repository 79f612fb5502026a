/*
 * Gives typed access to the three id-bearing views of the appui_dialog_common_lottie layout: a
 * TextView, a Lottie animation view and a QMUI linear layout. Callers get an instance either by
 * inflating the layout or by binding a view that is already inflated. Each short overload forwards
 * to a component-taking overload with DataBindingUtil.getDefaultComponent(), and those hand off to
 * ViewDataBinding's bind or inflateInternal with this layout's resource id and cast the result.
 * The concrete subclass fills the view fields once in its constructor, and they never change
 * afterwards.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class AppuiDialogCommonLottieBinding extends ViewDataBinding {
  @NonNull
  public final TextView aniViewDesc;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final QMUILinearLayout animationViewLayout;

  /**
   * Receives views the subclass has already resolved. _localFieldCount is the number of observable
   * fields the binding tracks, and the subclass passes 0.
   */
  public AppuiDialogCommonLottieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aniViewDesc, LottieAnimationView animationView,
      QMUILinearLayout animationViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aniViewDesc = aniViewDesc;
    this.animationView = animationView;
    this.animationViewLayout = animationViewLayout;
  }

  /**
   * Binds a view that was inflated from appui_dialog_common_lottie, using the default component.
   */
  public static AppuiDialogCommonLottieBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned binding's root view itself.
   */
  @NonNull
  public static AppuiDialogCommonLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the overloads without a component pass DataBindingUtil.getDefaultComponent() here.
   */
  @Deprecated
  public static AppuiDialogCommonLottieBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AppuiDialogCommonLottieBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_dialog_common_lottie);
  }

  @Deprecated
  @NonNull
  public static AppuiDialogCommonLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppuiDialogCommonLottieBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_common_lottie, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not applied until the caller adds
   * the view to a parent.
   */
  @NonNull
  public static AppuiDialogCommonLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppuiDialogCommonLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the inflated root detached.
    return (AppuiDialogCommonLottieBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_dialog_common_lottie, null, false, component);
  }
}
