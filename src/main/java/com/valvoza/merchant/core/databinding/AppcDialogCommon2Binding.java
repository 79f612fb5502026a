/*
 * Exposes the close icon, title and content TextViews and the ShapeTextView named spread from the
 * appc_dialog_common_2 layout through final fields. Static inflate overloads create the view tree
 * through ViewDataBinding.inflateInternal, and bind overloads wrap an existing tree through
 * ViewDataBinding.bind. Both defer to DataBindingUtil's default component when none is passed. The
 * concrete subclass finds the four views and supplies them to the constructor.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.core.R;

public abstract class AppcDialogCommon2Binding extends ViewDataBinding {

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final ShapeTextView spread;

    @NonNull
    public final TextView titleTv;

    /**
     * Stores the four located views once. The first three arguments belong to ViewDataBinding and
     * pass through as given.
     */
    public AppcDialogCommon2Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView close,
            TextView contentTv, ShapeTextView spread, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.contentTv = contentTv;
        this.spread = spread;
        this.titleTv = titleTv;
    }

    @NonNull
    public static AppcDialogCommon2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppcDialogCommon2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppcDialogCommon2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_common_2, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AppcDialogCommon2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and false for attachToRoot, matching the detached single-argument
        // case.
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_common_2, null, false, component);
    }

    /**
     * Attaches this binding type to an appc_dialog_common_2 view that already exists.
     */
    public static AppcDialogCommon2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppcDialogCommon2Binding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this layout id and casts it to this type.
        return (AppcDialogCommon2Binding)bind(component, view, R.layout.appc_dialog_common_2);
    }
}
