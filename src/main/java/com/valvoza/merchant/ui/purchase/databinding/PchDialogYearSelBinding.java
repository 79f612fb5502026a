/*
 * Holds the twelve views with ids from the pch_dialog_year_sel layout, among them the oneYear,
 * twoYear and twoYearDiscountTv ShapeTextViews and the spread ShapeTextView, as public final
 * fields. Its static factories either inflate R.layout.pch_dialog_year_sel through
 * ViewDataBinding.inflateInternal or bind an existing view through ViewDataBinding.bind. The short
 * overloads pass DataBindingUtil.getDefaultComponent() as the component. The concrete subclass
 * finds the views and passes them to the constructor in alphabetical field order.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchDialogYearSelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout layoutGroup;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeTextView oneYear;

  @NonNull
  public final FrameLayout oneYearLayout;

  @NonNull
  public final ShapeTextView spread;

  @NonNull
  public final TextView tvGuige;

  @NonNull
  public final ShapeTextView twoYear;

  @NonNull
  public final ShapeTextView twoYearDiscountTv;

  /**
   * The twelve view parameters follow the alphabetical order of field names, from close to
   * twoYearDiscountTv, not the order of the layout.
   */
  public PchDialogYearSelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, TextView description, ImageView icon, ConstraintLayout layoutGroup,
      TextView money, TextView name, ShapeTextView oneYear, FrameLayout oneYearLayout,
      ShapeTextView spread, TextView tvGuige, ShapeTextView twoYear,
      ShapeTextView twoYearDiscountTv) {
    // The local field count comes from the subclass, which passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored exactly as passed, with no null check.
    this.close = close;
    this.description = description;
    this.icon = icon;
    this.layoutGroup = layoutGroup;
    this.money = money;
    this.name = name;
    this.oneYear = oneYear;
    this.oneYearLayout = oneYearLayout;
    this.spread = spread;
    this.tvGuige = tvGuige;
    this.twoYear = twoYear;
    this.twoYearDiscountTv = twoYearDiscountTv;
  }

  @NonNull
  public static PchDialogYearSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing false for attachToRoot returns a detached view even when root is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchDialogYearSelBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and not attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchDialogYearSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library chooses the concrete class from the layout id and returns it typed as this
    // class.
    return ViewDataBinding.<PchDialogYearSelBinding>inflateInternal(inflater, R.layout.pch_dialog_year_sel, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PchDialogYearSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the caller must add the returned root view itself.
    return ViewDataBinding.<PchDialogYearSelBinding>inflateInternal(inflater, R.layout.pch_dialog_year_sel, null, false, component);
  }

  public static PchDialogYearSelBinding bind(@NonNull View view) {
    // Fills in the default component before delegating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchDialogYearSelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from pch_dialog_year_sel.
    return (PchDialogYearSelBinding)bind(component, view, R.layout.pch_dialog_year_sel);
  }
}
