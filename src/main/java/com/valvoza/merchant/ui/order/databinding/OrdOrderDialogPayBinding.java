/*
 * Exposes the views of the ord_order_dialog_pay layout as typed final fields, and offers static
 * ways either to inflate that layout or to wrap a view tree that already exists. Every inflate
 * overload ends in inflateInternal and both bind overloads end in the base class bind, and all of
 * them pass the same ord_order_dialog_pay layout id. That id is the one value tying this class to
 * its layout. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and then delegate to the overloads that take one.
 */
package com.valvoza.merchant.ui.order.databinding;

public abstract class OrdOrderDialogPayBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivClose;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivWx;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivWxSelect;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivXx;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivXxSelect;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlWxPay;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlXxPay;
    @androidx.annotation.NonNull
    public final com.valvoza.base.ui.widget.shape.ShapeTextView stvPay;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;
    
    /**
     * Receives each view already looked up and cast by a subclass. The parameters follow the
     * alphabetical order of the field names, not the order of views in the layout. Several
     * parameters share a type, so swapping two of them would still compile but would put views in
     * the wrong fields. _localFieldCount goes to the base class unchanged.
     */
    public OrdOrderDialogPayBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.ImageView ivWx, android.widget.ImageView ivWxSelect, android.widget.ImageView ivXx, android.widget.ImageView ivXxSelect, android.widget.RelativeLayout rlWxPay, android.widget.RelativeLayout rlXxPay, com.valvoza.base.ui.widget.shape.ShapeTextView stvPay, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivWx = ivWx;
        this.ivWxSelect = ivWxSelect;
        this.ivXx = ivXx;
        this.ivXxSelect = ivXxSelect;
        this.rlWxPay = rlWxPay;
        this.rlXxPay = rlXxPay;
        this.stvPay = stvPay;
        this.tvTitle = tvTitle;
    }
    
    @androidx.annotation.NonNull
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    android.view.ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through untouched, so the caller decides whether the
        // inflated view is added to the parent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @androidx.annotation.NonNull
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater) {
        // Inflates with no parent: the delegate passes null as root and false for attachToRoot, so
        // the caller must add the returned root view to a parent itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @androidx.annotation.NonNull
    @java.lang.Deprecated
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    java.lang.Object component) {
        return (com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding)inflateInternal(inflater, com.valvoza.merchant.ui.order.R.layout.ord_order_dialog_pay, null, false, component);
    }
    
    @androidx.annotation.NonNull
    @java.lang.Deprecated
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable
    java.lang.Object component) {
        return (com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding)inflateInternal(inflater, com.valvoza.merchant.ui.order.R.layout.ord_order_dialog_pay, root, attachToRoot, component);
    }
    
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding bind(@androidx.annotation.NonNull
    android.view.View view) {
        // Expects the root view of an inflated ord_order_dialog_pay layout, because the base bind
        // call is matched against that layout id.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @java.lang.Deprecated
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding bind(@androidx.annotation.NonNull
    android.view.View view, @androidx.annotation.Nullable
    java.lang.Object component) {
        return (com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBinding)bind(component, view, com.valvoza.merchant.ui.order.R.layout.ord_order_dialog_pay);
    }
}
