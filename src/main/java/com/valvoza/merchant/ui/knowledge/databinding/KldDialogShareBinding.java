/*
 * Declares typed references to the kld_dialog_share layout's close ImageView, rv RecyclerView and
 * title TextView, stored in final fields by the constructor. Each bind overload resolves an
 * already inflated view against that layout, and each inflate overload inflates it through
 * inflateInternal. The overloads without a component use DataBindingUtil's default one, and all
 * cast the result to this type.
 */
package com.valvoza.merchant.ui.knowledge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.merchant.ui.knowledge.R;

public abstract class KldDialogShareBinding extends ViewDataBinding {

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView title;

    /**
     * Parameter order is close, rv, title. The subclass maps its slots into this order, so it must
     * change along with it.
     */
    public KldDialogShareBinding(Object bindingComponent, View root, int localFieldCount, ImageView close, RecyclerView rv, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.close = close;
        this.rv = rv;
        this.title = title;
    }

    public static KldDialogShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static KldDialogShareBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Returns the binding for a view already inflated from kld_dialog_share, cast to this
        // type.
        return (KldDialogShareBinding)bind(component, view, R.layout.kld_dialog_share);
    }

    @NonNull
    public static KldDialogShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root. A non-null root also
        // supplies the layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KldDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static KldDialogShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (KldDialogShareBinding)inflateInternal(inflater, R.layout.kld_dialog_share, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static KldDialogShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root and false produce a detached view, the path the one-argument inflate takes.
        return (KldDialogShareBinding)inflateInternal(inflater, R.layout.kld_dialog_share, null, false, component);
    }
}
