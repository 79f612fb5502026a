/*
 * Binds the disassociate code-entry layout to typed fields, so callers reach its code input, send
 * button, back icon and text views without repeated lookups. Callers use one of the inflate
 * overloads, which inflate the layout and pass the root to bind, or they call bind on a view that
 * was already inflated. bind looks up each required child in a fixed order. It either builds the
 * holder or throws, naming the first id it could not find. The constructor is private, so every
 * instance comes from bind with all fields set.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.CodeVerifyView;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentDisassociateInputCodeBinding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final CodeVerifyView cvv;

  @NonNull
  public final ShapeRelativeLayout inputLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ShapeTextView stvSend;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvPhone;

  /**
   * Private, so bind is the only caller, and bind reaches it only after every lookup succeeded;
   * that is what backs the NonNull marks on the fields.
   */
  private AcuFragmentDisassociateInputCodeBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull CodeVerifyView cvv,
      @NonNull ShapeRelativeLayout inputLayout, @NonNull ImageView ivBack,
      @NonNull ShapeTextView stvSend, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvCodeTip, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cvv = cvv;
    this.inputLayout = inputLayout;
    this.ivBack = ivBack;
    this.stvSend = stvSend;
    this.titleLayout = titleLayout;
    this.tvCodeTip = tvCodeTip;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentDisassociateInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentDisassociateInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, so the returned root
    // is the layout's own root and not parent. Parent is still passed so that its layout params
    // apply. Attaching happens by hand below.
    View root = inflater.inflate(R.layout.acu_fragment_disassociate_input_code, parent, false);
    if (attachToParent) {
      // If parent is null and attachToParent is true, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentDisassociateInputCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The content layout is the root itself, not a child. findChildViewById searches only below
      // the root, so the root is cast instead of looked up. A root of another type throws
      // ClassCastException before any child is checked.
      QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;
      // id is set before each lookup, so after a break it holds the id that failed. For example,
      // if cvv is found but inputLayout is not, the exception names inputLayout.
      id = R.id.cvv;
      CodeVerifyView cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      ShapeRelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.stvSend;
      ShapeTextView stvSend = ViewBindings.findChildViewById(rootView, id);
      if (stvSend == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvCodeTip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      return new AcuFragmentDisassociateInputCodeBinding((QMUIRelativeLayout) rootView,
          contentLayout, cvv, inputLayout, ivBack, stvSend, titleLayout, tvCodeTip, tvPhone);
    }
    // Runs only after a break. It turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
