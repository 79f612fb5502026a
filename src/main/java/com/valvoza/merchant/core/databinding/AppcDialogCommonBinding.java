/*
 * Gives final-field access to the title and content TextViews, two ShapeTextView buttons named
 * cancel and confirm, and two plain Views, line1 and line2, of the appc_dialog_common layout. Each
 * static inflate overload reaches ViewDataBinding.inflateInternal with this layout id, and each
 * bind overload reaches ViewDataBinding.bind. DataBindingUtil's default component fills in when no
 * component is passed. The concrete subclass supplies the views it found.
 */
package com.valvoza.merchant.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.core.R;

public abstract class AppcDialogCommonBinding extends ViewDataBinding {

    @NonNull
    public final ShapeTextView cancel;

    @NonNull
    public final ShapeTextView confirm;

    @NonNull
    public final TextView content;

    /**
     * Typed only as View, so it exposes no widget-specific methods.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView title;

    /**
     * The parameter order fixes which located view lands in which field. The subclass must pass
     * them in exactly this order.
     */
    public AppcDialogCommonBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeTextView cancel,
            ShapeTextView confirm, TextView content, View line1, View line2, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.confirm = confirm;
        this.content = content;
        this.line1 = line1;
        this.line2 = line2;
        this.title = title;
    }

    @NonNull
    public static AppcDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppcDialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppcDialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_common, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AppcDialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the three-argument form with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.appc_dialog_common, null, false, component);
    }

    /**
     * Reuses an already inflated appc_dialog_common view instead of creating a new tree.
     */
    public static AppcDialogCommonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppcDialogCommonBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the concrete binding, which is then cast to this type.
        return (AppcDialogCommonBinding)bind(component, view, R.layout.appc_dialog_common);
    }
}
