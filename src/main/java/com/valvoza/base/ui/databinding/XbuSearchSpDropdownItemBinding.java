/*
 * Binds the xbu_search_sp_dropdown_item layout, whose root is itself the single TextView, so the
 * holder keeps that one view under two fields. inflate delegates to bind, which needs no id
 * lookups.
 */
package com.valvoza.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvoza.base.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@code xbu_search_sp_dropdown_item}.
 *
 */
@SuppressWarnings("ALL")
public final class XbuSearchSpDropdownItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvDropItemText;

  public XbuSearchSpDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvDropItemText) {
    this.rootView = rootView;
    this.tvDropItemText = tvDropItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static XbuSearchSpDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XbuSearchSpDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xbu_search_sp_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XbuSearchSpDropdownItemBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts, because casting null succeeds in
    // Java, and the result would be a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text item is the root view itself, so tvDropItemText and rootView refer to the same
    // object. The cast throws ClassCastException if the root is another view type.
    TextView tvDropItemText = (TextView) rootView;

    return new XbuSearchSpDropdownItemBinding((TextView) rootView, tvDropItemText);
  }
}
