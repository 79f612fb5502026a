/*
 * Binds the verify-phone layout to ten typed child views under a ConstraintLayout root. It follows
 * the same path as the other bindings: inflate always inflates detached, optionally adds the root
 * to parent, then calls bind. bind resolves the ids in a fixed order and either builds the
 * instance or throws with the first missing id's resource name. Compared with the verify-new-phone
 * binding it adds changePhoneTips and curPhone, which are looked up before the shared fields.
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
 * All public fields are final and non-null, because the private constructor is called only from
 * bind once every lookup has succeeded.
 */
public final class AcuFragmentVerifyPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so a layout lacking this id fails before any other lookup runs.
   */
  @NonNull
  public final TextView changePhoneTips;

  @NonNull
  public final TextView curPhone;

  @NonNull
  public final TextView getVcbtn;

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

  private AcuFragmentVerifyPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changePhoneTips, @NonNull TextView curPhone, @NonNull TextView getVcbtn,
      @NonNull ClearableEditText input, @NonNull ConstraintLayout inputLayout,
      @NonNull ImageView logo, @NonNull ShapeTextView nextStep, @NonNull TextView phoneContainer,
      @NonNull ConstraintLayout verifyContainer, @NonNull TextView verifyWarm) {
    this.rootView = rootView;
    this.changePhoneTips = changePhoneTips;
    this.curPhone = curPhone;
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
  public static AcuFragmentVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root element's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; passing parent only supplies layout params, and attaching
    // happens in the next step.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_verify_phone, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentVerifyPhoneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Order matters only for error reporting. For example, if curPhone and input are both
      // missing, the break after curPhone leaves its id for the message.
      id = AccountResources.ViewIds.changePhoneTips;
      TextView changePhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneTips == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.curPhone;
      TextView curPhone = ViewBindings.findChildViewById(rootView, id);
      if (curPhone == null) {
        break missingId;
      }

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

      // The root cast comes last, so a non-ConstraintLayout root throws ClassCastException only
      // after all ten lookups have succeeded.
      return new AcuFragmentVerifyPhoneBinding((ConstraintLayout) rootView, changePhoneTips,
          curPhone, getVcbtn, input, inputLayout, logo, nextStep, phoneContainer, verifyContainer,
          verifyWarm);
    }
    // id is left at the failed lookup's value by the break; getResourceName throws
    // Resources.NotFoundException if that id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
