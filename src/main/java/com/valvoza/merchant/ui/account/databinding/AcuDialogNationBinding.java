/*
 * Wraps the acu_dialog_nation layout, whose root FrameLayout is the only view it exposes, both as
 * the root and as the content field.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.ui.account.R;

public final class AcuDialogNationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private AcuDialogNationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogNationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogNationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acu_dialog_nation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogNationBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds. Without it, a null root would produce a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup here: content is the root itself, so content and getRoot() return
    // the same FrameLayout. A root of any other type throws ClassCastException.
    FrameLayout content = (FrameLayout) rootView;

    return new AcuDialogNationBinding((FrameLayout) rootView, content);
  }
}
