/*
 * Binds a LinearLayout-rooted form to typed fields: two ClearableEditText inputs, two TextView
 * labels, and a RelativeLayout, a further TextView and a plain View. Every instance goes through
 * bind, directly or after inflate has built the tree from the layout resource. bind resolves the
 * seven children in declaration order and throws on the first one absent. The root object is
 * stored twice, as rootView and as loginIndexContentLayout.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.merchant.ui.account.R;

public final class AcuItemOperatorLoginSmsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ClearableEditText codeInput;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final RelativeLayout getCodeLayout;

  @NonNull
  public final View getCodeLine;

  @NonNull
  public final TextView labelCode;

  @NonNull
  public final TextView labelRegion;

  @NonNull
  public final LinearLayout loginIndexContentLayout;

  @NonNull
  public final ClearableEditText phoneInput;

  public AcuItemOperatorLoginSmsBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText codeInput, @NonNull TextView getCode, @NonNull RelativeLayout getCodeLayout,
      @NonNull View getCodeLine, @NonNull TextView labelCode, @NonNull TextView labelRegion,
      @NonNull LinearLayout loginIndexContentLayout, @NonNull ClearableEditText phoneInput) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.getCode = getCode;
    this.getCodeLayout = getCodeLayout;
    this.getCodeLine = getCodeLine;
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
  public static AcuItemOperatorLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuItemOperatorLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to the explicit addView below so the view is added once. A true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.acu_item_operator_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuItemOperatorLoginSmsBinding bind(@NonNull View rootView) {
    // On a missing view, jumps out to the error below with that view's id.
    int id;
    missingId: {
      id = R.id.codeInput;
      ClearableEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      // The three getCode lookups run between the two inputs. When one of them and phoneInput are
      // both missing, the getCode view is the one named in the error.
      id = R.id.getCode;
      TextView getCode = rootView.findViewById(id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.getCodeLayout;
      RelativeLayout getCodeLayout = rootView.findViewById(id);
      if (getCodeLayout == null) {
        break missingId;
      }

      id = R.id.getCodeLine;
      View getCodeLine = rootView.findViewById(id);
      if (getCodeLine == null) {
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

      // The root stands in for this field without a lookup, and the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout loginIndexContentLayout = (LinearLayout) rootView;

      id = R.id.phoneInput;
      ClearableEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      return new AcuItemOperatorLoginSmsBinding((LinearLayout) rootView, codeInput, getCode,
          getCodeLayout, getCodeLine, labelCode, labelRegion, loginIndexContentLayout, phoneInput);
    }
    // Turns the saved id into its full resource name. For example, if getCodeLine is absent but
    // codeInput, getCode and getCodeLayout exist, the message ends in id/getCodeLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
