/*
 * Binds one row of the nation list: a text label, an icon view, a divider view and the row
 * container. Unlike the other lookups, item is not searched for: it is the root ConstraintLayout
 * itself, assigned only after current has been found.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuItemNationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView current;

  /**
   * Same object as rootView, so listeners set on item act on the whole row.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvItem;

  private AcuItemNationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView current,
      @NonNull ConstraintLayout item, @NonNull View line, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.current = current;
    this.item = item;
    this.line = line;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuItemNationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * All entry points share bind; this overload uses parent for layout params and adds the row to
   * parent only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static AcuItemNationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AccountResources.LayoutIds.acu_item_nation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuItemNationBinding bind(@NonNull View rootView) {

    // Set before each lookup so the failure message names the view that broke out; current, line
    // and tv_item are checked in that order.
    int id;
    missingId: {
      id = AccountResources.ViewIds.current;
      ImageView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      ConstraintLayout item = (ConstraintLayout) rootView;

      id = AccountResources.ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      return new AcuItemNationBinding((ConstraintLayout) rootView, current, item, line, tvItem);
    }
    // Only reached from a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
