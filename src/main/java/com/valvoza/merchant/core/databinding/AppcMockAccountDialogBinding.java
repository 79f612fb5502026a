/*
 * Abstract binding for the mock-account dialog layout. It exposes three labels, two editable text
 * fields and two ShapeTextView actions as final fields assigned once by the constructor. Static
 * bind and inflate helpers resolve R.layout.appc_mock_account_dialog through ViewDataBinding. The
 * short overloads fill in DataBindingUtil's default component before calling the deprecated full
 * forms. Each result is cast to this type, so views from any other layout fail the cast.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.core.R;

public abstract class AppcMockAccountDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView descTv;

  @NonNull
  public final ShapeTextView reset;

  @NonNull
  public final ShapeTextView submit;

  @NonNull
  public final TextView tokenDesc;

  /**
   * An EditText, unlike the TextView labels, so callers can read what the user typed into it.
   */
  @NonNull
  public final EditText tokenTv;

  @NonNull
  public final TextView unionDesc;

  /**
   * The second editable field, read the same way as tokenTv.
   */
  @NonNull
  public final EditText unionIdTv;

  public AppcMockAccountDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descTv, ShapeTextView reset, ShapeTextView submit, TextView tokenDesc,
      EditText tokenTv, TextView unionDesc, EditText unionIdTv) {
    // The local field count comes from the implementation, which passes 0 because nothing is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.descTv = descTv;
    this.reset = reset;
    this.submit = submit;
    this.tokenDesc = tokenDesc;
    this.tokenTv = tokenTv;
    this.unionDesc = unionDesc;
    this.unionIdTv = unionIdTv;
  }

  public static AppcMockAccountDialogBinding bind(@NonNull View view) {
    // Wraps an already inflated root from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppcMockAccountDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is what the base class uses to choose the binding class for the view.
    return (AppcMockAccountDialogBinding)bind(component, view, R.layout.appc_mock_account_dialog);
  }

  @NonNull
  public static AppcMockAccountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppcMockAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the parent's layout params; attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppcMockAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppcMockAccountDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appc_mock_account_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AppcMockAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false make the returned view detached, for example to set as a dialog's
    // content.
    return (AppcMockAccountDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appc_mock_account_dialog, null, false, component);
  }
}
