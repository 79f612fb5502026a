/*
 * Binds the password-login layout's views to typed, final fields so callers can reach them without
 * repeated lookups. Callers either use an inflate method, which inflates the layout and passes the
 * root to bind, or pass an already inflated root straight to bind. bind looks up each of the six
 * child views by id and throws as soon as one is absent. So every instance it returns holds
 * non-null references to all of them.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentLoginPswBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final View codeLine;

  @NonNull
  public final ShapeTextView login;

  @NonNull
  public final ImageView openPsw;

  @NonNull
  public final ClearableEditText phoneInput;

  @NonNull
  public final View phoneLineLayout;

  /**
   * Only stores the references and checks nothing, so bind is what ensures every view exists.
   */
  public AcuFragmentLoginPswBinding(@NonNull ConstraintLayout rootView, @NonNull EditText codeInput, @NonNull View codeLine, @NonNull ShapeTextView login, @NonNull ImageView openPsw, @NonNull ClearableEditText phoneInput, @NonNull View phoneLineLayout) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeLine = codeLine;
    this.login = login;
    this.openPsw = openPsw;
    this.phoneInput = phoneInput;
    this.phoneLineLayout = phoneLineLayout;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentLoginPswBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentLoginPswBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it while leaving
    // attachment to the next step; attachToParent true with a null parent makes parent.addView
    // throw.
    View root = inflater.inflate(R.layout.acu_fragment_login_psw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentLoginPswBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when a lookup fails the break leaves it naming
    // exactly the missing view.
    int id;
    missingId: {
      id = R.id.codeInput;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeLine;
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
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

      id = R.id.phoneInput;
      ClearableEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneLineLayout;
      View phoneLineLayout = rootView.findViewById(id);
      if (phoneLineLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AcuFragmentLoginPswBinding((ConstraintLayout) rootView, codeInput, codeLine, login,
          openPsw, phoneInput, phoneLineLayout);
    }
    // Reached only through a break. For example, if openPsw is absent after codeInput, codeLine
    // and login were found, id is R.id.openPsw and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
