/*
 * Typed holder for the comment_fragment_feedback_search_history layout, exposing a clear-history
 * label and a flow layout of history entries as final fields. The static inflate overloads create
 * that view tree, and bind wraps a tree that already exists. All of them call ViewDataBinding with
 * this layout's id, and the overloads without a component pass DataBindingUtil's default
 * component. Both views are found once, when the binding is built, and stay the same objects for
 * its whole life.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.merchant.ui.comment.R;

public abstract class CommentFragmentFeedbackSearchHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView cmtClearSearchHistory;

  @NonNull
  public final FlowLayout cmtSearchHistoryFlowlayout;

  /**
   * Stores the two views located in the inflated tree. The parent constructor takes the component,
   * the root and the count of observed fields.
   */
  public CommentFragmentFeedbackSearchHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cmtClearSearchHistory,
      FlowLayout cmtSearchHistoryFlowlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cmtClearSearchHistory = cmtClearSearchHistory;
    this.cmtSearchHistoryFlowlayout = cmtSearchHistoryFlowlayout;
  }

  @NonNull
  public static CommentFragmentFeedbackSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentFragmentFeedbackSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout params, and the caller must add the view to a container.
    return ViewDataBinding.<CommentFragmentFeedbackSearchHistoryBinding>inflateInternal(inflater, R.layout.comment_fragment_feedback_search_history, root, attachToRoot, component);
  }

  @NonNull
  public static CommentFragmentFeedbackSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentFragmentFeedbackSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no layout params until it is added somewhere.
    return ViewDataBinding.<CommentFragmentFeedbackSearchHistoryBinding>inflateInternal(inflater, R.layout.comment_fragment_feedback_search_history, null, false, component);
  }

  public static CommentFragmentFeedbackSearchHistoryBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentFragmentFeedbackSearchHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast to this type requires that the view is the root of a tree inflated from
    // comment_fragment_feedback_search_history.
    return (CommentFragmentFeedbackSearchHistoryBinding) ViewDataBinding.bind(component, view, R.layout.comment_fragment_feedback_search_history);
  }
}
