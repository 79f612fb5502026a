/*
 * Gives typed access to the four child views of the acu_dialog_change_phone_warm layout, whose
 * root is a ConstraintLayout. Both inflate overloads lead into bind. bind resolves
 * warm_dialog_close, warm_dialog_content, warm_dialog_contirm and warm_dialog_title in that order
 * and builds the binding only when every lookup succeeds; otherwise it throws with the name of the
 * first missing ID.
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

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuDialogChangePhoneWarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView warmDialogClose;

  @NonNull
  public final TextView warmDialogContent;

  @NonNull
  public final ShapeTextView warmDialogContirm;

  @NonNull
  public final TextView warmDialogTitle;

  private AcuDialogChangePhoneWarmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView warmDialogClose, @NonNull TextView warmDialogContent,
      @NonNull ShapeTextView warmDialogContirm, @NonNull TextView warmDialogTitle) {
    this.rootView = rootView;
    this.warmDialogClose = warmDialogClose;
    this.warmDialogContent = warmDialogContent;
    this.warmDialogContirm = warmDialogContirm;
    this.warmDialogTitle = warmDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogChangePhoneWarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogChangePhoneWarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the addView call below is the only place the root is
    // attached. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.acu_dialog_change_phone_warm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogChangePhoneWarmBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below.
    int id;
    missingId: {
      // Lookups run in field order. A break leaves id at the lookup that failed, so the exception
      // names that view and not a later one.
      id = R.id.warm_dialog_close;
      ImageView warmDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (warmDialogClose == null) {
        break missingId;
      }

      id = R.id.warm_dialog_content;
      TextView warmDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (warmDialogContent == null) {
        break missingId;
      }

      id = R.id.warm_dialog_contirm;
      ShapeTextView warmDialogContirm = ViewBindings.findChildViewById(rootView, id);
      if (warmDialogContirm == null) {
        break missingId;
      }

      id = R.id.warm_dialog_title;
      TextView warmDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (warmDialogTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even when
      // all four children exist.
      return new AcuDialogChangePhoneWarmBinding((ConstraintLayout) rootView, warmDialogClose,
          warmDialogContent, warmDialogContirm, warmDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
