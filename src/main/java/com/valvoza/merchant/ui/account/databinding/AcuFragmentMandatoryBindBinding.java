/*
 * Binds the mandatory phone-binding layout to typed fields: a title bar, a country text, a
 * clearable phone field, a get-code button and a protocol checkbox with its text. The inflate
 * overloads inflate the layout and pass its root to bind, and bind can also be called on a view
 * inflated elsewhere. bind resolves each child in a fixed order. It either returns a holder with
 * every field filled or throws, naming the first id it could not find. Instances exist only
 * through bind, since the constructor is private.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.merchant.core.ui.search.ClearableEditText;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentMandatoryBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeTextView getCode;

  @NonNull
  public final FrameLayout label;

  @NonNull
  public final LinearLayoutCompat llc;

  @NonNull
  public final ClearableEditText phoneInput;

  @NonNull
  public final LinearLayout phoneLineLayout;

  @NonNull
  public final TextView privaryContent;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvNation;

  /**
   * Private and reached only from bind after every lookup succeeded, which is what backs the
   * NonNull marks on the fields.
   */
  private AcuFragmentMandatoryBindBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbProtocol, @NonNull ConstraintLayout contentLayout,
      @NonNull ShapeTextView getCode, @NonNull FrameLayout label,
      @NonNull LinearLayoutCompat llc, @NonNull ClearableEditText phoneInput,
      @NonNull LinearLayout phoneLineLayout, @NonNull TextView privaryContent,
      @NonNull TitleBar titleBar, @NonNull TextView tvNation) {
    this.rootView = rootView;
    this.cbProtocol = cbProtocol;
    this.contentLayout = contentLayout;
    this.getCode = getCode;
    this.label = label;
    this.llc = llc;
    this.phoneInput = phoneInput;
    this.phoneLineLayout = phoneLineLayout;
    this.privaryContent = privaryContent;
    this.titleBar = titleBar;
    this.tvNation = tvNation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentMandatoryBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentMandatoryBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout root and not the parent;
    // the parent still supplies layout params. When the caller asks to attach, addView below does
    // it, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.acu_fragment_mandatory_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentMandatoryBindBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // cbProtocol is checked before the root is cast. A missing checkbox is therefore reported as
      // a missing view even when the root is of the wrong type.
      id = R.id.cbProtocol;
      CheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbProtocol == null) {
        break missingId;
      }

      // Not looked up, because findChildViewById only searches the root's descendants, so the root
      // itself serves as contentLayout. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Each lookup sets id first. For example, with cbProtocol and getCode present but label
      // absent, the block breaks with id equal to R.id.label and the message names that resource.
      id = R.id.getCode;
      ShapeTextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.label;
      FrameLayout label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.llc;
      LinearLayoutCompat llc = ViewBindings.findChildViewById(rootView, id);
      if (llc == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      ClearableEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneLineLayout;
      LinearLayout phoneLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLineLayout == null) {
        break missingId;
      }

      id = R.id.privaryContent;
      TextView privaryContent = ViewBindings.findChildViewById(rootView, id);
      if (privaryContent == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvNation;
      TextView tvNation = ViewBindings.findChildViewById(rootView, id);
      if (tvNation == null) {
        break missingId;
      }

      // Casts the root again for the typed root field; the earlier cast already showed that this
      // succeeds.
      return new AcuFragmentMandatoryBindBinding((ConstraintLayout) rootView, cbProtocol,
          contentLayout, getCode, label, llc, phoneInput, phoneLineLayout, privaryContent,
          titleBar, tvNation);
    }
    // Reached only by a break. It turns the failing id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
