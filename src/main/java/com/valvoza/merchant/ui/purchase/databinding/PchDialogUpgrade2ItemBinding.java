/*
 * Holds the three TextViews with ids (description, name and price) from the
 * pch_dialog_upgrade_2_item layout, and offers static factories to inflate that layout or bind an
 * existing view of it. Every inflate path ends in ViewDataBinding.inflateInternal with
 * R.layout.pch_dialog_upgrade_2_item, and every bind path ends in ViewDataBinding.bind with the
 * same id. The concrete subclass passes the views it finds into the constructor.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.purchase.R;

public abstract class PchDialogUpgrade2ItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  /**
   * The three views are stored exactly as given, in the alphabetical order of their fields.
   */
  public PchDialogUpgrade2ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, TextView name, TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.name = name;
    this.price = price;
  }

  @NonNull
  public static PchDialogUpgrade2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated row is added to root as a
    // child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchDialogUpgrade2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchDialogUpgrade2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete subclass, which the library picks from the layout id.
    return ViewDataBinding.<PchDialogUpgrade2ItemBinding>inflateInternal(inflater, R.layout.pch_dialog_upgrade_2_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PchDialogUpgrade2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a view that has no parent; the caller must attach it.
    return ViewDataBinding.<PchDialogUpgrade2ItemBinding>inflateInternal(inflater, R.layout.pch_dialog_upgrade_2_item, null, false, component);
  }

  public static PchDialogUpgrade2ItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchDialogUpgrade2ItemBinding bind(@NonNull View view, @Nullable Object component) {
    // This works only on a view whose tree came from pch_dialog_upgrade_2_item; any other view
    // fails the cast.
    return (PchDialogUpgrade2ItemBinding)bind(component, view, R.layout.pch_dialog_upgrade_2_item);
  }
}
