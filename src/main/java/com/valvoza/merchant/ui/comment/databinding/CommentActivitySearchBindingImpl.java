/*
 * Concrete binding for comment_activity_search with no variables, so its rebind work is limited to
 * one dirty flag. Construction maps three slots by id, passes them to the parent constructor, tags
 * the root with this binding, and marks everything dirty. Each later executeBindings only resets
 * that flag.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.comment.R;

public class CommentActivitySearchBindingImpl extends CommentActivitySearchBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Root layout takes slot 0; the search bar and the fragment container take slots 1 and 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cmt_search_bar, 1);
    sViewsWithIds.put(R.id.cmt_fragment_container_layout, 2);
  }

  public long mDirtyFlags = -1L;

  public CommentActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus two ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public CommentActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's parameter order, so slot 2 comes first, then 1, then 0.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (com.valvoza.merchant.core.ui.search.SearchBar) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    this.cmtSearchContentLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single flag bit meaning a rebind is needed.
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
    // Reports success for any id without storing anything.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clears the flag; there are no views to update.
        mDirtyFlags = 0;
    }
  }
}
