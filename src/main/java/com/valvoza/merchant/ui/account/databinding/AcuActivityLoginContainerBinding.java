// Stands in for the view binding that AGP generates from acu_activity_login_container.xml.
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.ui.account.R;

/**
 * Wraps the inflated login container layout, whose root view must be a FrameLayout for the cast in
 * inflate to succeed.
 */
public final class AcuActivityLoginContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  private AcuActivityLoginContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuActivityLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's root unattached, so the caller
    // has to add it itself, for example through setContentView(getRoot()).
    View root = inflater.inflate(R.layout.acu_activity_login_container, null, false);
    return new AcuActivityLoginContainerBinding((FrameLayout) root);
  }
}
