/*
 * Holds the questionnaire dialog's root FrameLayout and passes its contentTv, spread and close
 * views up to the abstract binding. mapBindings fills a four-slot array, the second constructor
 * casts each slot into place, and invalidateAll marks a first rebind. With no variables or
 * observed fields, the dirty flag is the only state: it is set on invalidation, read by
 * hasPendingBindings and cleared by executeBindings.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public class ShuDialogQuestionnaireBindingImpl extends ShuDialogQuestionnaireBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // contentTv takes slot 1, spread 2 and close 3; slot 0 is the root, so mapBindings is
        // asked for 4 slots.
        sViewsWithIds.put(R.id.contentTv, 1);
        sViewsWithIds.put(R.id.spread, 2);
        sViewsWithIds.put(R.id.close, 3);
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;

    public ShuDialogQuestionnaireBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ShuDialogQuestionnaireBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes close, contentTv, spread in that order, which is not slot order:
        // close comes from slot 3 and contentTv from slot 1, so editing sViewsWithIds means
        // re-checking these indexes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[2]
            );
        // The root has no entry in sViewsWithIds, so it only reaches this class through slot 0 and
        // is kept in its own field.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag inside the lock lets hasPendingBindings on another thread see
                // it; requestRebind then schedules executeBindings.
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
        // No observable fields are tracked, so a field change never triggers a rebind.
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
