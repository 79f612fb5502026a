/*
 * Binds the order item layout. The constructor resolves nineteen view slots from the inflated tree
 * and passes every one of them to the parent. Slot 0, the QMUIFrameLayout root, lands in
 * qmlLayout, so there is no separate root field. There are no variables or observed fields, so the
 * binding state is one dirty flag guarded by the instance lock: invalidateAll sets it and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.valvoza.merchant.ui.order.databinding;

import com.valvoza.merchant.ui.order.R;

public class OrdOrderItemBindingImpl extends OrdOrderItemBinding {
    
    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps each view id to its index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The indices start at 1 because slot 0 is left for the root view.
        sViewsWithIds.put(R.id.srl, 1);
        sViewsWithIds.put(R.id.rl_title_info, 2);
        sViewsWithIds.put(R.id.iv_head_pic, 3);
        sViewsWithIds.put(R.id.iv, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.tv_status, 6);
        sViewsWithIds.put(R.id.rl_content_info, 7);
        sViewsWithIds.put(R.id.rl_img, 8);
        sViewsWithIds.put(R.id.iv_content_pic, 9);
        sViewsWithIds.put(R.id.srl_resource, 10);
        sViewsWithIds.put(R.id.tv_resource_type_name, 11);
        sViewsWithIds.put(R.id.tv_describe, 12);
        sViewsWithIds.put(R.id.tv_count, 13);
        sViewsWithIds.put(R.id.view_line, 14);
        sViewsWithIds.put(R.id.ll_real_price, 15);
        sViewsWithIds.put(R.id.tv_symbol, 16);
        sViewsWithIds.put(R.id.tv_price, 17);
        sViewsWithIds.put(R.id.srl_send_out, 18);
    }
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    
    public OrdOrderItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // 19 is the number of slots: the root plus the eighteen ids mapped above. Adding an id
        // means keeping this count and the index map in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public OrdOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // Each cast must match the type of the view at that slot; for example iv at slot 4 is cast
        // to TextView, the same type as its field. A type that doesn't match fails with
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (com.qmuiteam.qmui.layout.QMUIFrameLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[10]
            , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[14]
            );
        // The root is reached through the inherited qmlLayout field, because slot 0 went there in
        // the super call above. Clearing its tag and then setting the root tag links the tree to
        // this binding instance.
        this.qmlLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        return true;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind step, since no view here receives a bound value.
            mDirtyFlags = 0;
        }
    }
}
