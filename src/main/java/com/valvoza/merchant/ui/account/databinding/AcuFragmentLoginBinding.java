/*
 * Holds typed references to the views of acu_fragment_login: a ViewPager, a SlidingTabLayout, a
 * TitleBar and a text view under a RelativeLayout root. inflate loads the layout unattached,
 * optionally adds it to the parent, and passes it to bind. bind resolves four ids in order and
 * throws for the first one missing. contentLayout is the root view itself, not a looked-up child,
 * so it and rootView are the same object.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentLoginBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SlidingTabLayout tab;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView wxLogin;

  public AcuFragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ViewPager pager, @NonNull SlidingTabLayout tab,
      @NonNull TitleBar titleBar, @NonNull TextView wxLogin) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.tab = tab;
    this.titleBar = titleBar;
    this.wxLogin = wxLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so this call returns the layout's own root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.acu_fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tab is missing, id equals R.id.tab at the break and the titleBar and wx_login lookups are
    // skipped.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any id is checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab;
      SlidingTabLayout tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wx_login;
      TextView wxLogin = rootView.findViewById(id);
      if (wxLogin == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; rootView and contentLayout receive the same
      // view.
      return new AcuFragmentLoginBinding((RelativeLayout) rootView, contentLayout, pager, tab,
          titleBar, wxLogin);
    }
    // The thrown message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
