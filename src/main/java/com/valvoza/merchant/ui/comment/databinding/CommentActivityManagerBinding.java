/*
 * Typed holder for the views of the comment_activity_manager layout: the title bar, the search
 * area, the drop-down menu and the root content layout, each as a final field. The static inflate
 * methods build that layout's view tree, and bind attaches to a tree already inflated from it.
 * Both paths go through ViewDataBinding, which creates the concrete subclass and fills the fields
 * through the constructor. The overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.DropDownMenu;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.comment.R;

public abstract class CommentActivityManagerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout commentManagerContentLayout;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final DropDownMenu mDropDownMenu;

  @NonNull
  public final TitleBar messageDetailTitleBar;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final ShapeRelativeLayout srlSearch;

  /**
   * Stores the views already found in the inflated tree. The fields are final, so each one refers
   * to the same view object for the whole life of the binding.
   */
  public CommentActivityManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout commentManagerContentLayout, ImageView ivSearch, DropDownMenu mDropDownMenu,
      TitleBar messageDetailTitleBar, RelativeLayout rlSearch, ShapeRelativeLayout srlSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentManagerContentLayout = commentManagerContentLayout;
    this.ivSearch = ivSearch;
    this.mDropDownMenu = mDropDownMenu;
    this.messageDetailTitleBar = messageDetailTitleBar;
    this.rlSearch = rlSearch;
    this.srlSearch = srlSearch;
  }

  @NonNull
  public static CommentActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the new root view. With true,
    // the inflated tree is also added to root.
    return ViewDataBinding.<CommentActivityManagerBinding>inflateInternal(inflater, R.layout.comment_activity_manager, root, attachToRoot, component);
  }

  @NonNull
  public static CommentActivityManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params until a caller adds it to a
    // container.
    return ViewDataBinding.<CommentActivityManagerBinding>inflateInternal(inflater, R.layout.comment_activity_manager, null, false, component);
  }

  public static CommentActivityManagerBinding bind(@NonNull View view) {
    // Wraps an existing tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentActivityManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must be the root of a tree inflated
    // from comment_activity_manager.
    return (CommentActivityManagerBinding) ViewDataBinding.bind(component, view, R.layout.comment_activity_manager);
  }
}
