/*
 * Turns an inflated reconnection layout into a binding by collecting its FrameLayout root and
 * three id'd views into an array. It passes the views to the parent constructor by fixed slot. It
 * tracks one dirty flag, set in the constructor and cleared by executeBindings, and binds no
 * variables or observed fields.
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvoza.teacher.ui.torvotra.R;

public class TorvotraDialogReconnectionBindingImpl extends TorvotraDialogReconnectionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives the animation layout slot 1, the animation view slot 2 and the description text
        // slot 3. Slot 0 is the root FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.animation_viewLayout, 1);
        sViewsWithIds.put(R.id.animation_view, 2);
        sViewsWithIds.put(R.id.aniViewDesc, 3);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public TorvotraDialogReconnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 holds the root plus the three id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public TorvotraDialogReconnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run in reverse slot order: aniViewDesc is bindings[3], animationView is
        // bindings[2] and animationViewLayout is bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[1]
            );
        // The root here is a FrameLayout, unlike the LinearLayout roots of the other dialogs.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores the binding on the root so a later bind on it reuses this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag becomes 0x1 and a rebind is requested. hasPendingBindings stays true until
            // that pass runs.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the pass; no view values are set here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
