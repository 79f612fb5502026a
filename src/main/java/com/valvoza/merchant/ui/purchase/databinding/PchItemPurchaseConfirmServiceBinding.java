/*
 * Abstract holder for the purchase-confirm service row: it exposes an icon and three text views as
 * final, non-null fields. Its static factories either inflate
 * R.layout.pch_item_purchase_confirm_service or bind an existing view from it. The public
 * factories add DataBindingUtil's default component and forward to deprecated overloads, which
 * call ViewDataBinding and cast the result to this type.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.purchase.R;

public abstract class PchItemPurchaseConfirmServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  /**
   * Views arrive from the subclass already looked up and are stored without checks; the local
   * field count goes to ViewDataBinding.
   */
  public PchItemPurchaseConfirmServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView money, TextView name, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.money = money;
    this.name = name;
    this.time = time;
  }

  @NonNull
  public static PchItemPurchaseConfirmServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add the returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static PchItemPurchaseConfirmServiceBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchItemPurchaseConfirmServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null parent supplies layout params, and attachToRoot decides whether the root is also
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchItemPurchaseConfirmServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // End point of the three-argument inflate, fixed to this row's layout id.
    return ((PchItemPurchaseConfirmServiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_purchase_confirm_service, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static PchItemPurchaseConfirmServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same with a null parent and no attach, reached from the one-argument inflate.
    return ((PchItemPurchaseConfirmServiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_purchase_confirm_service, null, false, component));
  }

  @Deprecated
  public static PchItemPurchaseConfirmServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to this layout.
    return ((PchItemPurchaseConfirmServiceBinding)bind(component, view, R.layout.pch_item_purchase_confirm_service));
  }
}
