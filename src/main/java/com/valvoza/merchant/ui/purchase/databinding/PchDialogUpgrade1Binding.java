/*
 * Holds the six views with ids from the pch_dialog_upgrade_1 layout as public final fields, and
 * offers static factories that either inflate that layout or bind an existing view from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.pch_dialog_upgrade_1.
 * Every bind overload ends in ViewDataBinding.bind with the same layout id. The short forms pass
 * DataBindingUtil.getDefaultComponent() as the component. A concrete subclass fills the fields
 * through the constructor once the view tree has been mapped.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchDialogUpgrade1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout content2;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView title;

  public PchDialogUpgrade1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ShapeTextView confirm, TextView content, LinearLayout content2, View line1,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.confirm = confirm;
    this.content = content;
    this.content2 = content2;
    this.line1 = line1;
    this.title = title;
  }

  @NonNull
  public static PchDialogUpgrade1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root may be null. With attachToRoot true and a non-null root, the inflated view is added to
    // root; otherwise it stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchDialogUpgrade1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PchDialogUpgrade1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the binding class from the layout id, so the returned object is the
    // concrete subclass typed as this class.
    return ViewDataBinding.<PchDialogUpgrade1Binding>inflateInternal(inflater, R.layout.pch_dialog_upgrade_1, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PchDialogUpgrade1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the caller must add the returned root view to
    // a parent itself.
    return ViewDataBinding.<PchDialogUpgrade1Binding>inflateInternal(inflater, R.layout.pch_dialog_upgrade_1, null, false, component);
  }

  public static PchDialogUpgrade1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchDialogUpgrade1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from pch_dialog_upgrade_1; the layout id lets the
    // library choose the matching binding class.
    return (PchDialogUpgrade1Binding)bind(component, view, R.layout.pch_dialog_upgrade_1);
  }
}
