/*
 * Binds the views of the phone-change layout into one object with typed, non-null fields: two
 * clearable input fields, their containers, and the labels and buttons around them. inflate builds
 * the layout and forwards its root to bind, which can also be called on a root inflated elsewhere.
 * bind finds nine child views by id in a fixed order. It then builds the binding through the
 * private constructor, or throws a NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBindings;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentChangePhoneBinding implements ViewBinding {
  /**
   * Returned by getRoot, and set from the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changePhoneTips;

  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final TextView getVcbtn;

  @NonNull
  public final TextView inputNewPhone;

  /**
   * Both containers are found by id like the other children, while the root is taken from the
   * argument rather than looked up.
   */
  @NonNull
  public final ConstraintLayout inputPhoneContainer;

  @NonNull
  public final ClearableEditText inputSmsCode;

  @NonNull
  public final ConstraintLayout inputVrCodeContainer;

  @NonNull
  public final TextView nationCode;

  @NonNull
  public final ClearableEditText newPhone;

  private AcuFragmentChangePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changePhoneTips, @NonNull ShapeTextView confirm,
      @NonNull TextView getVcbtn, @NonNull TextView inputNewPhone,
      @NonNull ConstraintLayout inputPhoneContainer, @NonNull ClearableEditText inputSmsCode,
      @NonNull ConstraintLayout inputVrCodeContainer, @NonNull TextView nationCode,
      @NonNull ClearableEditText newPhone) {
    this.rootView = rootView;
    this.changePhoneTips = changePhoneTips;
    this.confirm = confirm;
    this.getVcbtn = getVcbtn;
    this.inputNewPhone = inputNewPhone;
    this.inputPhoneContainer = inputPhoneContainer;
    this.inputSmsCode = inputSmsCode;
    this.inputVrCodeContainer = inputVrCodeContainer;
    this.nationCode = nationCode;
    this.newPhone = newPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build the root's layout params from
    // it. Adding the view happens only below and then requires a non-null parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentChangePhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step records its id before searching, so breaking out leaves id at the missing view.
    // With confirm present but get_vcbtn absent, id ends as the get_vcbtn id and the remaining six
    // views are not searched.
    missingId: {
      id = AccountResources.ViewIds.change_phone_tips;
      TextView changePhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneTips == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.confirm;
      ShapeTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.get_vcbtn;
      TextView getVcbtn = ViewBindings.findChildViewById(rootView, id);
      if (getVcbtn == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input_new_phone;
      TextView inputNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPhone == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input_phone_container;
      ConstraintLayout inputPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneContainer == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input_sms_code;
      ClearableEditText inputSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (inputSmsCode == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.input_vr_code_container;
      ConstraintLayout inputVrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputVrCodeContainer == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.nation_code;
      TextView nationCode = ViewBindings.findChildViewById(rootView, id);
      if (nationCode == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.new_phone;
      ClearableEditText newPhone = ViewBindings.findChildViewById(rootView, id);
      if (newPhone == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all nine lookups succeed, so a root of
      // another type fails here with ClassCastException rather than with the missing-view message.
      return new AcuFragmentChangePhoneBinding((ConstraintLayout) rootView, changePhoneTips, confirm,
          getVcbtn, inputNewPhone, inputPhoneContainer, inputSmsCode, inputVrCodeContainer,
          nationCode, newPhone);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
