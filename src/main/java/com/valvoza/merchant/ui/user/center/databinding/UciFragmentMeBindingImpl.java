/*
 * Concrete binding for uci_fragment_me. It walks the inflated tree once, collects the views that
 * carry ids into an indexed array, and passes them to the parent constructor in the order its
 * fields expect. The layout binds no variables or expressions, so the dirty flag only records
 * whether a rebind was requested, and executeBindings just clears it.
 */
package com.valvoza.merchant.ui.user.center.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.user.center.R;

public class UciFragmentMeBindingImpl extends UciFragmentMeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
   * mapped views fill slots 1 to 13.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.uci_user_info_layout, 1);
    sViewsWithIds.put(R.id.iv_uci_user_logo, 2);
    sViewsWithIds.put(R.id.tv_uci_user_name, 3);
    sViewsWithIds.put(R.id.tv_uci_user_phone, 4);
    sViewsWithIds.put(R.id.uci_change_shop_layout, 5);
    sViewsWithIds.put(R.id.uci_shop_user_tv, 6);
    sViewsWithIds.put(R.id.uci_server_settings_layout, 7);
    sViewsWithIds.put(R.id.uci_server_settings_layout_line, 8);
    sViewsWithIds.put(R.id.uci_notice_settings_layout, 9);
    sViewsWithIds.put(R.id.uci_telservice_layout, 10);
    sViewsWithIds.put(R.id.uci_feedback_layout, 11);
    sViewsWithIds.put(R.id.uci_about_settings_layout, 12);
    sViewsWithIds.put(R.id.uci_logout_layout, 13);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public UciFragmentMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 14 covers the root plus the 13 mapped views; mapBindings fills the slots
    // by walking down from root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public UciFragmentMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. For example, the
    // about-settings layout sits in slot 12 yet is the fourth view argument, so a change to either
    // list means checking the other.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[12]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[5]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[11]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[13]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[9]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[7]
        , (android.view.View) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (com.valvoza.base.ui.widget.shape.ShapeLinearLayout) bindings[10]
        , (com.valvoza.base.ui.widget.shape.ShapeRelativeLayout) bindings[1]
        );
    // Slot 0 holds the layout root, which must be a LinearLayout or this cast throws
    // ClassCastException.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's layout tag is dropped before setRootTag records this binding on the root view in
    // its place.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The field starts with all bits set; this call narrows it to the single 0x1 flag and asks for
    // a rebind, so hasPendingBindings reports true until executeBindings runs.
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
    // Returns true for any variable id without storing the value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // With no expressions to evaluate, a pass only resets the flags to zero, under the same lock
    // that invalidateAll uses.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
