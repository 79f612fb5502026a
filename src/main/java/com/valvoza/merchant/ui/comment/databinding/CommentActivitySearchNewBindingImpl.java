/*
 * Concrete binding for comment_activity_search_new with no variables, so its rebind work comes
 * down to one dirty flag. The constructor finds the fourteen views by id through mapBindings,
 * casts each slot to its view type, and passes them to the parent constructor in its alphabetical
 * parameter order. It then tags the root with this binding and calls invalidateAll, which sets the
 * flag and schedules a rebind; executeBindings only clears it.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.comment.R;

public class CommentActivitySearchNewBindingImpl extends CommentActivitySearchNewBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ids 1 to 13 follow the views' nesting in the layout; slot 0 is the root and has no id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cmt_search_layout, 1);
    sViewsWithIds.put(R.id.cmt_search_cancel_tv, 2);
    sViewsWithIds.put(R.id.cmt_search_real_layout, 3);
    sViewsWithIds.put(R.id.cmt_search_type_tv, 4);
    sViewsWithIds.put(R.id.cmt_search_drop_iv, 5);
    sViewsWithIds.put(R.id.iv_line, 6);
    sViewsWithIds.put(R.id.cmt_search_edit, 7);
    sViewsWithIds.put(R.id.cmt_rl_history, 8);
    sViewsWithIds.put(R.id.cmt_clean_history_label, 9);
    sViewsWithIds.put(R.id.cmt_fl_keyword, 10);
    sViewsWithIds.put(R.id.cmt_rl_search_result, 11);
    sViewsWithIds.put(R.id.cmt_search_refresh_layout, 12);
    sViewsWithIds.put(R.id.cmt_search_rv, 13);
  }

  public long mDirtyFlags = -1L;

  public CommentActivitySearchNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fourteen slots: the root plus the thirteen ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public CommentActivitySearchNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast picks its slot by id, not by position. For example, cmt_search_edit is registered
    // as 7, so bindings[7] becomes the EditText passed as cmtSearchEdit, the eighth view argument.
    // Changing an id's slot number means updating the matching index here as well.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[9]
        , (com.valvoza.base.ui.widget.FlowLayout) bindings[10]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.TextView) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.EditText) bindings[7]
        , (android.widget.RelativeLayout) bindings[1]
        , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[3]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[12]
        , (androidx.recyclerview.widget.RecyclerView) bindings[13]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        );
    // Clears the root's tag before setRootTag stores this binding on it.
    this.cmtSearchContentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 1 is the only flag bit, meaning a rebind is pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The initial -1 also counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id and stores nothing.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
        // Nothing to update, so this only resets the flag.
        mDirtyFlags = 0;
    }
  }
}
