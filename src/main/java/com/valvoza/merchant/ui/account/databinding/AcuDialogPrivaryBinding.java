/*
 * Holds typed references to the six views of the acu_dialog_privary layout and offers static
 * factories that either inflate that layout or attach a binding to an already inflated view. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads, and those call ViewDataBinding.bind or inflateInternal with
 * R.layout.acu_dialog_privary and cast the result to this type. Every view field is final and set
 * once in the constructor, so a binding's view references never change after it is built.
 */
package com.valvoza.merchant.ui.account.databinding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AcuDialogPrivaryBinding extends ViewDataBinding {

    @NonNull
    public final ShapeTextView agree;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final ScrollView privacyScrollView;

    @NonNull
    public final TextView privaryContent;

    @NonNull
    public final TextView titleTv;

    /**
     * A subclass must pass the views in exactly this order (agree, close, contentTv,
     * privacyScrollView, privaryContent, titleTv), because each argument is stored straight into
     * the field of the same position with no type or id check.
     */
    public AcuDialogPrivaryBinding(Object bindingComponent, View view, int localFieldCount, ShapeTextView agree, ImageView close, TextView contentTv, ScrollView privacyScrollView, TextView privaryContent, TextView titleTv) {
        super(bindingComponent, view, localFieldCount);
        this.agree = agree;
        this.close = close;
        this.contentTv = contentTv;
        this.privacyScrollView = privacyScrollView;
        this.privaryContent = privaryContent;
        this.titleTv = titleTv;
    }

    /**
     * Same as the two-argument bind, with the component taken from DataBindingUtil.getDefaultComponent().
     */
    public static AcuDialogPrivaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the four-argument inflate, with the component taken from DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static AcuDialogPrivaryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AcuDialogPrivaryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding ViewDataBinding.bind returns for this
        // layout id is not an AcuDialogPrivaryBinding.
        return (AcuDialogPrivaryBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.acu_dialog_privary);
    }

    @Deprecated
    @NonNull
    public static AcuDialogPrivaryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // When attachToParent is true the inflated root is added to viewGroup; when false,
        // viewGroup only supplies layout parameters, and a null viewGroup leaves the root without
        // them.
        return (AcuDialogPrivaryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.acu_dialog_privary, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static AcuDialogPrivaryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AcuDialogPrivaryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // The parent is always null and attachToParent always false, so the returned root belongs
        // to no parent until the caller adds it.
        return (AcuDialogPrivaryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.acu_dialog_privary, null, false, bindingComponent);
    }
}
