/*
 * Gives typed access to the views of the pch_activity_purchase_service layout: a title bar, a top
 * info block with shop name, version name and time limit, a coordinator layout with an app bar and
 * collapsing toolbar, and two lists. Static factories either inflate that layout or bind to a view
 * already inflated from it. The non-deprecated overloads supply the default binding component and
 * forward to the deprecated ones, which pass the layout id to the ViewDataBinding helpers. All
 * fields are final and set once in the constructor after the superclass call.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kunminx.linkage.LinkageRecyclerView;
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchActivityPurchaseServiceBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkDetalTv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView limitTime;

  @NonNull
  public final AppBarLayout mAppbarLayout;

  /**
   * A LinkageRecyclerView from the linkage library, unlike versionRv, which is a plain
   * RecyclerView.
   */
  @NonNull
  public final LinkageRecyclerView serviceRv;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final QMUIPriorityLinearLayout topInfoLayout;

  @NonNull
  public final LinearLayout versionDetail;

  @NonNull
  public final ShapeTextView versionName;

  @NonNull
  public final RecyclerView versionRv;

  /**
   * The twelve views follow _localFieldCount in alphabetical order of field name, and the subclass
   * passes its slots in this same order, so both lists must change together.
   */
  public PchActivityPurchaseServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView checkDetalTv,
      CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout,
      TextView limitTime, AppBarLayout mAppbarLayout, LinkageRecyclerView serviceRv,
      TextView shopName, TitleBar titleBar, QMUIPriorityLinearLayout topInfoLayout,
      LinearLayout versionDetail, ShapeTextView versionName, RecyclerView versionRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkDetalTv = checkDetalTv;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.limitTime = limitTime;
    this.mAppbarLayout = mAppbarLayout;
    this.serviceRv = serviceRv;
    this.shopName = shopName;
    this.titleBar = titleBar;
    this.topInfoLayout = topInfoLayout;
    this.versionDetail = versionDetail;
    this.versionName = versionName;
    this.versionRv = versionRv;
  }

  @NonNull
  public static PchActivityPurchaseServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload, which inflates detached with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PchActivityPurchaseServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the inflated layout to root only when attachToRoot is true; uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PchActivityPurchaseServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pch_activity_purchase_service and returns the binding
    // built for that tree.
    return ViewDataBinding.<PchActivityPurchaseServiceBinding>inflateInternal(inflater, R.layout.pch_activity_purchase_service, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PchActivityPurchaseServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false leave the tree detached; the caller adds the binding's root view to a
    // parent.
    return ViewDataBinding.<PchActivityPurchaseServiceBinding>inflateInternal(inflater, R.layout.pch_activity_purchase_service, null, false, component);
  }

  public static PchActivityPurchaseServiceBinding bind(@NonNull View view) {
    // Expects a view inflated from pch_activity_purchase_service.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PchActivityPurchaseServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects this binding type in the library's mapper, which is why the cast is to
    // this class.
    return (PchActivityPurchaseServiceBinding)bind(component, view, R.layout.pch_activity_purchase_service);
  }
}
