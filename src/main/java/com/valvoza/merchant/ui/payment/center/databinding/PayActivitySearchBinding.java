/*
 * Holds typed references to the views of the pay_activity_search layout and offers static
 * factories that inflate that layout or attach to one already inflated. Each overload without a
 * component fills in DataBindingUtil's default component and forwards to the deprecated form. That
 * form calls inflateInternal, or bind for an existing view, with the layout id and casts the
 * result to this type. A subclass supplies the views through the constructor, and the fields are
 * final, so they are fixed once built.
 */
package com.valvoza.merchant.ui.payment.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.merchant.core.ui.search.SearchBar;
import com.valvoza.merchant.ui.payment.center.R;

public abstract class PayActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView cleanHistoryLabel;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FlowLayout flKeyword;

  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlSearchResult;

  @NonNull
  public final SearchBar searchBar;

  /**
   * Parameters follow field order, not view slot order, so a subclass must pass each cast array
   * slot in exactly this order. _localFieldCount tells the base class how many observable fields
   * to track.
   */
  public PayActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cleanHistoryLabel, RelativeLayout contentLayout, FlowLayout flKeyword,
      RecyclerView mRecycleView, SmartRefreshLayout refreshLayout, RelativeLayout rlHistory,
      RelativeLayout rlSearchResult, SearchBar searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cleanHistoryLabel = cleanHistoryLabel;
    this.contentLayout = contentLayout;
    this.flKeyword = flKeyword;
    this.mRecycleView = mRecycleView;
    this.refreshLayout = refreshLayout;
    this.rlHistory = rlHistory;
    this.rlSearchResult = rlSearchResult;
    this.searchBar = searchBar;
  }

  @NonNull
  public static PayActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PayActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (PayActivitySearchBinding)inflateInternal(inflater, R.layout.pay_activity_search, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static PayActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (PayActivitySearchBinding)inflateInternal(inflater, R.layout.pay_activity_search, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of a pay_activity_search layout, and the layout id passed below lets
   * the base class match it.
   */
  public static PayActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivitySearchBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (PayActivitySearchBinding)bind(bindingComponent, view, R.layout.pay_activity_search);
  }
}
