/*
 * Declares typed references to the comment search result layout, a SmartRefreshLayout and a
 * RecyclerView, held in final fields set once in the constructor. Every static bind and inflate
 * overload ends in ViewDataBinding's bind or inflateInternal with the
 * comment_fragment_search_result layout resource. Each casts the result to this type and uses
 * DataBindingUtil's default component when the caller passes none.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.merchant.ui.comment.R;

public abstract class CommentFragmentSearchResultBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout cmtFragmentRefreshLayout;

    @NonNull
    public final RecyclerView cmtFragmentSearchRv;

    /**
     * localFieldCount goes straight to ViewDataBinding. The subclass in this package passes 0
     * because it observes no fields.
     */
    public CommentFragmentSearchResultBinding(Object bindingComponent, View root, int localFieldCount, SmartRefreshLayout cmtFragmentRefreshLayout, RecyclerView cmtFragmentSearchRv) {
        super(bindingComponent, root, localFieldCount);
        this.cmtFragmentRefreshLayout = cmtFragmentRefreshLayout;
        this.cmtFragmentSearchRv = cmtFragmentSearchRv;
    }

    public static CommentFragmentSearchResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CommentFragmentSearchResultBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Returns the binding for a view already inflated from this layout, cast to this type.
        return (CommentFragmentSearchResultBinding)bind(component, view, R.layout.comment_fragment_search_result);
    }

    @NonNull
    public static CommentFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root. A non-null root also
        // supplies its layout params either way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommentFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Takes the detached path with no parent container, so the root's layout params are not
        // resolved against any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommentFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CommentFragmentSearchResultBinding)inflateInternal(inflater, R.layout.comment_fragment_search_result, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static CommentFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root and false give a detached view, the path the one-argument inflate takes.
        return (CommentFragmentSearchResultBinding)inflateInternal(inflater, R.layout.comment_fragment_search_result, null, false, component);
    }
}
