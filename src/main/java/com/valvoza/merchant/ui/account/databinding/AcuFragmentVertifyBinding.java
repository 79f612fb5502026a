/*
 * Binds the Vertify layout's views to typed, final fields: eight child views found by id and the
 * root, which is also exposed as contentLayout. inflate inflates the layout and passes the root to
 * bind, while bind can also be called on an existing root. bind checks each id in turn and throws
 * on the first one without a matching view. Every returned instance therefore has all ten
 * references set.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentVertifyBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearableEditText codeInput;

  @NonNull
  public final View codeLine;

  /**
   * Same object as rootView, taken by casting the root rather than by an id lookup.
   */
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
  public final ShapeTextView login;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Plain assignment with no checks; bind is where missing views are caught.
   */
  public AcuFragmentVertifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText codeInput, @NonNull View codeLine,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView errorTip, @NonNull TextView getCode,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull ShapeTextView login,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeLine = codeLine;
    this.contentLayout = contentLayout;
    this.errorTip = errorTip;
    this.getCode = getCode;
    this.label1 = label1;
    this.label2 = label2;
    this.login = login;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentVertifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentVertifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params without attaching; the manual
    // addView that follows needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.acu_fragment_vertify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentVertifyBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it identifies the view that was missing.
    int id;
    missingId: {
      id = R.id.codeInput;
      ClearableEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeLine;
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, but only once codeInput
      // and codeLine have been found.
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

      id = R.id.login;
      ShapeTextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Here codeInput must be a ClearableEditText, unlike the plain EditText used under the same
      // id in the set-password binding.
      return new AcuFragmentVertifyBinding((ConstraintLayout) rootView, codeInput, codeLine,
          contentLayout, errorTip, getCode, label1, label2, login, titleBar);
    }
    // For example, if getCode is absent, the three lookups before it succeeded, id is
    // R.id.getCode, and the exception message includes that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
