/*
 * Typed holder for the views of the shu_activity_create_shop layout: a content layout, a title
 * bar, a description text, a name input with a length text and a next button. Every static inflate
 * and bind method passes that layout id to the data binding library, which returns the concrete
 * binding. Callers then reach the views through the final fields instead of looking each one up by
 * id. Overloads without a component use the library's default component.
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

public abstract class ShuActivityCreateShopBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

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

  /**
   * The views arrive already found and are stored once in final fields. Parameters follow the
   * fields' alphabetical order, so a subclass must pass each view in exactly that position.
   */
  public ShuActivityCreateShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, TextView etLength, ShapeTextView next, TextView shopDes,
      EditText shopNameInput, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.etLength = etLength;
    this.next = next;
    this.shopDes = shopDes;
    this.shopNameInput = shopNameInput;
    this.titleBar = titleBar;
  }

  /**
   * Inflates against root: with attachToRoot true the view is added to root, and with false it
   * only takes its layout params from root.
   */
  @NonNull
  public static ShuActivityCreateShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityCreateShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShuActivityCreateShopBinding>inflateInternal(inflater, R.layout.shu_activity_create_shop, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so no parent layout params apply and the
   * caller must attach the root view.
   */
  @NonNull
  public static ShuActivityCreateShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityCreateShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShuActivityCreateShopBinding>inflateInternal(inflater, R.layout.shu_activity_create_shop, null, false, component);
  }

  /**
   * The view must be the root of this layout, such as one already inflated from it.
   */
  public static ShuActivityCreateShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShuActivityCreateShopBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShuActivityCreateShopBinding)bind(component, view, R.layout.shu_activity_create_shop);
  }
}
