/*
 * Gives typed access to the views of the pch_activity_coupon layout: a root RelativeLayout, a
 * title bar, a SlidingTabLayout and a ViewPager. Callers get an instance by inflating the layout
 * or by binding a view that is already inflated. The non-deprecated overloads add
 * DataBindingUtil's default component and forward to the deprecated ones, which pass the layout id
 * to ViewDataBinding. The concrete subclass in this package resolves the views and passes them to
 * the constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.purchase.R;

public abstract class PchActivityCouponBinding extends ViewDataBinding {

    /**
     * Root of the layout; the subclass takes it from slot 0 of its bindings array.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final SlidingTabLayout userTabLayout;

    @NonNull
    public final ViewPager userViewPager;

    /**
     * Parameter order here is title bar, tab layout, view pager, which the subclass must follow
     * when casting its slots.
     */
    public PchActivityCouponBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout contentLayout, TitleBar titleBar, SlidingTabLayout userTabLayout, ViewPager userViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.userTabLayout = userTabLayout;
        this.userViewPager = userViewPager;
    }

    @NonNull
    public static PchActivityCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PchActivityCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true the inflated root is added to parent; the layout id fixes
        // which layout is built.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_coupon, parent, attachToParent, component);
    }

    @NonNull
    public static PchActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PchActivityCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so the returned root is not yet part of any hierarchy.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pch_activity_coupon, null, false, component);
    }

    public static PchActivityCouponBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PchActivityCouponBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind chooses the binding by the layout id given here, so the cast holds
        // only for a root of pch_activity_coupon.
        return (PchActivityCouponBinding) ViewDataBinding.bind(component, view, R.layout.pch_activity_coupon);
    }

}
