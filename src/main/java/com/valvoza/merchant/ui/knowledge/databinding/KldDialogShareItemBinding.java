/*
 * Declares typed references to the kld_dialog_share_item layout: the icon ImageView, the name
 * TextView and shareWx, a ShapeLinearLayout that the subclass fills with the layout's root. The
 * constructor stores them in final fields. The bind overloads resolve an inflated view against
 * that layout, and the inflate overloads inflate it through inflateInternal. Each casts the result
 * to this type and uses DataBindingUtil's default component when none is passed.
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

import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.merchant.ui.knowledge.R;

public abstract class KldDialogShareItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final ShapeLinearLayout shareWx;

    /**
     * The subclass passes slot 0, the root, as shareWx, so shareWx and the binding's root are the
     * same view there.
     */
    public KldDialogShareItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView name, ShapeLinearLayout shareWx) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.name = name;
        this.shareWx = shareWx;
    }

    public static KldDialogShareItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static KldDialogShareItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Returns the binding for a view already inflated from kld_dialog_share_item, cast to this
        // type.
        return (KldDialogShareItemBinding)bind(component, view, R.layout.kld_dialog_share_item);
    }

    @NonNull
    public static KldDialogShareItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KldDialogShareItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static KldDialogShareItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the view is added to root. Otherwise root, if not null, only
        // supplies layout params.
        return (KldDialogShareItemBinding)inflateInternal(inflater, R.layout.kld_dialog_share_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static KldDialogShareItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root and false give a detached view, used by the one-argument inflate.
        return (KldDialogShareItemBinding)inflateInternal(inflater, R.layout.kld_dialog_share_item, null, false, component);
    }
}
