/*
 * Binds the one-click login layout to fifteen typed child views plus its ConstraintLayout root.
 * inflate turns the layout resource into a view tree and passes the root to bind. bind looks up
 * each child by id in a fixed order, stops at the first one absent and throws with that id's
 * resource name, and otherwise builds the binding through the private constructor. The fields are
 * final and set once, so a binding reflects only the tree it was created from; a newly inflated
 * layout needs a new binding.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIVerticalTextView;
import com.valvoza.base.ui.widget.shape.ShapeFrameLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

/**
 * Every public field is non-null once constructed, because bind refuses to build an instance
 * unless all fifteen lookups succeed.
 */
public final class AcuFragmentOneClickLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carrier;

  @NonNull
  public final QMUIVerticalTextView changeEnvir;

  @NonNull
  public final LinearLayout mainLoginWay;

  @NonNull
  public final ShapeTextView oneClickLogin;

  @NonNull
  public final LinearLayout otherLoginWay;

  @NonNull
  public final ImageView phoneLogin;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final LinearLayout privacyProtocol;

  @NonNull
  public final ImageView qqLogin;

  @NonNull
  public final ImageView slogan;

  /**
   * Declared as plain View, so any widget class carrying this id is accepted; the other fields
   * require their exact declared class or a subclass.
   */
  @NonNull
  public final View sloganEmptyView;

  @NonNull
  public final ShapeFrameLayout wechatLogin;

  @NonNull
  public final ShapeTextView wechatLoginText;

  private AcuFragmentOneClickLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carrier, @NonNull QMUIVerticalTextView changeEnvir,
      @NonNull LinearLayout mainLoginWay, @NonNull ShapeTextView oneClickLogin,
      @NonNull LinearLayout otherLoginWay, @NonNull ImageView phoneLogin,
      @NonNull TextView phoneNumber, @NonNull CheckBox privacyCheckbox,
      @NonNull TextView privacyContent, @NonNull LinearLayout privacyProtocol,
      @NonNull ImageView qqLogin, @NonNull ImageView slogan, @NonNull View sloganEmptyView,
      @NonNull ShapeFrameLayout wechatLogin, @NonNull ShapeTextView wechatLoginText) {
    this.rootView = rootView;
    this.carrier = carrier;
    this.changeEnvir = changeEnvir;
    this.mainLoginWay = mainLoginWay;
    this.oneClickLogin = oneClickLogin;
    this.otherLoginWay = otherLoginWay;
    this.phoneLogin = phoneLogin;
    this.phoneNumber = phoneNumber;
    this.privacyCheckbox = privacyCheckbox;
    this.privacyContent = privacyContent;
    this.privacyProtocol = privacyProtocol;
    this.qqLogin = qqLogin;
    this.slogan = slogan;
    this.sloganEmptyView = sloganEmptyView;
    this.wechatLogin = wechatLogin;
    this.wechatLoginText = wechatLoginText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentOneClickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root element's layout params from the layout file
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentOneClickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching; the add is done separately below, so
    // the root passed to bind is always the layout's own root view.
    View root = inflater.inflate(AccountResources.LayoutIds.acu_fragment_one_click_login, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null, this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentOneClickLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure wins. For example, if both qqLogin
      // and slogan are missing, the message names only qqLogin.
      id = AccountResources.ViewIds.carrier;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // an unrelated class throws ClassCastException instead of breaking out.
      TextView carrier = ViewBindings.findChildViewById(rootView, id);
      if (carrier == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.changeEnvir;
      QMUIVerticalTextView changeEnvir = ViewBindings.findChildViewById(rootView, id);
      if (changeEnvir == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.mainLoginWay;
      LinearLayout mainLoginWay = ViewBindings.findChildViewById(rootView, id);
      if (mainLoginWay == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.oneClickLogin;
      ShapeTextView oneClickLogin = ViewBindings.findChildViewById(rootView, id);
      if (oneClickLogin == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.otherLoginWay;
      LinearLayout otherLoginWay = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginWay == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.phoneLogin;
      ImageView phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.privacyCheckbox;
      CheckBox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.privacyContent;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.privacyProtocol;
      LinearLayout privacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (privacyProtocol == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.qqLogin;
      ImageView qqLogin = ViewBindings.findChildViewById(rootView, id);
      if (qqLogin == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.slogan;
      ImageView slogan = ViewBindings.findChildViewById(rootView, id);
      if (slogan == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.sloganEmptyView;
      View sloganEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (sloganEmptyView == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.wechatLogin;
      ShapeFrameLayout wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.wechatLoginText;
      ShapeTextView wechatLoginText = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginText == null) {
        break missingId;
      }

      // Runs only after every lookup found its view. The root cast here throws ClassCastException
      // if the root is not a ConstraintLayout, after all lookups have already run.
      return new AcuFragmentOneClickLoginBinding((ConstraintLayout) rootView, carrier, changeEnvir,
          mainLoginWay, oneClickLogin, otherLoginWay, phoneLogin, phoneNumber, privacyCheckbox,
          privacyContent, privacyProtocol, qqLogin, slogan, sloganEmptyView, wechatLogin,
          wechatLoginText);
    }
    // id holds the value from the last assignment before the break; getResourceName turns it into
    // the full resource name used in the message, and throws Resources.NotFoundException if the id
    // is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
