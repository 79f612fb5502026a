/*
 * Holds typed references to the views of acu_fragment_bind: a ConstraintLayout root with phone and
 * code inputs, two labels, a region label, an error tip, a get-code text view, a ShapeTextView and
 * a title bar. inflate loads the layout without attaching it, optionally adds it to the parent,
 * and then calls bind. bind looks up each required view by id in a fixed order and stops at the
 * first absent one, reporting that view by resource name in a NullPointerException. contentLayout
 * is not looked up; it is the root itself, so rootView and contentLayout refer to the same object.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentBindBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearableEditText codeInput;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View codeLine;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView labelRegion;

  @NonNull
  public final ShapeTextView login;

  @NonNull
  public final ClearableEditText phoneInput;

  @NonNull
  public final LinearLayout phoneLineLayout;

  @NonNull
  public final TitleBar titleBar;

  public AcuFragmentBindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText codeInput, @NonNull View codeLine,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView errorTip,
      @NonNull TextView getCode, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView labelRegion, @NonNull ShapeTextView login,
      @NonNull ClearableEditText phoneInput, @NonNull LinearLayout phoneLineLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeLine = codeLine;
    this.contentLayout = contentLayout;
    this.errorTip = errorTip;
    this.getCode = getCode;
    this.label1 = label1;
    this.label2 = label2;
    this.labelRegion = labelRegion;
    this.login = login;
    this.phoneInput = phoneInput;
    this.phoneLineLayout = phoneLineLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. A true attachToParent then needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.acu_fragment_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentBindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the view that
    // was not found. For example, if errorTip is absent, the later lookups through titleBar are
    // skipped and the message names R.id.errorTip.
    missingId: {
      id = R.id.codeInput;
      // findViewById searches the root and its descendants and returns null when no view matches.
      ClearableEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeLine;
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
        break missingId;
      }

      // The root itself serves as contentLayout; the cast throws ClassCastException if bind is
      // given a view that is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.errorTip;
      TextView errorTip = rootView.findViewById(id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.getCode;
      TextView getCode = rootView.findViewById(id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label_region;
      TextView labelRegion = rootView.findViewById(id);
      if (labelRegion == null) {
        break missingId;
      }

      id = R.id.login;
      ShapeTextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      ClearableEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneLineLayout;
      LinearLayout phoneLineLayout = rootView.findViewById(id);
      if (phoneLineLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new AcuFragmentBindBinding((ConstraintLayout) rootView, codeInput, codeLine,
          contentLayout, errorTip, getCode, label1, label2, labelRegion, login, phoneInput,
          phoneLineLayout, titleBar);
    }
    // getResourceName gives the id in package:type/entry form, which is more readable in the
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
