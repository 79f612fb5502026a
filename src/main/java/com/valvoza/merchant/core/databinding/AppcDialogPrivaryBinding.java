/*
 * Exposes seven views of the appc_dialog_privary layout through final fields: agree and disagree
 * ShapeTextViews, a close ImageView, title and content TextViews, the TextView privaryContent, and
 * the ScrollView privacyScrollView. The static inflate overloads create the tree through
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads wrap an existing tree
 * through ViewDataBinding.bind. When the caller omits the component, DataBindingUtil's default one
 * is used. A concrete subclass locates the views and supplies them to the constructor in its
 * parameter order.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.core.R;

public abstract class AppcDialogPrivaryBinding extends ViewDataBinding {

    @NonNull
    public final ShapeTextView agree;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final ShapeTextView disagree;

    /**
     * This field holds the ScrollView itself, not the text inside it. Scroll position is read or
     * set through this reference.
     */
    @NonNull
    public final ScrollView privacyScrollView;

    @NonNull
    public final TextView privaryContent;

    @NonNull
    public final TextView titleTv;

    /**
     * Seven view arguments follow the three ViewDataBinding ones. A subclass must pass the views
     * in exactly this order, because each argument is assigned to the field in the same position.
     */
    public AppcDialogPrivaryBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeTextView agree,
            ImageView close, TextView contentTv, ShapeTextView disagree, ScrollView privacyScrollView,
            TextView privaryContent, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agree = agree;
        this.close = close;
        this.contentTv = contentTv;
        this.disagree = disagree;
        this.privacyScrollView = privacyScrollView;
        this.privaryContent = privaryContent;
        this.titleTv = titleTv;
    }

    @NonNull
    public static AppcDialogPrivaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppcDialogPrivaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppcDialogPrivaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_privary, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AppcDialogPrivaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so this matches the single-argument overload when given
        // the default component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_privary, null, false, component);
    }

    /**
     * Wraps a view already inflated from appc_dialog_privary rather than inflating a new one.
     */
    public static AppcDialogPrivaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppcDialogPrivaryBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which concrete binding is created for the view; the result is then
        // cast to this type.
        return (AppcDialogPrivaryBinding)bind(component, view, R.layout.appc_dialog_privary);
    }
}
