/*
 * Concrete binding for appui_reply_popup. mapBindings walks the inflated tree into a ten-slot
 * array, placing the root LinearLayout in slot 0 and each id'd view in the slot that sViewsWithIds
 * gives it. The constructor then hands those views to the base class, registers the binding on the
 * root and schedules a rebind. There are no variables or observable fields, so rebinding only
 * clears the dirty flag.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class AppuiReplyPopupBindingImpl extends AppuiReplyPopupBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Fills slots 1 to 9. The size of 10 passed to mapBindings is these nine plus the root in slot
    // 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.senderLabel, 1);
    sViewsWithIds.put(R.id.senderLimit, 2);
    sViewsWithIds.put(R.id.senderInputContainer, 3);
    sViewsWithIds.put(R.id.senderInput, 4);
    sViewsWithIds.put(R.id.contentLabel, 5);
    sViewsWithIds.put(R.id.contentLimit, 6);
    sViewsWithIds.put(R.id.contentInputContainer, 7);
    sViewsWithIds.put(R.id.contentInput, 8);
    sViewsWithIds.put(R.id.send, 9);
  }

  /**
   * Reads as fully dirty at -1 until the constructor's invalidateAll sets 0x1. executeBindings
   * returns it to 0.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final LinearLayout mboundView0;

  public AppuiReplyPopupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public AppuiReplyPopupBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order. For example, slot 8 (contentInput) goes first and
    // slot 1 (senderLabel) goes second to last, matching the base constructor's alphabetical
    // parameters.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[8]
        , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[9]
        , (android.widget.EditText) bindings[4]
        , (com.valvoza.base.ui.widget.shape.ShapeFrameLayout) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag only after mapBindings has read it. setRootTag then ties this binding
    // to the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it now, so repeated invalidations before the
    // next frame cause one rebind.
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
    // Stores nothing: the value is dropped and no rebind is requested.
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
      mDirtyFlags = 0;
    }
  }
}
