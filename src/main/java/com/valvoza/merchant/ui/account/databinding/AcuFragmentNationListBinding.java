/*
 * Binds the nation-list layout to typed view references. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required child by id and either
 * returns a binding holding them or throws, naming the first id it could not find. The root is
 * itself the ll field, so only rv and titleBar are searched for.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuFragmentNationListBinding implements ViewBinding {
  @NonNull
  private final QMUILinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root to QMUILinearLayout and passes it for both
   * arguments, so ll is never a separate child view.
   */
  @NonNull
  public final QMUILinearLayout ll;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TitleBar titleBar;

  private AcuFragmentNationListBinding(@NonNull QMUILinearLayout rootView,
      @NonNull QMUILinearLayout ll, @NonNull RecyclerView rv, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ll = ll;
    this.rv = rv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public QMUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentNationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root element's layout params from the layout file
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentNationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from parent without adding it, so bind always receives the bare root.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_nation_list, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentNationListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup runs if the inflated root is not a
      // QMUILinearLayout.
      QMUILinearLayout ll = (QMUILinearLayout) rootView;

      id = AccountResources.ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new AcuFragmentNationListBinding((QMUILinearLayout) rootView, ll, rv, titleBar);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if rv is
    // found but titleBar is missing, the titleBar id is named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
