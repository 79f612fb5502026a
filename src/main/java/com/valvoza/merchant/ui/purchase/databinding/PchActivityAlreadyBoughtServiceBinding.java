/*
 * Gives typed access to the views of the pch_activity_already_bought_service layout: a root
 * RelativeLayout, a title bar, a SmartRefreshLayout and a RecyclerView. An instance comes either
 * from one of the inflate overloads or from bind on a view that is already inflated. The shorter
 * overloads fill in DataBindingUtil's default component and delegate to the deprecated forms that
 * take it explicitly. The concrete subclass in this package finds the views, hands them to the
 * constructor and keeps the rebind state.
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

public abstract class PchActivityAlreadyBoughtServiceBinding extends ViewDataBinding {

    /**
     * Root of the layout; the subclass fills it from slot 0 of its bindings array.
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
     * Stores the view references the subclass resolved; _localFieldCount is passed straight to
     * ViewDataBinding, and the subclass passes 0.
     */
    public PchActivityAlreadyBoughtServiceBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout contentLayout, RecyclerView mRecycleView, SmartRefreshLayout refreshLayout, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.mRecycleView = mRecycleView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static PchActivityAlreadyBoughtServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Hands the layout id to ViewDataBinding, which inflates it and builds the binding for that
     * layout.
     */
    @Deprecated
    @NonNull
    public static PchActivityAlreadyBoughtServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_already_bought_service, parent, attachToParent, component);
    }

    @NonNull
    public static PchActivityAlreadyBoughtServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToParent false, so the caller must add the returned
     * root to a view hierarchy itself.
     */
    @Deprecated
    @NonNull
    public static PchActivityAlreadyBoughtServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_already_bought_service, null, false, component);
    }

    public static PchActivityAlreadyBoughtServiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only when the view is the root of pch_activity_already_bought_service,
     * because ViewDataBinding.bind picks the binding by the layout id passed here.
     */
    @Deprecated
    public static PchActivityAlreadyBoughtServiceBinding bind(@NonNull View view, @Nullable Object component) {
        return (PchActivityAlreadyBoughtServiceBinding) ViewDataBinding.bind(component, view, R.layout.pch_activity_already_bought_service);
    }

}
