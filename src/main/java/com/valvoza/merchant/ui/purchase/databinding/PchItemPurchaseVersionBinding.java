/*
 * Abstract holder for the purchase version item, exposing a commit button view, the content
 * layout, and money and name text views. Static factories inflate
 * R.layout.pch_item_purchase_version or bind an existing view of it. The public overloads add
 * DataBindingUtil's default component and forward to deprecated overloads, which call
 * ViewDataBinding and cast the result to this type.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchItemPurchaseVersionBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView commit;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView name;

  /**
   * Unlike the other holders, one of these fields, contentLayout, is the layout's root as the
   * implementation passes it; all are stored without checks.
   */
  public PchItemPurchaseVersionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeTextView commit, ConstraintLayout contentLayout, TextView money,
      TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commit = commit;
    this.contentLayout = contentLayout;
    this.money = money;
    this.name = name;
  }

  @NonNull
  public static PchItemPurchaseVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add the root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static PchItemPurchaseVersionBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchItemPurchaseVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A parent supplies layout params, and attachToRoot decides whether the root is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchItemPurchaseVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // End point of the three-argument inflate, fixed to this layout id.
    return ((PchItemPurchaseVersionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_purchase_version, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static PchItemPurchaseVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same with a null parent and no attach, reached from the one-argument inflate.
    return ((PchItemPurchaseVersionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pch_item_purchase_version, null, false, component));
  }

  @Deprecated
  public static PchItemPurchaseVersionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to this layout.
    return ((PchItemPurchaseVersionBinding)bind(component, view, R.layout.pch_item_purchase_version));
  }
}
