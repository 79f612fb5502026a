/*
 * Binds the other change-phone layout, whose LinearLayout root carries a back icon, a container
 * frame, a ConstraintLayout title bar and a title text. inflate creates the tree and passes it to
 * bind. bind checks the ids in the order back icon, container, title bar, title name, and throws
 * for the first one that is missing, naming it. The content field is not looked up, because it is
 * the root itself.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuActivityChangePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleName;

  private AcuActivityChangePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backIcon, @NonNull FrameLayout container,
      @NonNull LinearLayout llContent, @NonNull ConstraintLayout titleBar,
      @NonNull TextView titleName) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.container = container;
    this.llContent = llContent;
    this.titleBar = titleBar;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_activity_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuActivityChangePhoneBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks to the error path, so the constructor runs only when all four looked-up
    // views exist.
    missingId: {
      id = AccountResources.ViewIds.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // llContent needs no lookup and cannot be missing. It is rootView cast to LinearLayout, so
      // llContent and getRoot() return the same object.
      LinearLayout llContent = (LinearLayout) rootView;

      id = AccountResources.ViewIds.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // The root is cast again here; a root that is not a LinearLayout would already have failed
      // at the llContent cast.
      return new AcuActivityChangePhoneBinding((LinearLayout) rootView, backIcon, container,
          llContent, titleBar, titleName);
    }
    // The name comes from whichever id was last assigned. With only the title text absent, the
    // message names title_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
