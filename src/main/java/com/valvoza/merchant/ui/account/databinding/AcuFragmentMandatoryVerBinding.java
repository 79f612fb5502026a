/*
 * Binds the mandatory verification layout to typed fields: a title bar, a label frame, a phone
 * text, a code entry view with its frame and tip, and a complete button. inflate inflates the
 * layout and hands the root to bind. bind walks the required children in order and either builds
 * the holder or throws for the first one that is absent. The constructor is private, so every
 * instance has all fields filled.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.base.ui.widget.CodeVerifyView;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentMandatoryVerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CodeVerifyView cvv;

  @NonNull
  public final ShapeRelativeLayout inputLayout;

  @NonNull
  public final FrameLayout label;

  @NonNull
  public final ShapeTextView stvComplete;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvPhone;

  /**
   * Private; only bind calls it, after all seven child lookups succeeded.
   */
  private AcuFragmentMandatoryVerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull CodeVerifyView cvv,
      @NonNull ShapeRelativeLayout inputLayout, @NonNull FrameLayout label,
      @NonNull ShapeTextView stvComplete, @NonNull TitleBar titleBar,
      @NonNull TextView tvCodeTip, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cvv = cvv;
    this.inputLayout = inputLayout;
    this.label = label;
    this.stvComplete = stvComplete;
    this.titleBar = titleBar;
    this.tvCodeTip = tvCodeTip;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentMandatoryVerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentMandatoryVerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the return value is the layout root; a non-null parent still provides
    // layout params. Attaching is done by hand, and attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.acu_fragment_mandatory_ver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentMandatoryVerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is used directly because findChildViewById does not match the root itself. A root
      // of another type fails here with ClassCastException before any child is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id always holds the id of the current lookup. For example, if tvCodeTip is absent, the
      // five earlier lookups pass, id is R.id.tvCodeTip at the break, and the exception names it.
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

      id = R.id.label;
      FrameLayout label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.stvComplete;
      ShapeTextView stvComplete = ViewBindings.findChildViewById(rootView, id);
      if (stvComplete == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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

      return new AcuFragmentMandatoryVerBinding((ConstraintLayout) rootView, contentLayout, cvv,
          inputLayout, label, stvComplete, titleBar, tvCodeTip, tvPhone);
    }
    // Reached only after a break, so id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
