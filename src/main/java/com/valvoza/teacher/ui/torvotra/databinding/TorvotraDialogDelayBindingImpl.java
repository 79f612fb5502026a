/*
 * Builds the delay dialog binding by pulling the root and its two id'd views out of the inflated
 * tree into an array. It hands cancel and confirm to the parent constructor from fixed slots. A
 * single dirty flag is set on construction and cleared by executeBindings, and no variables or
 * observed fields are bound.
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.teacher.ui.torvotra.R;

public class TorvotraDialogDelayBindingImpl extends TorvotraDialogDelayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers for the id'd views. Slot 0 is reserved for the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.confirm, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public TorvotraDialogDelayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3: the root plus cancel and confirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public TorvotraDialogDelayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slots follow the argument order: bindings[1] is cancel and bindings[2] is confirm,
        // matching the puts above.
        super(bindingComponent, root, 0
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[1]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view, so binding that view again finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets one bit, then requestRebind schedules a pass that ends in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has cleared the flag.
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
        // Always false, since there are no observable fields to watch.
        return false;
    }

    @Override
    public void executeBindings() {
        // Resetting the flag to 0 is the whole pass, because no view depends on variables.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
