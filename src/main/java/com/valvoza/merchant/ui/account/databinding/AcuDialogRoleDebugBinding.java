/*
 * Gives typed access to the views of the acu_dialog_role_debug layout. Its fields, their types and
 * its constructor match AcuDialogRoleBinding. The two classes differ only in the layout resource
 * their bind and inflate methods pass to ViewDataBinding. The concrete binding returned by the
 * library is cast to this type, and callers read its final view fields instead of looking views up
 * by id.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;

public abstract class AcuDialogRoleDebugBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final Guideline gl;

  @NonNull
  public final Guideline gl2;

  @NonNull
  public final ImageView headBoss;

  @NonNull
  public final ImageView headTeacher;

  @NonNull
  public final ConstraintLayout iamboss;

  @NonNull
  public final ConstraintLayout iamteacher;

  @NonNull
  public final TextView labelBoss1;

  @NonNull
  public final TextView labelBoss2;

  @NonNull
  public final TextView labelTeacher1;

  @NonNull
  public final TextView labelTeacher2;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow field-name order, not layout order. The subclass supplies each one from the
   * matching slot of its bindings array.
   */
  public AcuDialogRoleDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, Guideline gl, Guideline gl2, ImageView headBoss, ImageView headTeacher,
      ConstraintLayout iamboss, ConstraintLayout iamteacher, TextView labelBoss1,
      TextView labelBoss2, TextView labelTeacher1, TextView labelTeacher2, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.gl = gl;
    this.gl2 = gl2;
    this.headBoss = headBoss;
    this.headTeacher = headTeacher;
    this.iamboss = iamboss;
    this.iamteacher = iamteacher;
    this.labelBoss1 = labelBoss1;
    this.labelBoss2 = labelBoss2;
    this.labelTeacher1 = labelTeacher1;
    this.labelTeacher2 = labelTeacher2;
    this.title = title;
  }

  /**
   * Binds an already inflated view of this layout, using DataBindingUtil's default component at
   * call time.
   */
  public static AcuDialogRoleDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only contributes layout parameters and the new view stays
   * unattached.
   */
  @NonNull
  public static AcuDialogRoleDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the returned binding is cast to this type.
   */
  @Deprecated
  public static AcuDialogRoleDebugBinding bind(@NonNull View view, @Nullable Object component) {
    return (AcuDialogRoleDebugBinding)bind(component, view, R.layout.acu_dialog_role_debug);
  }

  /**
   * Explicit-component form of inflate; the three-argument overload delegates here with the
   * default component.
   */
  @Deprecated
  @NonNull
  public static AcuDialogRoleDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AcuDialogRoleDebugBinding)inflateInternal(inflater, R.layout.acu_dialog_role_debug, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout parameters on the root element are dropped.
   */
  @NonNull
  public static AcuDialogRoleDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcuDialogRoleDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AcuDialogRoleDebugBinding)inflateInternal(inflater, R.layout.acu_dialog_role_debug, null, false, component);
  }
}
