/*
 * Holds the share dialog's root RelativeLayout and passes its seven named views up to the abstract
 * binding. mapBindings walks the tree into an eight-slot array, the second constructor casts each
 * slot into place, and invalidateAll marks a first rebind. No variables or observed fields exist,
 * so mDirtyFlags is the only state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.merchant.ui.shop.R;

public class ShuDialogShareBindingImpl extends ShuDialogShareBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 7 go to close, title, shareLayout, share_wx, share_circle, share_qrcode and
        // share_link; slot 0 is the root, so mapBindings is asked for 8 slots. The ids use
        // underscores while the matching fields are camelCase.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.shareLayout, 3);
        sViewsWithIds.put(R.id.share_wx, 4);
        sViewsWithIds.put(R.id.share_circle, 5);
        sViewsWithIds.put(R.id.share_qrcode, 6);
        sViewsWithIds.put(R.id.share_link, 7);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    public ShuDialogShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ShuDialogShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass field order, alphabetical by name, not slot order:
        // shareCircle comes from slot 5, shareLayout 3, shareLink 7, shareQrcode 6, shareWx 4 and
        // title 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[7]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[6]
            , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The root has no id entry, so slot 0 is its only source and it is kept here rather than
        // in the superclass.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero flag means a rebind is pending; requestRebind schedules
                // executeBindings rather than running it now.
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
        // No variable is stored; every id and value, null included, is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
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
