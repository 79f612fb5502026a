/*
 * Binds the acu_dialog_privacy_confirm layout to typed fields: a QMUILinearLayout root holding two
 * ShapeTextView buttons and one TextView. inflate creates the view tree and hands it to bind. bind
 * checks button_agree, button_cancel and privacy_content in that order and returns an instance
 * only when all three are present.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuDialogPrivacyConfirmBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it, and it is the same view that bind was given.
   */
  @NonNull
  private final QMUILinearLayout rootView;

  @NonNull
  public final ShapeTextView buttonAgree;

  @NonNull
  public final ShapeTextView buttonCancel;

  @NonNull
  public final TextView privacyContent;

  private AcuDialogPrivacyConfirmBinding(@NonNull QMUILinearLayout rootView,
      @NonNull ShapeTextView buttonAgree, @NonNull ShapeTextView buttonCancel,
      @NonNull TextView privacyContent) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.buttonCancel = buttonCancel;
    this.privacyContent = privacyContent;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogPrivacyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogPrivacyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets its layout params apply. The root is then
    // attached by addView only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.acu_dialog_privacy_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogPrivacyConfirmBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below.
    int id;
    missingId: {
      // If button_agree is missing, the break fires before button_cancel is looked up, and the
      // message reports button_agree.
      id = R.id.button_agree;
      ShapeTextView buttonAgree = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ShapeTextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.privacy_content;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      return new AcuDialogPrivacyConfirmBinding((QMUILinearLayout) rootView, buttonAgree,
          buttonCancel, privacyContent);
    }
    // This line is reached only through a break, so id is the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
