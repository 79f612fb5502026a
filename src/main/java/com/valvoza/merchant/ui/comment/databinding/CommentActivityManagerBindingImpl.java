/*
 * Concrete binding for comment_activity_manager with no variables and no observed fields, so its
 * rebind cycle only sets and clears one dirty flag. The constructor locates the views by id
 * through mapBindings and passes them to the parent constructor in its parameter order. It then
 * calls invalidateAll, which sets the flag and schedules a rebind; executeBindings later just
 * clears the flag.
 */
package com.valvoza.merchant.ui.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.comment.R;

public class CommentActivityManagerBindingImpl extends CommentActivityManagerBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root layout and
    // so has no entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.message_detail_title_bar, 1);
    sViewsWithIds.put(R.id.rl_search, 2);
    sViewsWithIds.put(R.id.srl_search, 3);
    sViewsWithIds.put(R.id.iv_search, 4);
    sViewsWithIds.put(R.id.mDropDownMenu, 5);
  }

  public long mDirtyFlags = -1L;

  public CommentActivityManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at index 0 plus the five ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public CommentActivityManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers, not the parameter order. For example, iv_search is slot
    // 4, so bindings[4] becomes ivSearch, the second view argument.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (com.valvoza.base.ui.widget.DropDownMenu) bindings[5]
        , (com.valvoza.base.ui.widget.TitleBar) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[3]
        );
    // Clears the root's tag before setRootTag stores this binding on the root, so a later bind
    // call on the same view can find it.
    this.commentManagerContentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 1 is the only flag bit used, meaning a rebind is pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero flag, including the initial -1, counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and stores nothing.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
        // There is nothing to bind, so running only clears the pending flag.
        mDirtyFlags = 0;
    }
  }
}
