/*
 * Exposes the root LinearLayout and a RoundCornerProgressBar from the acu_activity_leture_create
 * layout as non-null fields. It also offers static inflate and bind entry points for that layout.
 * Each inflate overload leads into ViewDataBinding.inflateInternal with the layout id, and fills
 * in the default component when the caller gives none. bind attaches to an existing view instead
 * of inflating a new one.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.valvoza.merchant.ui.account.R;

public abstract class AcuActivityLetureCreateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RoundCornerProgressBar pb;

  /**
   * Both views are handed in by the subclass after it has looked them up, and they are not read
   * again from the view tree.
   */
  public AcuActivityLetureCreateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, RoundCornerProgressBar pb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.pb = pb;
  }

  @NonNull
  public static AcuActivityLetureCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; in that case attachToRoot has no effect and the view is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AcuActivityLetureCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AcuActivityLetureCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AcuActivityLetureCreateBinding>inflateInternal(inflater, R.layout.acu_activity_leture_create, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AcuActivityLetureCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the view detached, so the caller must place the returned root in its own hierarchy.
    return ViewDataBinding.<AcuActivityLetureCreateBinding>inflateInternal(inflater, R.layout.acu_activity_leture_create, null, false, component);
  }

  public static AcuActivityLetureCreateBinding bind(@NonNull View view) {
    // Uses the component set through DataBindingUtil, which is null unless one was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuActivityLetureCreateBinding bind(@NonNull View view, @Nullable Object component) {
    return (AcuActivityLetureCreateBinding)bind(component, view, R.layout.acu_activity_leture_create);
  }
}
