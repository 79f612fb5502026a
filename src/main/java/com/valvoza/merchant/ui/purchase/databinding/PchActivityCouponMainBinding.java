/*
 * Gives typed access to the three views of the pch_activity_coupon_main layout: a root
 * RelativeLayout, a FrameLayout container and a title bar. An instance comes from inflating that
 * layout through an inflate overload or from bind on an existing root view. The shorter overloads
 * supply DataBindingUtil's default component and delegate to the deprecated forms that carry it.
 * The concrete subclass resolves the views and passes them to the constructor in the order
 * declared here.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchActivityCouponMainBinding extends ViewDataBinding {

    /**
     * Root of the layout, taken from slot 0 of the subclass's bindings array.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * FrameLayout whose layout id is fragment_container; the subclass looks it up under that id.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Fields are stored as given; _localFieldCount goes straight to ViewDataBinding, and the
     * subclass passes 0.
     */
    public PchActivityCouponMainBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout contentLayout, FrameLayout fragmentContainer, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
        this.titleBar = titleBar;
    }

    @NonNull
    public static PchActivityCouponMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PchActivityCouponMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The layout id passed here decides what ViewDataBinding inflates and which binding it
        // builds.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_coupon_main, parent, attachToParent, component);
    }

    @NonNull
    public static PchActivityCouponMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PchActivityCouponMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, leaving it to the caller to place the
        // root in a hierarchy.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_coupon_main, null, false, component);
    }

    public static PchActivityCouponMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PchActivityCouponMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a root inflated from pch_activity_coupon_main, since the
        // binding is chosen by that layout id.
        return (PchActivityCouponMainBinding) ViewDataBinding.bind(component, view, R.layout.pch_activity_coupon_main);
    }

}
