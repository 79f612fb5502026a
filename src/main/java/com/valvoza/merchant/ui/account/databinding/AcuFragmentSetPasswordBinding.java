/*
 * Binds the set-password layout's views to typed, final fields: twelve child views found by id,
 * plus the root exposed both as rootView and as contentLayout. An instance comes from inflate,
 * which inflates the layout and hands the root to bind, or from bind on a root the caller already
 * has. bind checks the ids one by one and throws NullPointerException naming the first id with no
 * matching view. That way no field of a returned binding is null.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentSetPasswordBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final EditText codeInput1;

  @NonNull
  public final View codeLine;

  @NonNull
  public final View codeLine2;

  /**
   * Same object as rootView; bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView labelRegion;

  @NonNull
  public final ShapeTextView login;

  @NonNull
  public final ImageView openPsw;

  @NonNull
  public final ImageView openPsw1;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Stores what it is given without checks; only bind verifies that every view exists.
   */
  public AcuFragmentSetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull EditText codeInput,
      @NonNull EditText codeInput1, @NonNull View codeLine, @NonNull View codeLine2,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView errorTip, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView labelRegion, @NonNull ShapeTextView login,
      @NonNull ImageView openPsw, @NonNull ImageView openPsw1, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeInput1 = codeInput1;
    this.codeLine = codeLine;
    this.codeLine2 = codeLine2;
    this.contentLayout = contentLayout;
    this.errorTip = errorTip;
    this.label1 = label1;
    this.label2 = label2;
    this.labelRegion = labelRegion;
    this.login = login;
    this.openPsw = openPsw;
    this.openPsw1 = openPsw1;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it only supplies layout params; attaching happens next
    // and calls parent.addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.acu_fragment_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentSetPasswordBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, which is what lets the code after the labeled block name
    // the missing view.
    int id;
    missingId: {
      id = R.id.codeInput;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeInput1;
      EditText codeInput1 = rootView.findViewById(id);
      if (codeInput1 == null) {
        break missingId;
      }

      id = R.id.codeLine;
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
        break missingId;
      }

      id = R.id.codeLine2;
      View codeLine2 = rootView.findViewById(id);
      if (codeLine2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this throws ClassCastException. Because of
      // the lookup order, that happens only after the four views above were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.errorTip;
      TextView errorTip = rootView.findViewById(id);
      if (errorTip == null) {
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

      // The underscore id label_region is stored in the camel-case field labelRegion.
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

      id = R.id.openPsw;
      ImageView openPsw = rootView.findViewById(id);
      if (openPsw == null) {
        break missingId;
      }

      id = R.id.openPsw1;
      ImageView openPsw1 = rootView.findViewById(id);
      if (openPsw1 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the root is cast again, which cannot fail after the
      // contentLayout cast above.
      return new AcuFragmentSetPasswordBinding((ConstraintLayout) rootView, codeInput, codeInput1,
          codeLine, codeLine2, contentLayout, errorTip, label1, label2, labelRegion, login, openPsw,
          openPsw1, titleBar);
    }
    // Reached only by a break. For example, a missing openPsw1 leaves id at R.id.openPsw1 after
    // ten successful lookups, and the message includes its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
