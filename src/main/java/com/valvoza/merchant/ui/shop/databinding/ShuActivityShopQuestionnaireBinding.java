/*
 * Gives the shop questionnaire layout a typed handle: a frame, a linear layout, a list and a title
 * bar, held in final fields set once by the constructor. Inflate and bind overloads without a
 * component add DataBindingUtil's default component and defer to the deprecated forms. Those pass
 * R.layout.shu_activity_shop_questionnaire to the base class.
 * ShuActivityShopQuestionnaireBindingImpl provides the views.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuActivityShopQuestionnaireBinding extends ViewDataBinding {
  /**
   * The root view; the subclass fills it from bindings[0].
   */
  @NonNull
  public final FrameLayout contentFl;

  /**
   * An inner layout found by id, not the root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView mRv;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Arguments are bound by position, so the subclass's argument order must match this list.
   */
  public ShuActivityShopQuestionnaireBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentFl, LinearLayout contentLayout, RecyclerView mRv,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFl = contentFl;
    this.contentLayout = contentLayout;
    this.mRv = mRv;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ShuActivityShopQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShuActivityShopQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, via the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The questionnaire layout id goes to inflateInternal, which builds the binding for it.
    return ViewDataBinding.<ShuActivityShopQuestionnaireBinding>inflateInternal(inflater, R.layout.shu_activity_shop_questionnaire, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equals the four-argument form with a null parent and no attaching.
    return ViewDataBinding.<ShuActivityShopQuestionnaireBinding>inflateInternal(inflater, R.layout.shu_activity_shop_questionnaire, null, false, component);
  }

  public static ShuActivityShopQuestionnaireBinding bind(@NonNull View view) {
    // Wraps an already inflated questionnaire view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuActivityShopQuestionnaireBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind builds the binding for this layout id before the cast.
    return (ShuActivityShopQuestionnaireBinding)bind(component, view, R.layout.shu_activity_shop_questionnaire);
  }
}
