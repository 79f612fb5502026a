/*
 * Collects the root LinearLayout and ten id'd views of the video control layout into an 11-slot
 * array and hands them to the parent constructor by fixed slot. One dirty flag is set when the
 * object is built and cleared by executeBindings. No variables or observed fields are bound, so a
 * pass changes no view.
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.teacher.ui.torvotra.R;

public class TorvotraDialogVideoControlBindingImpl extends TorvotraDialogVideoControlBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 10 are numbered in layout order from headIv through fullLayout. Slot 0
        // belongs to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headIv, 1);
        sViewsWithIds.put(R.id.roleStv, 2);
        sViewsWithIds.put(R.id.nick, 3);
        sViewsWithIds.put(R.id.close, 4);
        sViewsWithIds.put(R.id.controlLayout, 5);
        sViewsWithIds.put(R.id.stageLayout, 6);
        sViewsWithIds.put(R.id.micLayout, 7);
        sViewsWithIds.put(R.id.cameraLayout, 8);
        sViewsWithIds.put(R.id.paintLayout, 9);
        sViewsWithIds.put(R.id.fullLayout, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public TorvotraDialogVideoControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11: the root plus ten id'd views. Adding an id'd view requires a new slot, a larger
        // size and a new constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public TorvotraDialogVideoControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked per field, not in sequence. cameraLayout takes 8, close 4,
        // controlLayout 5, fullLayout 10, headIv 1, micLayout 7, nick 3, paintLayout 9, roleStv 2
        // and stageLayout 6, each matching the put above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so bind on that view later returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit marks a pending pass, and requestRebind schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true between construction or invalidateAll and the next executeBindings.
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
        // Returns false because there are no observed fields to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass only resets the flag to 0, since no view takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
