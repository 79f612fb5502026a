/*
 * Binds the associate-course dialog layout, a QMUIRelativeLayout root holding a ScrollViewPager
 * and a SlidingTabLayout. inflate builds the tree and passes it to bind. bind takes the root as
 * the content layout, then looks up the pager and the tab strip in that order. It either returns a
 * binding of all three or throws a NullPointerException naming the first id not found.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.valvoza.base.ui.widget.ScrollViewPager;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuDialogAssociateCourseBinding implements ViewBinding {
  @NonNull
  private final QMUIRelativeLayout rootView;

  @NonNull
  public final QMUIRelativeLayout contentLayout;

  @NonNull
  public final ScrollViewPager pager;

  @NonNull
  public final SlidingTabLayout tab;

  private AcuDialogAssociateCourseBinding(@NonNull QMUIRelativeLayout rootView,
      @NonNull QMUIRelativeLayout contentLayout, @NonNull ScrollViewPager pager,
      @NonNull SlidingTabLayout tab) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.tab = tab;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuDialogAssociateCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuDialogAssociateCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the root is added below on request;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_dialog_associate_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuDialogAssociateCourseBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only the pager and tab lookups can break out of this block, and id then holds the one that
    // failed.
    missingId: {
      // contentLayout is rootView itself, so it needs no lookup. The cast requires the layout's
      // root to be a QMUIRelativeLayout.
      QMUIRelativeLayout contentLayout = (QMUIRelativeLayout) rootView;

      id = AccountResources.ViewIds.pager;
      ScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tab;
      SlidingTabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // rootView and contentLayout are the same object, so getRoot() and contentLayout return one
      // view.
      return new AcuDialogAssociateCourseBinding((QMUIRelativeLayout) rootView, contentLayout,
          pager, tab);
    }
    // Names the missing view. With the pager present and the tab strip absent, the message carries
    // the tab id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
