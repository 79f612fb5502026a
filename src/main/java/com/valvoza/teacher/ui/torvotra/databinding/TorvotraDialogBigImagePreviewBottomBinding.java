/*
 * Gives typed access to the two id'd views of the image-preview bottom layout. Every static
 * factory either inflates that layout or wraps a view already inflated from it, and each one ends
 * in ViewDataBinding's inflateInternal or bind with
 * R.layout.torvotra_dialog_big_image_preview_bottom. The data binding library then builds the
 * concrete subclass, which fills cancel and save. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.teacher.ui.torvotra.R;

/**
 * Holds the views of R.layout.torvotra_dialog_big_image_preview_bottom that have an id. Both
 * fields are assigned once in the constructor and are never null.
 */
public abstract class TorvotraDialogBigImagePreviewBottomBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final TextView save;

  /**
   * Callers hand in views already located in the inflated tree. _localFieldCount tells the base
   * class how many observed fields to track, and the subclass passes 0 here.
   */
  public TorvotraDialogBigImagePreviewBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeTextView cancel, TextView save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.save = save;
  }

  @NonNull
  public static TorvotraDialogBigImagePreviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters and the caller must attach the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogBigImagePreviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id and returns whatever binding the library
    // creates for it, cast to this type.
    return ViewDataBinding.<TorvotraDialogBigImagePreviewBottomBinding>inflateInternal(inflater, R.layout.torvotra_dialog_big_image_preview_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static TorvotraDialogBigImagePreviewBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogBigImagePreviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attachToRoot, so the returned view has no parent until the caller adds
    // it somewhere.
    return ViewDataBinding.<TorvotraDialogBigImagePreviewBottomBinding>inflateInternal(inflater, R.layout.torvotra_dialog_big_image_preview_bottom, null, false, component);
  }

  public static TorvotraDialogBigImagePreviewBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TorvotraDialogBigImagePreviewBottomBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout; the cast holds only if the binding found or created for
    // it is of this type.
    return (TorvotraDialogBigImagePreviewBottomBinding)bind(component, view, R.layout.torvotra_dialog_big_image_preview_bottom);
  }
}
