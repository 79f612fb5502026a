/*
 * Concrete binding for appui_dialog_xs_profit. mapBindings fills a three-slot array with the root,
 * the stub and the button. The stub is wrapped in a ViewStubProxy that is told this binding
 * contains it, and then a rebind is scheduled. When bindings run, only the dirty flag is cleared,
 * and if the stub has been inflated into a binding, that nested binding is run too, so it stays in
 * step with this one.
 */
package com.valvoza.merchant.core.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.DataBindingComponent;

public class AppuiDialogXsProfitBindingImpl extends AppuiDialogXsProfitBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.blurViewStub, 1);
    sViewsWithIds.put(R.id.btn, 2);
  }

  /**
   * Reads as fully dirty at -1 until the constructor's invalidateAll sets 0x1.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final FrameLayout mboundView0;

  public AppuiDialogXsProfitBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Uses three slots: 0 is the root FrameLayout, 1 the ViewStub and 2 the button, matching
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public AppuiDialogXsProfitBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , new ViewStubProxy((android.view.ViewStub) bindings[1])
        , (com.valvoza.base.ui.widget.shape.ShapeTextView) bindings[2]
        );
    // Lets a binding created when the stub inflates use this binding's component. This must be set
    // before anything can inflate the stub.
    this.blurViewStub.setContainingBinding(this);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
    // the stub's binding exists only once the stub has been inflated
    if (blurViewStub.getBinding() != null) {
      // Runs the nested binding's pending work in the same pass, so it does not wait for its own
      // callback.
      executeBindingsOn(blurViewStub.getBinding());
    }
  }
}
