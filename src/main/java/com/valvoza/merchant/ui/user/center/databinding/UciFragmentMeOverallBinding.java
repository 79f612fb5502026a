/*
 * Exposes three views of the uci_fragment_me_overall layout: two RecyclerViews, held as rlHead and
 * mRecycleView, and a SmartRefreshLayout. The static inflate overloads all settle on a form that
 * hands this layout id to ViewDataBinding.inflateInternal. The bind methods cast whatever
 * ViewDataBinding.bind returns for an existing view of this layout.
 */
package com.valvoza.merchant.ui.user.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.merchant.ui.user.center.R;

public abstract class UciFragmentMeOverallBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final RecyclerView rlHead;

  @NonNull
  public final SmartRefreshLayout srl;

  /**
   * Stores the views that a concrete subclass found; the fields are final, so the references
   * cannot be swapped after construction.
   */
  public UciFragmentMeOverallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView mRecycleView, RecyclerView rlHead, SmartRefreshLayout srl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRecycleView = mRecycleView;
    this.rlHead = rlHead;
    this.srl = srl;
  }

  @NonNull
  public static UciFragmentMeOverallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds DataBindingUtil's default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UciFragmentMeOverallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is returned on its own.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UciFragmentMeOverallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.uci_fragment_me_overall, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static UciFragmentMeOverallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent means attachToRoot must be false here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.uci_fragment_me_overall, null, false, component);
  }

  public static UciFragmentMeOverallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UciFragmentMeOverallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an inflated uci_fragment_me_overall layout.
    return (UciFragmentMeOverallBinding)bind(component, view, R.layout.uci_fragment_me_overall);
  }
}
