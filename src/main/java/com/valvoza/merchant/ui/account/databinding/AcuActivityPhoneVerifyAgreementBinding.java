/*
 * Binds the phone-verification agreement layout, a LinearLayout root with a title bar and six
 * ShapeLinearLayout rows, one agreement row and one privacy row for each of three groups. inflate
 * creates the layout and passes it to bind. bind looks up the rows pair by pair and then the title
 * bar. At the first id not found it stops and throws a NullPointerException with that resource's
 * name; otherwise all seven views go to the private constructor.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuActivityPhoneVerifyAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout chinaMobileAgreement;

  @NonNull
  public final ShapeLinearLayout chinaMobilePrivacy;

  @NonNull
  public final ShapeLinearLayout chinaTelecomAgreement;

  @NonNull
  public final ShapeLinearLayout chinaTelecomPrivacy;

  @NonNull
  public final ShapeLinearLayout chinaUnicomAgreement;

  @NonNull
  public final ShapeLinearLayout chinaUnicomPrivacy;

  @NonNull
  public final TitleBar titleBar;

  private AcuActivityPhoneVerifyAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout chinaMobileAgreement,
      @NonNull ShapeLinearLayout chinaMobilePrivacy,
      @NonNull ShapeLinearLayout chinaTelecomAgreement,
      @NonNull ShapeLinearLayout chinaTelecomPrivacy,
      @NonNull ShapeLinearLayout chinaUnicomAgreement,
      @NonNull ShapeLinearLayout chinaUnicomPrivacy, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.chinaMobileAgreement = chinaMobileAgreement;
    this.chinaMobilePrivacy = chinaMobilePrivacy;
    this.chinaTelecomAgreement = chinaTelecomAgreement;
    this.chinaTelecomPrivacy = chinaTelecomPrivacy;
    this.chinaUnicomAgreement = chinaUnicomAgreement;
    this.chinaUnicomPrivacy = chinaUnicomPrivacy;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuActivityPhoneVerifyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuActivityPhoneVerifyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is added to it below when asked.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_activity_phone_verify_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuActivityPhoneVerifyAgreementBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every lookup below must succeed to reach the constructor. The first null breaks to the throw
    // with id still set to that view.
    missingId: {
      id = AccountResources.ViewIds.china_mobile_agreement;
      ShapeLinearLayout chinaMobileAgreement = ViewBindings.findChildViewById(rootView, id);
      if (chinaMobileAgreement == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.china_mobile_privacy;
      ShapeLinearLayout chinaMobilePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (chinaMobilePrivacy == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.china_telecom_agreement;
      ShapeLinearLayout chinaTelecomAgreement = ViewBindings.findChildViewById(rootView, id);
      if (chinaTelecomAgreement == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.china_telecom_privacy;
      ShapeLinearLayout chinaTelecomPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (chinaTelecomPrivacy == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.china_unicom_agreement;
      ShapeLinearLayout chinaUnicomAgreement = ViewBindings.findChildViewById(rootView, id);
      if (chinaUnicomAgreement == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.china_unicom_privacy;
      ShapeLinearLayout chinaUnicomPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (chinaUnicomPrivacy == null) {
        break missingId;
      }

      // This lookup uses the titleBar id, not the title_bar id that the change-phone bindings use.
      id = AccountResources.ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new AcuActivityPhoneVerifyAgreementBinding((LinearLayout) rootView,
          chinaMobileAgreement, chinaMobilePrivacy, chinaTelecomAgreement, chinaTelecomPrivacy,
          chinaUnicomAgreement, chinaUnicomPrivacy, titleBar);
    }
    // Reports the id that failed. If the first two rows exist but the third does not, the third
    // row's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
