/*
 * Connects the views of the acu_activity_leture_psw layout to the parent binding's fields. It
 * keeps one dirty bit and has nothing to bind into the views. Four ids map to slots 1 to 4, and
 * mapBindings returns a five-slot array with the root first. The second constructor casts the
 * slots into the parent's parameter order. invalidateAll sets the bit and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuActivityLeturePswBindingImpl extends AcuActivityLeturePswBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Four ids plus the root in slot 0 give the 5 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.acu_login_phone_title, 2);
        sViewsWithIds.put(R.id.pswInput, 3);
        sViewsWithIds.put(R.id.login_submit_new, 4);
    }

    public AcuActivityLeturePswBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AcuActivityLeturePswBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed first because the parent takes the title text first. The input is slot
        // 3 even though it is passed fourth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[4]
            , (com.valvoza.merchant.core.ui.search.ClearableEditText) bindings[3]
            , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
            );
        // Clears the root's inflate tag before this binding is stored on it.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there are no variables or observed fields.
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
        // Accepts any id without storing the value.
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
            // There is nothing else to do in a pass, so the views keep their layout values.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
