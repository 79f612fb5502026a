/*
 * Holds typed references to the views of acu_fragment_home, whose root is a RelativeLayout.
 * Beneath it by id are a logo, two ShapeRelativeLayout entries with their description labels, a
 * CheckBox, a vertical text view, a ShapeTextView label and a further text view. inflate always
 * inflates without attaching, optionally adds the result to the parent, and then calls bind. bind
 * looks up nine ids in a fixed order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIVerticalTextView;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final QMUIVerticalTextView changeEnvir;

  @NonNull
  public final ShapeTextView lastLoginActionLabel;

  @NonNull
  public final CheckBox loginSplashProtocol;

  @NonNull
  public final ImageView logo;

  /**
   * phone and wx share the ShapeRelativeLayout type, so the typed lookup alone would not catch
   * their ids being swapped in the layout.
   */
  @NonNull
  public final ShapeRelativeLayout phone;

  @NonNull
  public final TextView phoneLoginDesc;

  @NonNull
  public final TextView privaryContent;

  @NonNull
  public final ShapeRelativeLayout wx;

  @NonNull
  public final TextView wxLoginDesc;

  public AcuFragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull QMUIVerticalTextView changeEnvir, @NonNull ShapeTextView lastLoginActionLabel,
      @NonNull CheckBox loginSplashProtocol, @NonNull ImageView logo,
      @NonNull ShapeRelativeLayout phone, @NonNull TextView phoneLoginDesc,
      @NonNull TextView privaryContent, @NonNull ShapeRelativeLayout wx,
      @NonNull TextView wxLoginDesc) {
    this.rootView = rootView;
    this.changeEnvir = changeEnvir;
    this.lastLoginActionLabel = lastLoginActionLabel;
    this.loginSplashProtocol = loginSplashProtocol;
    this.logo = logo;
    this.phone = phone;
    this.phoneLoginDesc = phoneLoginDesc;
    this.privaryContent = privaryContent;
    this.wx = wx;
    this.wxLoginDesc = wxLoginDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent together with attachToParent false, so addView is never reached on the
    // null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflated root is returned instead of the
    // parent. addView then attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.acu_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // On any null lookup, control jumps past the return with id holding the missing view. If phone
    // is absent, for instance, the message names R.id.phone and the four later lookups never run.
    missingId: {
      id = R.id.changeEnvir;
      // The assignment fixes the generic type of findViewById, so a view of an incompatible class
      // under this id throws ClassCastException here rather than yielding null.
      QMUIVerticalTextView changeEnvir = rootView.findViewById(id);
      if (changeEnvir == null) {
        break missingId;
      }

      id = R.id.lastLoginActionLabel;
      ShapeTextView lastLoginActionLabel = rootView.findViewById(id);
      if (lastLoginActionLabel == null) {
        break missingId;
      }

      id = R.id.loginSplashProtocol;
      CheckBox loginSplashProtocol = rootView.findViewById(id);
      if (loginSplashProtocol == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.phone;
      ShapeRelativeLayout phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneLoginDesc;
      TextView phoneLoginDesc = rootView.findViewById(id);
      if (phoneLoginDesc == null) {
        break missingId;
      }

      id = R.id.privaryContent;
      TextView privaryContent = rootView.findViewById(id);
      if (privaryContent == null) {
        break missingId;
      }

      id = R.id.wx;
      ShapeRelativeLayout wx = rootView.findViewById(id);
      if (wx == null) {
        break missingId;
      }

      id = R.id.wxLoginDesc;
      TextView wxLoginDesc = rootView.findViewById(id);
      if (wxLoginDesc == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed; a root of any
      // other type throws ClassCastException.
      return new AcuFragmentHomeBinding((RelativeLayout) rootView, changeEnvir,
          lastLoginActionLabel, loginSplashProtocol, logo, phone, phoneLoginDesc, privaryContent,
          wx, wxLoginDesc);
    }
    // id still holds the identifier of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
