/*
 * Abstract holder for the service upgrade row, exposing a single upgradeLabel text view. Static
 * factories inflate R.layout.pch_item_purchase_confirm_service_upgrade or bind an existing view of
 * it. The public overloads add the default component and forward to deprecated overloads that call
 * ViewDataBinding and cast the result.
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

public abstract class PchItemPurchaseConfirmServiceUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final TextView upgradeLabel;

  /**
   * Stores the one view the subclass looked up; the local field count goes to ViewDataBinding.
   */
  public PchItemPurchaseConfirmServiceUpgradeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView upgradeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.upgradeLabel = upgradeLabel;
  }

  @NonNull
  public static PchItemPurchaseConfirmServiceUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static PchItemPurchaseConfirmServiceUpgradeBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchItemPurchaseConfirmServiceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A parent supplies layout params, and with attachToRoot true the root is added to it as well.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchItemPurchaseConfirmServiceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // End point of the three-argument inflate, always using this layout id.
    return ((PchItemPurchaseConfirmServiceUpgradeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_purchase_confirm_service_upgrade, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static PchItemPurchaseConfirmServiceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same with a null parent and no attach, reached from the one-argument inflate.
    return ((PchItemPurchaseConfirmServiceUpgradeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_purchase_confirm_service_upgrade, null, false, component));
  }

  @Deprecated
  public static PchItemPurchaseConfirmServiceUpgradeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return ((PchItemPurchaseConfirmServiceUpgradeBinding)bind(component, view, R.layout.pch_item_purchase_confirm_service_upgrade));
  }
}
