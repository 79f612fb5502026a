/*
 * Exposes the ten id'd views of the video control dialog layout: a header with avatar, role label,
 * nickname and close icon, plus a control row of LinearLayout sections. Static factories inflate
 * R.layout.torvotra_dialog_video_control or bind a view already inflated from it. Each route
 * passes through ViewDataBinding, which builds the subclass that supplies all ten views in the
 * constructor, and the component-free overloads use DataBindingUtil.getDefaultComponent().
 */
package com.valvoza.teacher.ui.torvotra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.teacher.ui.torvotra.R;

/**
 * Views of R.layout.torvotra_dialog_video_control that have an id. There are ten: six
 * LinearLayouts plus an ImageView, a QMUIRadiusImageView2, a TextView and a ShapeTextView. All are
 * assigned once and never null.
 */
public abstract class TorvotraDialogVideoControlBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cameraLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final LinearLayout fullLayout;

  /**
   * A rounded image view from the QMUI library, shown beside nick and roleStv.
   */
  @NonNull
  public final QMUIRadiusImageView2 headIv;

  @NonNull
  public final LinearLayout micLayout;

  @NonNull
  public final TextView nick;

  @NonNull
  public final LinearLayout paintLayout;

  /**
   * ShapeTextView from the base widget package, like the dialog buttons of the other bindings.
   */
  @NonNull
  public final ShapeTextView roleStv;

  @NonNull
  public final LinearLayout stageLayout;

  /**
   * Parameters follow the field order rather than the layout's slot order. The subclass must pass
   * each view to the matching name, because several share the LinearLayout type and a swap would
   * still compile.
   */
  public TorvotraDialogVideoControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cameraLayout, ImageView close,
      LinearLayout controlLayout, LinearLayout fullLayout, QMUIRadiusImageView2 headIv,
      LinearLayout micLayout, TextView nick, LinearLayout paintLayout, ShapeTextView roleStv,
      LinearLayout stageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraLayout = cameraLayout;
    this.close = close;
    this.controlLayout = controlLayout;
    this.fullLayout = fullLayout;
    this.headIv = headIv;
    this.micLayout = micLayout;
    this.nick = nick;
    this.paintLayout = paintLayout;
    this.roleStv = roleStv;
    this.stageLayout = stageLayout;
  }

  @NonNull
  public static TorvotraDialogVideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether root becomes the parent
    // or only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogVideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the video control layout and lets the library create the matching
    // binding.
    return ViewDataBinding.<TorvotraDialogVideoControlBinding>inflateInternal(inflater, R.layout.torvotra_dialog_video_control, root, attachToRoot, component);
  }

  @NonNull
  public static TorvotraDialogVideoControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TorvotraDialogVideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With null root and false attachToRoot, the view comes back detached and without parent
    // layout parameters.
    return ViewDataBinding.<TorvotraDialogVideoControlBinding>inflateInternal(inflater, R.layout.torvotra_dialog_video_control, null, false, component);
  }

  public static TorvotraDialogVideoControlBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TorvotraDialogVideoControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view inflated from the video control layout, since the result is cast to
    // this type.
    return (TorvotraDialogVideoControlBinding)bind(component, view, R.layout.torvotra_dialog_video_control);
  }
}
