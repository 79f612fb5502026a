/*
 * Gives typed access to the three views of the appc_common_webview layout: the outer LinearLayout,
 * the TitleBar and the FrameLayout named webViewLayout. The static inflate methods all end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind methods end in
 * ViewDataBinding.bind. Both use DataBindingUtil's default component unless a component is given.
 * The subclass locates the views and passes them to the constructor, which keeps them in final
 * fields so callers use them without findViewById.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.core.R;

public abstract class AppcCommonWebviewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final FrameLayout webViewLayout;

    /**
     * All three view references are fixed here. The other arguments are passed through to
     * ViewDataBinding unchanged.
     */
    public AppcCommonWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout,
            TitleBar titleBar, FrameLayout webViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.webViewLayout = webViewLayout;
    }

    @NonNull
    public static AppcCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppcCommonWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The two-argument call fills in the default component, so this is the usual entry point
        // when a parent container is known.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppcCommonWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_common_webview, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AppcCommonWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Equivalent to the three-argument form with a null parent and attachToRoot false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_common_webview, null, false, component);
    }

    /**
     * Binds a view already inflated from appc_common_webview instead of creating a new tree.
     */
    public static AppcCommonWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppcCommonWebviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding lookup which concrete class to build; the result is cast
        // to this type.
        return (AppcCommonWebviewBinding)bind(component, view, R.layout.appc_common_webview);
    }
}
