/*
 * Creates the concrete binding for the webview layout. Its root LinearLayout is slot 0 of the
 * mapped array and is also the contentLayout field, so no separate root field is kept. mapBindings
 * fills three slots in one pass over the view tree. The binding has no variables, so its rebind
 * cycle is a single dirty bit: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.R;

public class AppcCommonWebviewBindingImpl extends AppcCommonWebviewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.webViewLayout, 2);
    }
    // pending binding flags; everything starts dirty
    public long mDirtyFlags = 0xffffffffffffffffL;

    public AppcCommonWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AppcCommonWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        // Clears the layout tag on the root before setRootTag attaches this binding to the root
        // view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending. The initial all-ones value is
                // replaced by the single flag 0x1L.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings has cleared the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared. The method returns true for any id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the pending flag and changes no views.
            mDirtyFlags = 0;
        }
    }
}
