/*
 * Binds the associate dialog layout, whose only bound view is its FrameLayout root. No child is
 * looked up, so bind cannot fail on a missing id.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuDialogAssociateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout pager;

  private AcuDialogAssociateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_dialog_associate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogAssociateBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below, since casting null succeeds, and
    // would produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pager is the root itself, so pager and getRoot() return the same FrameLayout. A root of
    // another type throws ClassCastException here.
    FrameLayout pager = (FrameLayout) rootView;

    return new AcuDialogAssociateBinding((FrameLayout) rootView, pager);
  }
}
