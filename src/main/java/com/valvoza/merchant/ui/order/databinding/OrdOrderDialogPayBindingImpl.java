/*
 * Binds the pay dialog layout. The constructor resolves ten view slots in one pass over the
 * inflated tree and hands nine of them to the parent constructor; it keeps slot 0, the
 * ConstraintLayout root, for itself. The layout has no variables or observed fields, so the rebind
 * cycle comes down to one dirty flag. invalidateAll raises the flag and asks for a rebind,
 * executeBindings lowers it, and hasPendingBindings reports it, each under the instance lock.
 */
package com.valvoza.merchant.ui.order.databinding;

import com.valvoza.merchant.ui.order.R;

public class OrdOrderDialogPayBindingImpl extends OrdOrderDialogPayBinding {
    
    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps each view id to its index in the bindings array
    static {
        // Null means there are no included layouts for mapBindings to resolve.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.rl_wx_pay, 3);
        sViewsWithIds.put(R.id.iv_wx, 4);
        sViewsWithIds.put(R.id.iv_wx_select, 5);
        sViewsWithIds.put(R.id.rl_xx_pay, 6);
        sViewsWithIds.put(R.id.iv_xx, 7);
        sViewsWithIds.put(R.id.iv_xx_select, 8);
        sViewsWithIds.put(R.id.stv_pay, 9);
    }
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    
    public OrdOrderDialogPayBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // 10 is the length of the bindings array: slot 0 for the root plus the nine ids numbered 1
        // to 9 above. Giving an id an index past 9 would need this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public OrdOrderDialogPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // The zero means no observable fields are tracked. Each cast takes its slot from
        // sViewsWithIds; for example iv_close was put at 2, so bindings[2] becomes ivClose.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending right after construction, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the synchronized block ends, so the lock is not held while the rebind is
        // requested.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        return true;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
