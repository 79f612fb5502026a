/*
 * Binds the kld_dialog_knowlist_del layout. mapBindings fills a nine-slot array with the root
 * ShapeRelativeLayout at slot 0 and the eight id views at slots 1 to 8. The constructor passes
 * those views to the parent in parameter order rather than slot order. No variables or observed
 * fields exist, so the dirty flag only records a pending rebind, set by invalidateAll and cleared
 * by executeBindings.
 */
package com.valvoza.merchant.ui.knowledge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.knowledge.R;

public class KldDialogKnowlistDelBindingImpl extends KldDialogKnowlistDelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow the order listed in the static block, not the parent constructor's parameter
     * order.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, every bit dirty, until invalidateAll in the constructor sets it to 1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ShapeRelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.input, 3);
        sViewsWithIds.put(R.id.line0, 4);
        sViewsWithIds.put(R.id.line1, 5);
        sViewsWithIds.put(R.id.cancel, 6);
        sViewsWithIds.put(R.id.line2, 7);
        sViewsWithIds.put(R.id.confirm, 8);
    }

    public KldDialogKnowlistDelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight mapped ids, one more than the highest slot, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public KldDialogKnowlistDelBindingImpl(DataBindingComponent bindingComponent, View root,
                Object [] bindings) {
        // Reorders slots into parameter order. Cancel is slot 6 and confirm slot 8, so bindings[6]
        // goes first and bindings[8] second, and title, slot 1, goes last.
        super(bindingComponent, root, 0
            , (ShapeTextView) bindings[6]
            , (ShapeTextView) bindings[8]
            , (TextView) bindings[2]
            , (EditText) bindings[3]
            , (View) bindings[4]
            , (View) bindings[5]
            , (View) bindings[7]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ShapeRelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for every variable id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the pending mark, because no view values are computed here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
