/*
 * Typed holder for the comment_activity_search_new layout, which has a search row (a type label, a
 * drop-down icon, an edit box and a cancel label), a history area with a clear label and a keyword
 * flow layout, and a result area with a refresh layout wrapping a RecyclerView. All fourteen views
 * are exposed as final fields. The inflate overloads create the tree, and bind wraps one that
 * already exists. Both paths reach ViewDataBinding, which builds the concrete subclass and fills
 * the fields through the constructor. Overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.FlowLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.comment.R;

public abstract class CommentActivitySearchNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView cmtCleanHistoryLabel;

  @NonNull
  public final FlowLayout cmtFlKeyword;

  @NonNull
  public final RelativeLayout cmtRlHistory;

  /**
   * Container for the search results. It sits apart from cmtRlHistory, so each area can be shown
   * or hidden on its own.
   */
  @NonNull
  public final RelativeLayout cmtRlSearchResult;

  @NonNull
  public final TextView cmtSearchCancelTv;

  /**
   * The root of the layout, which receives slot 0 during mapping.
   */
  @NonNull
  public final RelativeLayout cmtSearchContentLayout;

  @NonNull
  public final ImageView cmtSearchDropIv;

  @NonNull
  public final EditText cmtSearchEdit;

  @NonNull
  public final RelativeLayout cmtSearchLayout;

  @NonNull
  public final ShapeRelativeLayout cmtSearchRealLayout;

  /**
   * SmartRefreshLayout around the results list, giving it pull-to-refresh and load-more gestures.
   */
  @NonNull
  public final SmartRefreshLayout cmtSearchRefreshLayout;

  @NonNull
  public final RecyclerView cmtSearchRv;

  @NonNull
  public final TextView cmtSearchTypeTv;

  @NonNull
  public final ImageView ivLine;

  /**
   * The fourteen views arrive in alphabetical field order, which differs from their slot order in
   * the layout. Callers must pass them in exactly this sequence, because several arguments share a
   * type, such as the four RelativeLayouts and the three TextViews, and the compiler cannot catch
   * a swap between them.
   */
  public CommentActivitySearchNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cmtCleanHistoryLabel, FlowLayout cmtFlKeyword,
      RelativeLayout cmtRlHistory, RelativeLayout cmtRlSearchResult, TextView cmtSearchCancelTv,
      RelativeLayout cmtSearchContentLayout, ImageView cmtSearchDropIv, EditText cmtSearchEdit,
      RelativeLayout cmtSearchLayout, ShapeRelativeLayout cmtSearchRealLayout,
      SmartRefreshLayout cmtSearchRefreshLayout, RecyclerView cmtSearchRv, TextView cmtSearchTypeTv,
      ImageView ivLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cmtCleanHistoryLabel = cmtCleanHistoryLabel;
    this.cmtFlKeyword = cmtFlKeyword;
    this.cmtRlHistory = cmtRlHistory;
    this.cmtRlSearchResult = cmtRlSearchResult;
    this.cmtSearchCancelTv = cmtSearchCancelTv;
    this.cmtSearchContentLayout = cmtSearchContentLayout;
    this.cmtSearchDropIv = cmtSearchDropIv;
    this.cmtSearchEdit = cmtSearchEdit;
    this.cmtSearchLayout = cmtSearchLayout;
    this.cmtSearchRealLayout = cmtSearchRealLayout;
    this.cmtSearchRefreshLayout = cmtSearchRefreshLayout;
    this.cmtSearchRv = cmtSearchRv;
    this.cmtSearchTypeTv = cmtSearchTypeTv;
    this.ivLine = ivLine;
  }

  @NonNull
  public static CommentActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater: true adds the tree to root, and false
    // only borrows root's layout params.
    return ViewDataBinding.<CommentActivitySearchNewBinding>inflateInternal(inflater, R.layout.comment_activity_search_new, root, attachToRoot, component);
  }

  @NonNull
  public static CommentActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the root has no parent layout params.
    return ViewDataBinding.<CommentActivitySearchNewBinding>inflateInternal(inflater, R.layout.comment_activity_search_new, null, false, component);
  }

  public static CommentActivitySearchNewBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentActivitySearchNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires that the view was inflated from comment_activity_search_new.
    return (CommentActivitySearchNewBinding) ViewDataBinding.bind(component, view, R.layout.comment_activity_search_new);
  }
}
