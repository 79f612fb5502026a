package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

import e.b.g0;
import e.b.h0;

/**
 * Binding for R.layout.acu_dialog_privary. Each final field holds one view from that layout and is
 * set once in the constructor.
 */
public abstract class AcuDialogPrivaryBinding extends ViewDataBinding {

    @g0
    public final ShapeTextView agree;

    @g0
    public final ImageView close;

    @g0
    public final TextView contentTv;

    @g0
    public final ScrollView privacyScrollView;

    @g0
    public final TextView privaryContent;

    @g0
    public final TextView titleTv;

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
     * Same as the two-argument bind, with the component taken from e.l.m_2.i().
     */
    public static AcuDialogPrivaryBinding bind(@g0 View view) {
        return bind(view, e.l.m_2.i());
    }

    /**
     * Same as the four-argument inflate, with the component taken from e.l.m_2.i().
     */
    @g0
    public static AcuDialogPrivaryBinding inflate(@g0 LayoutInflater layoutInflater, @h0 ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, e.l.m_2.i());
    }

    @Deprecated
    public static AcuDialogPrivaryBinding bind(@g0 View view, @h0 Object bindingComponent) {
        // The cast holds only for a view inflated from R.layout.acu_dialog_privary.
        return (AcuDialogPrivaryBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.acu_dialog_privary);
    }

    @Deprecated
    @g0
    public static AcuDialogPrivaryBinding inflate(@g0 LayoutInflater layoutInflater, @h0 ViewGroup viewGroup, boolean attachToParent, @h0 Object bindingComponent) {
        return (AcuDialogPrivaryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.acu_dialog_privary, viewGroup, attachToParent, bindingComponent);
    }

    @g0
    public static AcuDialogPrivaryBinding inflate(@g0 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, e.l.m_2.i());
    }

    @Deprecated
    @g0
    public static AcuDialogPrivaryBinding inflate(@g0 LayoutInflater layoutInflater, @h0 Object bindingComponent) {
        // No parent and no attaching: the returned root is detached, and layout params on the
        // layout's root element are not resolved against a container.
        return (AcuDialogPrivaryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.acu_dialog_privary, null, false, bindingComponent);
    }
}
