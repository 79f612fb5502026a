/*
 * Gives typed access to the nineteen views of the ord_order_item layout, plus static ways to get
 * them. The inflate overloads build the view tree from that layout through inflateInternal, and
 * the bind overloads wrap a tree that already exists. Both paths pass the same ord_order_item
 * layout id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() before delegating. The fields are final and set once in
 * the constructor, so a binding always refers to the views of the single tree it was created for.
 */
package com.valvoza.merchant.ui.order.databinding;

public abstract class OrdOrderItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * This field is a TextView despite its name, so code that uses it must treat it as text, not
     * as an image.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView iv;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivContentPic;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivHeadPic;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llRealPrice;
    /**
     * Typed as the QMUI library's QMUIFrameLayout. The subclass fills this field from slot 0,
     * which makes it the root view of the item.
     */
    @androidx.annotation.NonNull
    public final com.qmuiteam.qmui.layout.QMUIFrameLayout qmlLayout;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlContentInfo;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlImg;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlTitleInfo;
    @androidx.annotation.NonNull
    public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout srl;
    @androidx.annotation.NonNull
    public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout srlResource;
    @androidx.annotation.NonNull
    public final com.valvoza.base.ui.widget.shape.ShapeRelativeLayout srlSendOut;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvCount;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvDescribe;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvPrice;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvResourceTypeName;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvStatus;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSymbol;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTime;
    @androidx.annotation.NonNull
    public final android.view.View viewLine;
    
    /**
     * The parameters follow the alphabetical order of the field names, not the order of views in
     * the layout. A subclass must pass each view in exactly this position. Many parameters share
     * the TextView or RelativeLayout types, so a swap would still compile and would quietly mix up
     * the fields.
     */
    public OrdOrderItemBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.TextView iv, android.widget.ImageView ivContentPic, android.widget.ImageView ivHeadPic, android.widget.LinearLayout llRealPrice, com.qmuiteam.qmui.layout.QMUIFrameLayout qmlLayout, android.widget.RelativeLayout rlContentInfo, android.widget.RelativeLayout rlImg, android.widget.RelativeLayout rlTitleInfo, com.valvoza.base.ui.widget.shape.ShapeRelativeLayout srl, com.valvoza.base.ui.widget.shape.ShapeRelativeLayout srlResource, com.valvoza.base.ui.widget.shape.ShapeRelativeLayout srlSendOut, android.widget.TextView tvCount, android.widget.TextView tvDescribe, android.widget.TextView tvPrice, android.widget.TextView tvResourceTypeName, android.widget.TextView tvStatus, android.widget.TextView tvSymbol, android.widget.TextView tvTime, android.view.View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv = iv;
        this.ivContentPic = ivContentPic;
        this.ivHeadPic = ivHeadPic;
        this.llRealPrice = llRealPrice;
        this.qmlLayout = qmlLayout;
        this.rlContentInfo = rlContentInfo;
        this.rlImg = rlImg;
        this.rlTitleInfo = rlTitleInfo;
        this.srl = srl;
        this.srlResource = srlResource;
        this.srlSendOut = srlSendOut;
        this.tvCount = tvCount;
        this.tvDescribe = tvDescribe;
        this.tvPrice = tvPrice;
        this.tvResourceTypeName = tvResourceTypeName;
        this.tvStatus = tvStatus;
        this.tvSymbol = tvSymbol;
        this.tvTime = tvTime;
        this.viewLine = viewLine;
    }
    
    @androidx.annotation.NonNull
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    android.view.ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach flag. Passing a parent with attachToRoot false lets
        // the inflater apply the parent's layout params without adding the view to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @androidx.annotation.NonNull
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater) {
        // With no parent, the delegate inflates with a null root and a false attach flag. Layout
        // params on the root element of ord_order_item are then not applied, and the caller must
        // add the view itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @androidx.annotation.NonNull
    @java.lang.Deprecated
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    java.lang.Object component) {
        return (com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding)inflateInternal(inflater, com.valvoza.merchant.ui.order.R.layout.ord_order_item, null, false, component);
    }
    
    @androidx.annotation.NonNull
    @java.lang.Deprecated
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding inflate(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable
    java.lang.Object component) {
        return (com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding)inflateInternal(inflater, com.valvoza.merchant.ui.order.R.layout.ord_order_item, root, attachToRoot, component);
    }
    
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding bind(@androidx.annotation.NonNull
    android.view.View view) {
        // Expects the root view of an inflated ord_order_item layout, because the base bind call
        // is matched against that layout id.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @java.lang.Deprecated
    public static com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding bind(@androidx.annotation.NonNull
    android.view.View view, @androidx.annotation.Nullable
    java.lang.Object component) {
        return (com.valvoza.merchant.ui.order.databinding.OrdOrderItemBinding)bind(component, view, com.valvoza.merchant.ui.order.R.layout.ord_order_item);
    }
}
