/*
 * Typed holder for the views of the shu_activity_other_type_add layout: a title bar, a title text,
 * two input fields each with a length text, two labels and a next button inside a content layout.
 * Every static inflate and bind method passes that layout id to the data binding library, which
 * returns the concrete binding. Overloads without a component use the library's default component.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.shop.R;

public abstract class ShuActivityOtherTypeAddBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView desEtLength;

  @NonNull
  public final EditText desInputEt;

  @NonNull
  public final TextView etLength;

  @NonNull
  public final ShapeTextView next;

  @NonNull
  public final TextView shopDes;

  @NonNull
  public final EditText shopNameInput;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvShopDesc;

  @NonNull
  public final TextView tvShopTypeAddTitle;

  /**
   * Takes ten views in the fields' alphabetical order. Several parameters share a type, such as
   * the two EditTexts and six TextViews, so passing them in swapped positions still compiles but
   * wires the wrong views.
   */
  public ShuActivityOtherTypeAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, TextView desEtLength, EditText desInputEt,
      TextView etLength, ShapeTextView next, TextView shopDes, EditText shopNameInput,
      TitleBar titleBar, TextView tvShopDesc, TextView tvShopTypeAddTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.desEtLength = desEtLength;
    this.desInputEt = desInputEt;
    this.etLength = etLength;
    this.next = next;
    this.shopDes = shopDes;
    this.shopNameInput = shopNameInput;
    this.titleBar = titleBar;
    this.tvShopDesc = tvShopDesc;
    this.tvShopTypeAddTitle = tvShopTypeAddTitle;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false it only takes its layout
   * params from root.
   */
  @NonNull
  public static ShuActivityOtherTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityOtherTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShuActivityOtherTypeAddBinding>inflateInternal(inflater, R.layout.shu_activity_other_type_add, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static ShuActivityOtherTypeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityOtherTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShuActivityOtherTypeAddBinding>inflateInternal(inflater, R.layout.shu_activity_other_type_add, null, false, component);
  }

  /**
   * The view must be the root of this layout.
   */
  public static ShuActivityOtherTypeAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuActivityOtherTypeAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShuActivityOtherTypeAddBinding)bind(component, view, R.layout.shu_activity_other_type_add);
  }
}
