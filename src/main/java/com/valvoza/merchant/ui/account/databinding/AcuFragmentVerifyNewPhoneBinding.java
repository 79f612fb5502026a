/*
 * Binds the verify-new-phone layout, rooted at a ConstraintLayout, to eight typed child views.
 * inflate turns the layout resource into a view tree and delegates to bind. bind resolves each
 * child id in turn and returns a fully populated binding, or throws NullPointerException naming
 * the first id it could not find.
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

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

/**
 * Holds only view references; it keeps no other state and sets up no listeners of its own, so
 * behaviour is attached through the public fields.
 */
public final class AcuFragmentVerifyNewPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView getVcbtn;

  /**
   * The layout must declare a ClearableEditText, or a subclass, under this id, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ClearableEditText input;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ShapeTextView nextStep;

  @NonNull
  public final TextView phoneContainer;

  @NonNull
  public final ConstraintLayout verifyContainer;

  @NonNull
  public final TextView verifyWarm;

  private AcuFragmentVerifyNewPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView getVcbtn, @NonNull ClearableEditText input,
      @NonNull ConstraintLayout inputLayout, @NonNull ImageView logo,
      @NonNull ShapeTextView nextStep, @NonNull TextView phoneContainer,
      @NonNull ConstraintLayout verifyContainer, @NonNull TextView verifyWarm) {
    this.rootView = rootView;
    this.getVcbtn = getVcbtn;
    this.input = input;
    this.inputLayout = inputLayout;
    this.logo = logo;
    this.nextStep = nextStep;
    this.phoneContainer = phoneContainer;
    this.verifyContainer = verifyContainer;
    this.verifyWarm = verifyWarm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentVerifyNewPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root element's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentVerifyNewPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied only so the inflater can generate the root's layout params; attaching is
    // left to the check below.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_verify_new_phone, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentVerifyNewPhoneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // First id tried, so when getVcbtn is among several missing ids, it is the one reported.
      id = AccountResources.ViewIds.getVcbtn;
      TextView getVcbtn = ViewBindings.findChildViewById(rootView, id);
      if (getVcbtn == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input;
      ClearableEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.inputLayout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.nextStep;
      ShapeTextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.phoneContainer;
      TextView phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.verifyContainer;
      ConstraintLayout verifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (verifyContainer == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.verifyWarm;
      TextView verifyWarm = ViewBindings.findChildViewById(rootView, id);
      if (verifyWarm == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AcuFragmentVerifyNewPhoneBinding((ConstraintLayout) rootView, getVcbtn, input,
          inputLayout, logo, nextStep, phoneContainer, verifyContainer, verifyWarm);
    }
    // id holds the failed lookup's value, which getResourceName expands into the resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
