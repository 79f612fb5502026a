/*
 * Holds typed references to the views of the ord_activity_search layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Every factory
 * ends in ViewDataBinding, which builds the concrete binding for the layout id. That binding's
 * constructor fills the final fields below, so callers reach views through these fields instead of
 * looking them up by id. The overloads without a component use the default binding component, and
 * the deprecated ones let a caller pass its own.
 */
package com.valvoza.merchant.ui.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.order.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class OrdActivitySearchBinding extends ViewDataBinding {
  /**
   * Fields are final and set once in the constructor; the non-null marks hold because each view is
   * found by its id in the layout when the binding is built.
   */
  @NonNull
  public final TextView cleanHistoryLabel;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final EditText etEdit;

  @NonNull
  public final FlowLayout flKeyword;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSearchResult;

  @NonNull
  public final ShapeRelativeLayout srlSearch;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSearchType;

  /**
   * Takes the views in a fixed order that the subclass must match when it passes its array slots.
   * Swapping two views of the same type, such as two RelativeLayouts, would still compile but bind
   * the wrong view. The local field count goes to the superclass as the number of observed fields.
   */
  public OrdActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cleanHistoryLabel, RelativeLayout contentLayout, EditText etEdit,
      FlowLayout flKeyword, ImageView ivLine, ImageView ivSearch, LinearLayout llHistory,
      RecyclerView mRecycleView, SmartRefreshLayout refreshLayout, RelativeLayout rlHistory,
      RelativeLayout rlSearch, RelativeLayout rlSearchResult, ShapeRelativeLayout srlSearch,
      TextView tvCancel, TextView tvSearchType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cleanHistoryLabel = cleanHistoryLabel;
    this.contentLayout = contentLayout;
    this.etEdit = etEdit;
    this.flKeyword = flKeyword;
    this.ivLine = ivLine;
    this.ivSearch = ivSearch;
    this.llHistory = llHistory;
    this.mRecycleView = mRecycleView;
    this.refreshLayout = refreshLayout;
    this.rlHistory = rlHistory;
    this.rlSearch = rlSearch;
    this.rlSearchResult = rlSearchResult;
    this.srlSearch = srlSearch;
    this.tvCancel = tvCancel;
    this.tvSearchType = tvSearchType;
  }

  /**
   * Inflates with no parent, so the returned root has no container layout params until the caller
   * attaches it.
   */
  @NonNull
  public static OrdActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, making this the parent-less form of the four-argument overload;
   * component may be null.
   */
  @Deprecated
  @NonNull
  public static OrdActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrdActivitySearchBinding>inflateInternal(inflater, R.layout.ord_activity_search, null, false, component);
  }

  /**
   * With attachToRoot true the inflated tree is added to root right away; with false, root only
   * supplies layout params for the returned tree.
   */
  @NonNull
  public static OrdActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrdActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrdActivitySearchBinding>inflateInternal(inflater, R.layout.ord_activity_search, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from ord_activity_search rather than inflating a new one.
   */
  public static OrdActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast to this type, so the layout id passed here and this class must name the
   * same layout.
   */
  @Deprecated
  public static OrdActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrdActivitySearchBinding)ViewDataBinding.bind(component, view, R.layout.ord_activity_search);
  }
}
