/*
 * Binds a LinearLayout-rooted form with two ClearableEditText inputs and two TextView labels to
 * typed fields. inflate creates the tree from the layout resource and passes it to bind. bind
 * resolves the children by id and throws a NullPointerException naming the first one absent, so it
 * never returns a partial binding. The root fills both rootView and loginIndexContentLayout.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.merchant.ui.account.R;

public final class AcuItemOperatorLoginPswBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ClearableEditText codeInput;

  @NonNull
  public final TextView labelCode;

  @NonNull
  public final TextView labelRegion;

  @NonNull
  public final LinearLayout loginIndexContentLayout;

  @NonNull
  public final ClearableEditText phoneInput;

  public AcuItemOperatorLoginPswBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText codeInput, @NonNull TextView labelCode, @NonNull TextView labelRegion,
      @NonNull LinearLayout loginIndexContentLayout, @NonNull ClearableEditText phoneInput) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.labelCode = labelCode;
    this.labelRegion = labelRegion;
    this.loginIndexContentLayout = loginIndexContentLayout;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuItemOperatorLoginPswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuItemOperatorLoginPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. The single add to parent is the
    // explicit one below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.acu_item_operator_login_psw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuItemOperatorLoginPswBinding bind(@NonNull View rootView) {
    // On a missing view, jumps out to the error below with that view's id.
    int id;
    missingId: {
      // codeInput is checked first, so a layout missing both inputs reports codeInput's id rather
      // than phoneInput's.
      id = R.id.codeInput;
      ClearableEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.label_code;
      TextView labelCode = rootView.findViewById(id);
      if (labelCode == null) {
        break missingId;
      }

      id = R.id.label_region;
      TextView labelRegion = rootView.findViewById(id);
      if (labelRegion == null) {
        break missingId;
      }

      // Taken from the root without an id check, so it cannot cause the missing-view error. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout loginIndexContentLayout = (LinearLayout) rootView;

      id = R.id.phoneInput;
      ClearableEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      return new AcuItemOperatorLoginPswBinding((LinearLayout) rootView, codeInput, labelCode,
          labelRegion, loginIndexContentLayout, phoneInput);
    }
    // By this point id holds the first id whose lookup returned null, since each check assigns id
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
