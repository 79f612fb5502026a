/*
 * Concrete binding for the privacy dialog layout, which has no data variables. The two-argument
 * constructor uses mapBindings and the static id table to collect the identified views into an
 * array. It then delegates to the array constructor, which passes the typed views to the
 * superclass, clears the tag of the slot 0 view, tags the root and calls invalidateAll to schedule
 * a first pass. That pass, executeBindings, only clears the single dirty bit, because no
 * expression reads or writes any view.
 */
package com.valvoza.merchant.core.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.valvoza.merchant.core.R;

public class AppcDialogPrivaryBindingImpl extends AppcDialogPrivaryBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each identified view id maps to its slot in the bindings array, and slot 0 is reserved
        // for the root FrameLayout, so ids take slots 1 through 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleTv, 1);
        sViewsWithIds.put(R.id.privacy_scrollView, 2);
        sViewsWithIds.put(R.id.contentTv, 3);
        sViewsWithIds.put(R.id.privaryContent, 4);
        sViewsWithIds.put(R.id.agree, 5);
        sViewsWithIds.put(R.id.disagree, 6);
        sViewsWithIds.put(R.id.close, 7);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout mboundView0;

    public AppcDialogPrivaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array size 8 is slot 0 plus the seven mapped ids; adding an id to sViewsWithIds
        // without raising this count would leave its slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public AppcDialogPrivaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is bound. Casts pick views by
        // slot, not by argument order, so agree in slot 5 becomes the first ShapeTextView and
        // close in slot 7 becomes the ImageView.
        super(bindingComponent, root, 0
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[6]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding stale right after construction so a rebind is requested before first
        // use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables; 0x1 simply means the whole
                // binding needs a pass.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a change notification never makes the binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that hasPendingBindings uses makes it report false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
