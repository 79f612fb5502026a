/*
 * Gives typed access to the views of the acu_dialog_role layout: a close icon, a title, and two
 * ConstraintLayout panels. Each panel has a head image, two labels and a Guideline. Static bind
 * and inflate methods pass the layout resource to ViewDataBinding, which creates the concrete
 * binding, and the result is cast to this type. The constructor sets every view field once, so
 * callers use the fields instead of looking views up by id.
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

public abstract class AcuDialogRoleBinding extends ViewDataBinding {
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
   * Parameters run in field-name order rather than layout order. A subclass must therefore map
   * each array slot to the matching parameter.
   */
  public AcuDialogRoleBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Binds a view already inflated from this layout, using the default component DataBindingUtil
   * holds when called.
   */
  public static AcuDialogRoleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root supplies layout parameters but the view is not added to it.
   */
  @NonNull
  public static AcuDialogRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Form for callers that pass an explicit component. The binding produced for this layout is cast
   * to this type.
   */
  @Deprecated
  public static AcuDialogRoleBinding bind(@NonNull View view, @Nullable Object component) {
    return (AcuDialogRoleBinding)bind(component, view, R.layout.acu_dialog_role);
  }

  @Deprecated
  @NonNull
  public static AcuDialogRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AcuDialogRoleBinding)inflateInternal(inflater, R.layout.acu_dialog_role, root, attachToRoot, component);
  }

  /**
   * No parent is given, so layout parameters on the root element are ignored.
   */
  @NonNull
  public static AcuDialogRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcuDialogRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AcuDialogRoleBinding)inflateInternal(inflater, R.layout.acu_dialog_role, null, false, component);
  }
}
