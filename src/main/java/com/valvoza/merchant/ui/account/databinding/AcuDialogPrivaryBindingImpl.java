/*
 * Builds the concrete binding for the same layout by collecting the root and the six id-tagged
 * views into a seven-slot array and handing the slots to the superclass constructor. It keeps no
 * variables: setVariable accepts any id and ignores the value, onFieldChange never reports a
 * change, and executeBindings only clears the dirty flag, so no view is ever written after
 * creation.
 */
package com.valvoza.merchant.ui.account.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AcuDialogPrivaryBindingImpl extends AcuDialogPrivaryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleTv, 1);
        sViewsWithIds.put(R.id.privacy_scrollView, 2);
        sViewsWithIds.put(R.id.contentTv, 3);
        sViewsWithIds.put(R.id.privaryContent, 4);
        sViewsWithIds.put(R.id.agree, 5);
        sViewsWithIds.put(R.id.close, 6);
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;

    public AcuDialogPrivaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 must equal one more than the highest slot in sViewsWithIds, or mapBindings would
        // have no room for the close view at slot 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AcuDialogPrivaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because this binding observes no fields, which is why onFieldChange
        // can simply return false.
        super(bindingComponent, root, 0
            , (ShapeTextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[3]
            , (ScrollView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's tag lets setRootTag below store this binding on the root, so the
        // binding can later be looked up from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough to mark the whole binding dirty; requestRebind then
                // schedules executeBindings, which resets the flag to 0.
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
        // Returns true for every id, so a caller never learns that a variable was ignored.
        return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
