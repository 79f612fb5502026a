/*
 * Holds typed references to the views of the uci_fragment_me layout, so callers reach them without
 * findViewById. Static factories either inflate that layout or attach to a view that is already
 * inflated. Each inflate overload ends in one of the two component-taking forms, which pass the
 * layout id to ViewDataBinding.inflateInternal. The bind pair works the same way through
 * ViewDataBinding.bind. A concrete subclass fills the fields once in its constructor, and they
 * stay fixed for the life of the binding.
 */
package com.valvoza.merchant.ui.user.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.user.center.R;

public abstract class UciFragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUciUserLogo;

  @NonNull
  public final TextView tvUciUserName;

  @NonNull
  public final TextView tvUciUserPhone;

  @NonNull
  public final ShapeLinearLayout uciAboutSettingsLayout;

  @NonNull
  public final ShapeLinearLayout uciChangeShopLayout;

  @NonNull
  public final ShapeLinearLayout uciFeedbackLayout;

  @NonNull
  public final ShapeLinearLayout uciLogoutLayout;

  @NonNull
  public final ShapeLinearLayout uciNoticeSettingsLayout;

  @NonNull
  public final ShapeLinearLayout uciServerSettingsLayout;

  @NonNull
  public final View uciServerSettingsLayoutLine;

  @NonNull
  public final TextView uciShopUserTv;

  @NonNull
  public final ShapeLinearLayout uciTelserviceLayout;

  @NonNull
  public final ShapeRelativeLayout uciUserInfoLayout;

  public UciFragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUciUserLogo, TextView tvUciUserName, TextView tvUciUserPhone,
      ShapeLinearLayout uciAboutSettingsLayout, ShapeLinearLayout uciChangeShopLayout,
      ShapeLinearLayout uciFeedbackLayout, ShapeLinearLayout uciLogoutLayout,
      ShapeLinearLayout uciNoticeSettingsLayout, ShapeLinearLayout uciServerSettingsLayout,
      View uciServerSettingsLayoutLine, TextView uciShopUserTv,
      ShapeLinearLayout uciTelserviceLayout, ShapeRelativeLayout uciUserInfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUciUserLogo = ivUciUserLogo;
    this.tvUciUserName = tvUciUserName;
    this.tvUciUserPhone = tvUciUserPhone;
    this.uciAboutSettingsLayout = uciAboutSettingsLayout;
    this.uciChangeShopLayout = uciChangeShopLayout;
    this.uciFeedbackLayout = uciFeedbackLayout;
    this.uciLogoutLayout = uciLogoutLayout;
    this.uciNoticeSettingsLayout = uciNoticeSettingsLayout;
    this.uciServerSettingsLayout = uciServerSettingsLayout;
    this.uciServerSettingsLayoutLine = uciServerSettingsLayoutLine;
    this.uciShopUserTv = uciShopUserTv;
    this.uciTelserviceLayout = uciTelserviceLayout;
    this.uciUserInfoLayout = uciUserInfoLayout;
  }

  @NonNull
  public static UciFragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the process-wide default binding component, so callers without a custom component
    // need only the inflater, the parent and the attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UciFragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UciFragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the component-only form below, and those two are where
    // the layout id is fixed.
    return ViewDataBinding.inflateInternal(inflater, R.layout.uci_fragment_me, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static UciFragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves false as the only usable attach flag, since attaching needs a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.uci_fragment_me, null, false, component);
  }

  public static UciFragmentMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UciFragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated uci_fragment_me layout; the cast assumes the base
    // lookup returns this binding type for that layout id.
    return (UciFragmentMeBinding)bind(component, view, R.layout.uci_fragment_me);
  }
}
