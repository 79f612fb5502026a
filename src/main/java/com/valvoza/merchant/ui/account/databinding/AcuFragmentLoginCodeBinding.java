/*
 * Holds typed references to the views of acu_fragment_login_code, a ConstraintLayout screen with
 * phone and code inputs, a region label, a text label, a get-code text view and a ShapeTextView.
 * It shares codeInput, codeLine, getCode, labelRegion, login, phoneInput and phoneLineLayout with
 * AcuFragmentBindBinding. It has a single label and no error tip, title bar or contentLayout
 * field. As there, inflate loads the layout and calls bind, which resolves eight ids in order and
 * reports the first missing one through a NullPointerException.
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
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentLoginCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearableEditText codeInput;

  /**
   * Typed as View, so the lookup accepts a view of any class under this id.
   */
  @NonNull
  public final View codeLine;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView labelRegion;

  @NonNull
  public final ShapeTextView login;

  @NonNull
  public final ClearableEditText phoneInput;

  @NonNull
  public final LinearLayout phoneLineLayout;

  public AcuFragmentLoginCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText codeInput, @NonNull View codeLine, @NonNull TextView getCode,
      @NonNull TextView label, @NonNull TextView labelRegion, @NonNull ShapeTextView login,
      @NonNull ClearableEditText phoneInput, @NonNull LinearLayout phoneLineLayout) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeLine = codeLine;
    this.getCode = getCode;
    this.label = label;
    this.labelRegion = labelRegion;
    this.login = login;
    this.phoneInput = phoneInput;
    this.phoneLineLayout = phoneLineLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns the root detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of the parent. Attaching is
    // then done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.acu_fragment_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentLoginCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so after a break it names the absent view. With label
    // missing, the message names R.id.label and the label_region, login, phoneInput and
    // phoneLineLayout lookups do not run.
    missingId: {
      id = R.id.codeInput;
      // The assignment fixes the generic type of findViewById, so a view of an incompatible class
      // under this id throws ClassCastException instead of returning null.
      ClearableEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeLine;
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
        break missingId;
      }

      id = R.id.getCode;
      TextView getCode = rootView.findViewById(id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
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

      // The root is cast to ConstraintLayout only after all eight lookups succeed.
      return new AcuFragmentLoginCodeBinding((ConstraintLayout) rootView, codeInput, codeLine,
          getCode, label, labelRegion, login, phoneInput, phoneLineLayout);
    }
    // The message holds the full resource name in package:type/entry form rather than the numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
