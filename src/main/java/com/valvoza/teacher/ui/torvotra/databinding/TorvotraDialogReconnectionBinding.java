/*
 * Exposes three id'd views of the reconnection dialog layout: a text label, a Lottie animation
 * view and the QMUI linear layout that holds it. Static factories inflate
 * R.layout.torvotra_dialog_reconnection or bind an existing view of it. Every route ends in
 * ViewDataBinding, which builds the subclass that supplies the three views, and overloads without
 * a component fall back to DataBindingUtil.getDefaultComponent().
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.teacher.ui.torvotra.R;

/**
 * Views of R.layout.torvotra_dialog_reconnection that have an id: a TextView, a
 * LottieAnimationView and a QMUILinearLayout. All three are assigned once and never null.
 */
public abstract class TorvotraDialogReconnectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView aniViewDesc;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final QMUILinearLayout animationViewLayout;

  /**
   * Receives the three views already found by the subclass, in this parameter order, plus the
   * observed-field count for the base class.
   */
  public TorvotraDialogReconnectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView aniViewDesc, LottieAnimationView animationView,
      QMUILinearLayout animationViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aniViewDesc = aniViewDesc;
    this.animationView = animationView;
    this.animationViewLayout = animationViewLayout;
  }

  @NonNull
  public static TorvotraDialogReconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true makes root the parent of the inflated layout. With false, root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogReconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the reconnection layout and returns the binding the library creates
    // for it.
    return ViewDataBinding.<TorvotraDialogReconnectionBinding>inflateInternal(inflater, R.layout.torvotra_dialog_reconnection, root, attachToRoot, component);
  }

  @NonNull
  public static TorvotraDialogReconnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogReconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller decides where the inflated view goes.
    return ViewDataBinding.<TorvotraDialogReconnectionBinding>inflateInternal(inflater, R.layout.torvotra_dialog_reconnection, null, false, component);
  }

  public static TorvotraDialogReconnectionBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TorvotraDialogReconnectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from the reconnection layout.
    return (TorvotraDialogReconnectionBinding)bind(component, view, R.layout.torvotra_dialog_reconnection);
  }
}
