/*
 * Holds typed references to the five views of the merchant_shop_share_dialog layout and offers
 * static entry points that either inflate that layout or wrap a view already inflated from it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with the same layout id, and
 * every bind overload ends in ViewDataBinding.bind. When the caller passes no component,
 * DataBindingUtil's default component is used. A concrete subclass finds the views and hands them
 * to the constructor, which stores them in final fields so callers read them directly instead of
 * looking them up by id.
 */
package com.valvoza.merchant.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.merchant.app.R;

public abstract class MerchantShopShareDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView close;

    @NonNull
    public final ShapeLinearLayout shareCircle;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final ShapeLinearLayout shareLink;

    @NonNull
    public final ShapeLinearLayout shareWx;

    /**
     * Receives views the subclass has already located. The three leading arguments go straight to
     * ViewDataBinding, and the view fields are final, so the references never change for the life
     * of this binding.
     */
    public MerchantShopShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView close,
            ShapeLinearLayout shareCircle, LinearLayout shareLayout, ShapeLinearLayout shareLink,
            ShapeLinearLayout shareWx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.shareCircle = shareCircle;
        this.shareLayout = shareLayout;
        this.shareLink = shareLink;
        this.shareWx = shareWx;
    }

    /**
     * Inflates with no parent, so the returned root gets no layout params from a container. Use
     * the three-argument form when the root should match a parent.
     */
    @NonNull
    public static MerchantShopShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
     * layout params and the caller adds the view later.
     */
    @NonNull
    public static MerchantShopShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MerchantShopShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.merchant_shop_share_dialog, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static MerchantShopShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false give the same result as the three-argument overload called with
        // (inflater, null, false).
        return ViewDataBinding.inflateInternal(inflater, R.layout.merchant_shop_share_dialog, null, false, component);
    }

    /**
     * Wraps an existing view rather than inflating a new one. The view must come from
     * merchant_shop_share_dialog.
     */
    public static MerchantShopShareDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MerchantShopShareDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which concrete binding is built for the view, and the result is
        // cast to this type.
        return (MerchantShopShareDialogBinding)bind(component, view, R.layout.merchant_shop_share_dialog);
    }
}
