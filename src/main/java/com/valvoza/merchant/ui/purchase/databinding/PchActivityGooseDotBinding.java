/*
 * Gives typed access to the views of the pch_activity_goose_dot layout: a root RelativeLayout, a
 * title bar, a SmartRefreshLayout and a RecyclerView. Callers obtain an instance by inflating the
 * layout or by binding an existing root view. The overloads without a component add
 * DataBindingUtil's default component and forward to the deprecated forms, which pass the layout
 * id to ViewDataBinding. The concrete subclass in this package resolves the views and hands them
 * to the constructor.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchActivityGooseDotBinding extends ViewDataBinding {

    /**
     * Root of the layout; filled from slot 0 of the subclass's bindings array.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RecyclerView mRecycleView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Parameter order is root, RecyclerView, refresh layout, title bar, which differs from the
     * slot order the subclass reads.
     */
    public PchActivityGooseDotBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout contentLayout, RecyclerView mRecycleView, SmartRefreshLayout refreshLayout, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.mRecycleView = mRecycleView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static PchActivityGooseDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PchActivityGooseDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Inflation is keyed by the layout id, so the returned binding always wraps a
        // pch_activity_goose_dot tree.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_goose_dot, parent, attachToParent, component);
    }

    @NonNull
    public static PchActivityGooseDotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PchActivityGooseDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent with attaching off; the root must be added to a hierarchy by the
        // caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_goose_dot, null, false, component);
    }

    public static PchActivityGooseDotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PchActivityGooseDotBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only when the view is the root of pch_activity_goose_dot, because the
        // binding is looked up by that layout id.
        return (PchActivityGooseDotBinding) ViewDataBinding.bind(component, view, R.layout.pch_activity_goose_dot);
    }

}
