/*
 * Binds the logo image and two phone text views of a ConstraintLayout-rooted layout into one
 * object. inflate builds the layout and passes its root to bind, which finds the three children by
 * id in order and throws naming the first one missing.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentBusinessPhoneBinding implements ViewBinding {
  /**
   * Cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView phoneBoard;

  @NonNull
  public final TextView phoneChange;

  private AcuFragmentBusinessPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logo, @NonNull TextView phoneBoard, @NonNull TextView phoneChange) {
    this.rootView = rootView;
    this.logo = logo;
    this.phoneBoard = phoneBoard;
    this.phoneChange = phoneChange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentBusinessPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentBusinessPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only. Attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_business_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentBusinessPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves id holding the id of the first view not found, checked in the order logo,
    // phone_board, phone_change.
    missingId: {
      id = AccountResources.ViewIds.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.phone_board;
      TextView phoneBoard = ViewBindings.findChildViewById(rootView, id);
      if (phoneBoard == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.phone_change;
      TextView phoneChange = ViewBindings.findChildViewById(rootView, id);
      if (phoneChange == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of the wrong type
      // throws ClassCastException only once the children are found.
      return new AcuFragmentBusinessPhoneBinding((ConstraintLayout) rootView, logo, phoneBoard,
          phoneChange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
