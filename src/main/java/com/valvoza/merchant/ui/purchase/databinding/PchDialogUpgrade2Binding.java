/*
 * Holds the six views with ids from the pch_dialog_upgrade_2 layout, including the RecyclerView
 * discountRv, as public final fields, and offers static factories to obtain a binding. The inflate
 * overloads go through ViewDataBinding.inflateInternal with R.layout.pch_dialog_upgrade_2, and the
 * bind overloads go through ViewDataBinding.bind on a view that already exists. A concrete
 * subclass supplies the views to the constructor after mapping the tree. No adapter or layout
 * manager is set on discountRv here, so the caller has to provide them.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchDialogUpgrade2Binding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final RecyclerView discountRv;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView targetPrice;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * The parameters come in alphabetical order of field name rather than the order of the layout,
   * so the subclass must match each cast to the right parameter.
   */
  public PchDialogUpgrade2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeTextView confirm, RecyclerView discountRv, View line1, TextView targetPrice,
      TextView title, FrameLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.discountRv = discountRv;
    this.line1 = line1;
    this.targetPrice = targetPrice;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static PchDialogUpgrade2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A null root means the new view has no parent and is
    // not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchDialogUpgrade2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchDialogUpgrade2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned object is the concrete subclass chosen by the layout id, typed as this abstract
    // class.
    return ViewDataBinding.<PchDialogUpgrade2Binding>inflateInternal(inflater, R.layout.pch_dialog_upgrade_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PchDialogUpgrade2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller decides where the root view goes.
    return ViewDataBinding.<PchDialogUpgrade2Binding>inflateInternal(inflater, R.layout.pch_dialog_upgrade_2, null, false, component);
  }

  public static PchDialogUpgrade2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchDialogUpgrade2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from pch_dialog_upgrade_2.
    return (PchDialogUpgrade2Binding)bind(component, view, R.layout.pch_dialog_upgrade_2);
  }
}
