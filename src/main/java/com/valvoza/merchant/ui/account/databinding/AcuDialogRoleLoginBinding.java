/*
 * Exposes the views of the acu_dialog_role_login layout as typed final fields and offers static
 * entry points that either inflate that layout or attach to a view tree already inflated from it.
 * Every bind and inflate overload ends in the data binding base class with
 * R.layout.acu_dialog_role_login and casts the result to this type. The constructor only stores
 * the views it is handed, so the object that supplies them decides which view lands in which
 * field. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class AcuDialogRoleLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  /**
   * Guideline views only position their siblings inside a ConstraintLayout and draw nothing
   * themselves.
   */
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
  public final TextView labelTeacher1;

  @NonNull
  public final TextView title;

  public AcuDialogRoleLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, Guideline gl, Guideline gl2, ImageView headBoss, ImageView headTeacher,
      ConstraintLayout iamboss, ConstraintLayout iamteacher, TextView labelBoss1,
      TextView labelTeacher1, TextView title) {
    // The base class keeps the component and root, and uses _localFieldCount to size its tracking
    // of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.gl = gl;
    this.gl2 = gl2;
    this.headBoss = headBoss;
    this.headTeacher = headTeacher;
    this.iamboss = iamboss;
    this.iamteacher = iamteacher;
    this.labelBoss1 = labelBoss1;
    this.labelTeacher1 = labelTeacher1;
    this.title = title;
  }

  public static AcuDialogRoleLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcuDialogRoleLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing tree, so view must be the root of an inflated acu_dialog_role_login;
    // the result is cast to this type.
    return (AcuDialogRoleLoginBinding)bind(component, view, R.layout.acu_dialog_role_login);
  }

  @NonNull
  public static AcuDialogRoleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcuDialogRoleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and root is non-null, root only supplies layout parameters for
    // the inflated view and does not become its parent.
    return (AcuDialogRoleLoginBinding)inflateInternal(inflater, R.layout.acu_dialog_role_login, root, attachToRoot, component);
  }

  @NonNull
  public static AcuDialogRoleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcuDialogRoleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no parent layout parameters and stays detached.
    return (AcuDialogRoleLoginBinding)inflateInternal(inflater, R.layout.acu_dialog_role_login, null, false, component);
  }
}
