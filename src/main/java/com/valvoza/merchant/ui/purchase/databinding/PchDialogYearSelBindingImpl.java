/*
 * Concrete binding for pch_dialog_year_sel that walks the inflated tree into a 13-slot array and
 * casts each slot into the matching superclass field. The static table gives slots 1 to 12 to the
 * views with ids and leaves slot 0 for the root, which is a plain RelativeLayout. The constructor
 * sets the single dirty bit. executeBindings clears it without touching any view, since no
 * expressions are bound.
 */
package com.valvoza.merchant.ui.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.purchase.R;

public class PchDialogYearSelBindingImpl extends PchDialogYearSelBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots follow this table from close at 1 to spread at 12; the constructor below
        // relies on these exact numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.layout_group, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.money, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.name, 6);
        sViewsWithIds.put(R.id.tv_guige, 7);
        sViewsWithIds.put(R.id.oneYearLayout, 8);
        sViewsWithIds.put(R.id.oneYear, 9);
        sViewsWithIds.put(R.id.twoYear, 10);
        sViewsWithIds.put(R.id.twoYearDiscountTv, 11);
        sViewsWithIds.put(R.id.spread, 12);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public PchDialogYearSelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root plus twelve views; each entry in the table needs a slot below this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public PchDialogYearSelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are reordered to match the alphabetical parameters. For example, description
        // is the second parameter and comes from slot 5, while twoYearDiscountTv is the last and
        // comes from slot 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[10]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[11]
            );
        // The root is cast to android.widget.RelativeLayout here, so a different root element type
        // in the layout would throw ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the mapping marker tag on the root, and setRootTag then stores this binding on
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending for the next frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending until executeBindings has cleared the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ignores the variable and returns true for every id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observed fields exist, so every call returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flag and sets no view values.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
