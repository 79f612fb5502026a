/*
 * Binds the views of the acu_activity_leture_bind layout to the typed fields of its parent
 * binding, and pushes no data values into them. A static table maps sixteen view ids to slots 1 to
 * 16. mapBindings fills an array from that table with the root in slot 0, and the second
 * constructor casts each slot into the parent's fields. One dirty bit tracks pending work:
 * invalidateAll sets it and asks for a rebind, executeBindings only clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public class AcuActivityLetureBindBindingImpl extends AcuActivityLetureBindBinding {

    /**
     * There are no included layouts, so mapBindings gets null here and resolves only the ids
     * listed below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each entry sends a view id to its slot in the bindings array. Slot 0 is kept for the
        // root, so the highest slot, 16, plus the root gives the array size of 17 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.acu_login_phone_title, 2);
        sViewsWithIds.put(R.id.label_region, 3);
        sViewsWithIds.put(R.id.phoneInput, 4);
        sViewsWithIds.put(R.id.getCodeLine, 5);
        sViewsWithIds.put(R.id.getCodeLayout, 6);
        sViewsWithIds.put(R.id.getCode, 7);
        sViewsWithIds.put(R.id.label_code, 8);
        sViewsWithIds.put(R.id.codeInput, 9);
        sViewsWithIds.put(R.id.acu_agreement_check_box, 10);
        sViewsWithIds.put(R.id.gl, 11);
        sViewsWithIds.put(R.id.agree_label1, 12);
        sViewsWithIds.put(R.id.agree_label2, 13);
        sViewsWithIds.put(R.id.agree_label3, 14);
        sViewsWithIds.put(R.id.agree_label4, 15);
        sViewsWithIds.put(R.id.login_submit_new, 16);
    }

    public AcuActivityLetureBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the root and every view listed in sViewsWithIds under root, and stores them in a
        // 17-entry array before delegating.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public AcuActivityLetureBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so each cast
        // picks its slot by id: the check box is slot 10 and the root LinearLayout is slot 0. A
        // local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.valvoza.merchant.core.ui.search.ClearableEditText) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[16]
            , (com.valvoza.merchant.core.ui.search.ClearableEditText) bindings[4]
            , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
            );
        // Clears the tag the inflated layout left on the root view, so the view's tag is free once
        // binding has started.
        this.contentLayout.setTag(null);
        // Stores this binding on the root so it can be found again from that view.
        setRootTag(root);
        // Marks the binding dirty at once so that the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this layout uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read happens under the same lock as the writers, so a flag set on another thread
            // is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and nothing is stored, because executeBindings writes no
        // view values.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a change never needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag. There are no expressions to evaluate, so the views keep what
            // the layout or the caller gave them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
