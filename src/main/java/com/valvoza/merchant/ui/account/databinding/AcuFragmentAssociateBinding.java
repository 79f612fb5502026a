/*
 * Binds the acu_fragment_associate layout to typed fields: a LinearLayout root holding a
 * ConstraintLayout, a TitleBar, an ImageView, a ShapeTextView and three TextViews. The inflate
 * overloads build the view tree and pass its root to bind. bind takes contentLayout from the root
 * itself, then looks up the seven other children by ID in a fixed order, and returns a binding
 * only when every one of them is found. A failed lookup leaves the labeled block, so the thrown
 * message names the first missing ID.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentAssociateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID: bind sets it to the root view, so contentLayout and getRoot() are the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ShapeTextView stvAssociate;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneTip;

  @NonNull
  public final TextView tvTip;

  private AcuFragmentAssociateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout contentView,
      @NonNull ImageView ivTip, @NonNull ShapeTextView stvAssociate, @NonNull TitleBar titleBar,
      @NonNull TextView tvPhone, @NonNull TextView tvPhoneTip, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.ivTip = ivTip;
    this.stvAssociate = stvAssociate;
    this.titleBar = titleBar;
    this.tvPhone = tvPhone;
    this.tvPhoneTip = tvPhoneTip;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching happens only in the explicit addView below. If
    // attachToParent is true and parent is null, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.acu_fragment_associate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentAssociateBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child could be reported.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // Order matters for errors: if both content_view and tv_tip are absent, the break fires at
      // content_view and only that name is reported.
      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.stv_associate;
      ShapeTextView stvAssociate = ViewBindings.findChildViewById(rootView, id);
      if (stvAssociate == null) {
        break missingId;
      }

      // The resource here is R.id.titleBar, so the layout must declare that exact name for the
      // lookup to succeed.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_tip;
      TextView tvPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTip == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // rootView goes in twice: cast once as the root field, and again through linearLayout as
      // contentLayout.
      return new AcuFragmentAssociateBinding((LinearLayout) rootView, linearLayout, contentView,
          ivTip, stvAssociate, titleBar, tvPhone, tvPhoneTip, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
