/*
 * Holds the QR dialog's root FrameLayout and passes its qrIv, spread and close views up to the
 * abstract binding. mapBindings fills a four-slot array, the second constructor casts each slot
 * into place, and invalidateAll marks a first rebind. With no variables or observed fields,
 * mDirtyFlags is the only state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public class ShuDialogShareQrBindingImpl extends ShuDialogShareQrBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // qrIv takes slot 1, spread 2 and close 3; slot 0 is the root, so mapBindings is asked for
        // 4 slots.
        sViewsWithIds.put(R.id.qrIv, 1);
        sViewsWithIds.put(R.id.spread, 2);
        sViewsWithIds.put(R.id.close, 3);
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;

    public ShuDialogShareQrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ShuDialogShareQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is close, qrIv, spread, so close comes from slot 3 and qrIv from
        // slot 1; both are ImageViews, so a swapped index would still compile.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[2]
            );
        // The root has no id entry, so slot 0 is its only source and it stays in this class.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means a rebind is pending; requestRebind then schedules executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; any id and value, null included, is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expression is evaluated; clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag

    public long mDirtyFlags = 0xffffffffffffffffL;
}
