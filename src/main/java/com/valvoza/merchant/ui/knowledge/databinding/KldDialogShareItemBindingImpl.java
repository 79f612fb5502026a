/*
 * Binds kld_dialog_share_item with a three-slot array. The root ShapeLinearLayout at slot 0
 * becomes the parent's shareWx field, so no separate root field is kept, and icon and name fill
 * slots 1 and 2. The dirty flag only marks a pending rebind, since nothing is bound to variables
 * or observed fields.
 */
package com.valvoza.merchant.ui.knowledge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeLinearLayout;
import com.valvoza.merchant.ui.knowledge.R;

public class KldDialogShareItemBindingImpl extends KldDialogShareItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only icon and name are mapped. shareWx needs no entry because it is the root, taken from
     * slot 0.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.name, 2);
    }

    public KldDialogShareItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 covers the root plus icon and name, one more than the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public KldDialogShareItemBindingImpl(DataBindingComponent bindingComponent, View root,
                Object [] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ShapeLinearLayout) bindings[0]
            );
        // Clears the tag on the root, reached here through shareWx, before setRootTag records this
        // binding on it.
        this.shareWx.setTag(null);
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
        // Clears the pending mark without touching any view, so hasPendingBindings returns false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
