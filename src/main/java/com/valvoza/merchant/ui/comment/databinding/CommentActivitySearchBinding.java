/*
 * Typed holder for the comment_activity_search layout: a search bar, a fragment container and the
 * root linear layout, each as a final field. The inflate overloads create the view tree, and bind
 * wraps a tree that already exists. Both paths go through ViewDataBinding, which creates the
 * concrete subclass and passes the found views to the constructor. The shorter overloads supply
 * DataBindingUtil's default component.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.ui.search.SearchBar;
import com.valvoza.merchant.ui.comment.R;

public abstract class CommentActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout cmtFragmentContainerLayout;

  @NonNull
  public final SearchBar cmtSearchBar;

  @NonNull
  public final LinearLayout cmtSearchContentLayout;

  public CommentActivitySearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout cmtFragmentContainerLayout, SearchBar cmtSearchBar,
      LinearLayout cmtSearchContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cmtFragmentContainerLayout = cmtFragmentContainerLayout;
    this.cmtSearchBar = cmtSearchBar;
    this.cmtSearchContentLayout = cmtSearchContentLayout;
  }

  @NonNull
  public static CommentActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root. With false, root only shapes the
    // layout params.
    return ViewDataBinding.<CommentActivitySearchBinding>inflateInternal(inflater, R.layout.comment_activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static CommentActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent for layout params.
    return ViewDataBinding.<CommentActivitySearchBinding>inflateInternal(inflater, R.layout.comment_activity_search, null, false, component);
  }

  public static CommentActivitySearchBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires that the view was inflated from comment_activity_search.
    return (CommentActivitySearchBinding) ViewDataBinding.bind(component, view, R.layout.comment_activity_search);
  }
}
