/*
 * Exposes the cancel and confirm views of the delay dialog layout. Static factories either inflate
 * R.layout.torvotra_dialog_delay or bind an existing view of it. Each path goes through
 * ViewDataBinding, which creates the subclass that supplies both views. The component-free
 * overloads use DataBindingUtil.getDefaultComponent().
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.teacher.ui.torvotra.R;

/**
 * Views of R.layout.torvotra_dialog_delay that have an id. cancel and confirm are both
 * ShapeTextView, each assigned once and never null.
 */
public abstract class TorvotraDialogDelayBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ShapeTextView confirm;

  /**
   * The subclass passes the two views it found in the layout, plus 0 as the count of observed
   * fields.
   */
  public TorvotraDialogDelayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeTextView cancel, ShapeTextView confirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @NonNull
  public static TorvotraDialogDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether root becomes the parent
    // or only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and subclass choice happen in inflateInternal, keyed by the delay layout id.
    return ViewDataBinding.<TorvotraDialogDelayBinding>inflateInternal(inflater, R.layout.torvotra_dialog_delay, root, attachToRoot, component);
  }

  @NonNull
  public static TorvotraDialogDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root and attachToRoot false, the caller gets a detached view to place, for example,
    // as dialog content.
    return ViewDataBinding.<TorvotraDialogDelayBinding>inflateInternal(inflater, R.layout.torvotra_dialog_delay, null, false, component);
  }

  public static TorvotraDialogDelayBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TorvotraDialogDelayBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from the delay layout; otherwise the cast does not match.
    return (TorvotraDialogDelayBinding)bind(component, view, R.layout.torvotra_dialog_delay);
  }
}
