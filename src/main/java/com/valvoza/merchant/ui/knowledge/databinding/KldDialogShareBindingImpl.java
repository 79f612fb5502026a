/*
 * Binds kld_dialog_share. mapBindings fills a four-slot array with the root RelativeLayout at slot
 * 0 and close, title and rv at slots 1 to 3. The constructor hands the three id views to the
 * parent. No variables or observed fields are bound, so the dirty flag only marks whether a rebind
 * is pending.
 */
package com.valvoza.merchant.ui.knowledge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.merchant.ui.knowledge.R;

public class KldDialogShareBindingImpl extends KldDialogShareBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot order here is close, title, rv, which differs from the parent's parameter order.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 with every bit dirty, then the constructor's invalidateAll narrows it to 1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.rv, 3);
    }

    public KldDialogShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is one more than the highest slot, 3, leaving slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public KldDialogShareBindingImpl(DataBindingComponent bindingComponent, View root,
                Object [] bindings) {
        // rv sits in slot 3 and title in slot 2, so bindings[3] is passed before bindings[2] to
        // match the parameters close, rv, title.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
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
        // Returns true for every variable id and keeps nothing.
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
}
