/*
 * Binds the xbu_search_sp_item layout, whose root view is the TextView tvSpItem itself, so both
 * fields refer to one view. inflate loads the layout and delegates to bind, which only null-checks
 * and casts.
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
 * A view binding for {@code xbu_search_sp_item}.
 *
 */
@SuppressWarnings("ALL")
public final class XbuSearchSpItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvSpItem;

  public XbuSearchSpItemBinding(@NonNull TextView rootView, @NonNull TextView tvSpItem) {
    this.rootView = rootView;
    this.tvSpItem = tvSpItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static XbuSearchSpItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XbuSearchSpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xbu_search_sp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XbuSearchSpItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the layout has no children to resolve. A root of any other
    // type fails here with ClassCastException.
    TextView tvSpItem = (TextView) rootView;

    return new XbuSearchSpItemBinding((TextView) rootView, tvSpItem);
  }
}
