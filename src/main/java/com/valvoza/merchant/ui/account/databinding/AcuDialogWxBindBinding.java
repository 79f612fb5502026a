/*
 * Wraps the acu_dialog_wx_bind layout, whose root is a ViewPager2 exposed both as the root and as
 * viewPager.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.valvoza.merchant.ui.account.R;

public final class AcuDialogWxBindBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 viewPager;

  private AcuDialogWxBindBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogWxBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogWxBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if one is given, only shapes the layout params; attaching happens in the step
    // after this.
    View root = inflater.inflate(R.layout.acu_dialog_wx_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogWxBindBinding bind(@NonNull View rootView) {
    // Without this check, the cast below would pass null through and produce a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup by ID: viewPager is the root itself, so viewPager and getRoot() are one
    // object. A root that is not a ViewPager2 throws ClassCastException.
    ViewPager2 viewPager = (ViewPager2) rootView;

    return new AcuDialogWxBindBinding((ViewPager2) rootView, viewPager);
  }
}
