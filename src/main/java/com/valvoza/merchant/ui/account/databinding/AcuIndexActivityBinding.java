/*
 * Binds the index activity layout to typed, final fields: seven child views found by id and the
 * root RelativeLayout, which is also exposed as loginIndexContentLayout. inflate inflates the
 * layout and passes the root to bind, and bind can also be used on a root that is already
 * inflated. Lookups run in a fixed order, and the first missing id raises a NullPointerException
 * naming it. So a binding is only ever returned with every view present.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.R;

public final class AcuIndexActivityBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actLoginMainBtnLayout;

  @NonNull
  public final TextView changeEnvir;

  @NonNull
  public final View dialogHolder;

  @NonNull
  public final ShapeTextView login;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout loginIndexContentLayout;

  @NonNull
  public final ViewPager loginIndexViewPager;

  @NonNull
  public final SegmentTabLayout loginIndicatorLayout;

  @NonNull
  public final ShapeTextView register;

  /**
   * Only stores the references; bind is what ensures none of them is null.
   */
  public AcuIndexActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actLoginMainBtnLayout, @NonNull TextView changeEnvir, @NonNull View dialogHolder,
      @NonNull ShapeTextView login, @NonNull RelativeLayout loginIndexContentLayout,
      @NonNull ViewPager loginIndexViewPager, @NonNull SegmentTabLayout loginIndicatorLayout,
      @NonNull ShapeTextView register) {
    this.rootView = rootView;
    this.actLoginMainBtnLayout = actLoginMainBtnLayout;
    this.changeEnvir = changeEnvir;
    this.dialogHolder = dialogHolder;
    this.login = login;
    this.loginIndexContentLayout = loginIndexContentLayout;
    this.loginIndexViewPager = loginIndexViewPager;
    this.loginIndicatorLayout = loginIndicatorLayout;
    this.register = register;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuIndexActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root stays detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuIndexActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false to supply layout params only; attaching is done below with
    // parent.addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.acu_index_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuIndexActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      // Underscore ids such as act_login_main_btn_layout and login_index_view_pager are stored in
      // camel-case fields.
      id = R.id.act_login_main_btn_layout;
      LinearLayout actLoginMainBtnLayout = rootView.findViewById(id);
      if (actLoginMainBtnLayout == null) {
        break missingId;
      }

      id = R.id.changeEnvir;
      TextView changeEnvir = rootView.findViewById(id);
      if (changeEnvir == null) {
        break missingId;
      }

      id = R.id.dialogHolder;
      View dialogHolder = rootView.findViewById(id);
      if (dialogHolder == null) {
        break missingId;
      }

      id = R.id.login;
      ShapeTextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout; because of the lookup
      // order, this only happens after the first four views were found.
      RelativeLayout loginIndexContentLayout = (RelativeLayout) rootView;

      id = R.id.login_index_view_pager;
      ViewPager loginIndexViewPager = rootView.findViewById(id);
      if (loginIndexViewPager == null) {
        break missingId;
      }

      id = R.id.login_indicator_layout;
      SegmentTabLayout loginIndicatorLayout = rootView.findViewById(id);
      if (loginIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.register;
      ShapeTextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      // The root is cast a second time, which cannot fail once the cast above has passed.
      return new AcuIndexActivityBinding((RelativeLayout) rootView, actLoginMainBtnLayout,
          changeEnvir, dialogHolder, login, loginIndexContentLayout, loginIndexViewPager,
          loginIndicatorLayout, register);
    }
    // For example, if register is missing, the six earlier lookups succeeded, id is R.id.register,
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
