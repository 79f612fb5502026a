/*
 * Binds a login tree rooted at a RelativeLayout to eleven typed fields: a divider view, two
 * LinearLayout rows, a check box with its text, a ViewPager, a SegmentTabLayout and two
 * ShapeTextView views. inflate builds the tree from the layout resource and always ends in bind.
 * bind finds each child by id in a fixed order and stops at the first one missing. The root object
 * fills two fields, so rootView and loginIndexContentLayout refer to the same instance.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class AcuIndexOldActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View actBottomLine;

  @NonNull
  public final LinearLayout actLoginBtnLayout;

  @NonNull
  public final LinearLayout actLoginMainBtnLayout;

  @NonNull
  public final CheckBox acuAgreementCheckBox;

  @NonNull
  public final TextView acuAgreementMainTv;

  /**
   * bind does not look this up by id; it stores the root here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout loginIndexContentLayout;

  @NonNull
  public final ViewPager loginIndexViewPager;

  @NonNull
  public final SegmentTabLayout loginIndicatorLayout;

  @NonNull
  public final ShapeTextView loginWithPhoneBtn;

  @NonNull
  public final ShapeTextView loginWithWechatBtn;

  /**
   * The constructor checks nothing itself; only bind verifies that each view was found before
   * calling it.
   */
  public AcuIndexOldActivityBinding(@NonNull RelativeLayout rootView, @NonNull View actBottomLine,
      @NonNull LinearLayout actLoginBtnLayout, @NonNull LinearLayout actLoginMainBtnLayout,
      @NonNull CheckBox acuAgreementCheckBox, @NonNull TextView acuAgreementMainTv,
      @NonNull RelativeLayout loginIndexContentLayout, @NonNull ViewPager loginIndexViewPager,
      @NonNull SegmentTabLayout loginIndicatorLayout, @NonNull ShapeTextView loginWithPhoneBtn,
      @NonNull ShapeTextView loginWithWechatBtn) {
    this.rootView = rootView;
    this.actBottomLine = actBottomLine;
    this.actLoginBtnLayout = actLoginBtnLayout;
    this.actLoginMainBtnLayout = actLoginMainBtnLayout;
    this.acuAgreementCheckBox = acuAgreementCheckBox;
    this.acuAgreementMainTv = acuAgreementMainTv;
    this.loginIndexContentLayout = loginIndexContentLayout;
    this.loginIndexViewPager = loginIndexViewPager;
    this.loginIndicatorLayout = loginIndicatorLayout;
    this.loginWithPhoneBtn = loginWithPhoneBtn;
    this.loginWithWechatBtn = loginWithWechatBtn;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuIndexOldActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive the root's layout parameters from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuIndexOldActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here even when requested, so that the view is added exactly once, by
    // the addView call below. When attachToParent is true, a null parent fails at that call.
    View root = inflater.inflate(R.layout.acu_index_old_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuIndexOldActivityBinding bind(@NonNull View rootView) {
    // On a missing view, jumps out to the error below with that view's id.
    int id;
    // The lookup order decides which id is reported. If both the check box and the ViewPager are
    // absent, id still holds R.id.acu_agreement_check_box when the block is left, so that name
    // appears in the message.
    missingId: {
      id = R.id.act_bottom_line;
      View actBottomLine = rootView.findViewById(id);
      if (actBottomLine == null) {
        break missingId;
      }

      id = R.id.act_login_btn_layout;
      LinearLayout actLoginBtnLayout = rootView.findViewById(id);
      if (actLoginBtnLayout == null) {
        break missingId;
      }

      id = R.id.act_login_main_btn_layout;
      LinearLayout actLoginMainBtnLayout = rootView.findViewById(id);
      if (actLoginMainBtnLayout == null) {
        break missingId;
      }

      id = R.id.acu_agreement_check_box;
      CheckBox acuAgreementCheckBox = rootView.findViewById(id);
      if (acuAgreementCheckBox == null) {
        break missingId;
      }

      id = R.id.acu_agreement_main_tv;
      TextView acuAgreementMainTv = rootView.findViewById(id);
      if (acuAgreementMainTv == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so this field never triggers the missing-view
      // error. The cast throws ClassCastException if the root is another layout type.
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

      id = R.id.login_with_phone_btn;
      ShapeTextView loginWithPhoneBtn = rootView.findViewById(id);
      if (loginWithPhoneBtn == null) {
        break missingId;
      }

      id = R.id.login_with_wechat_btn;
      ShapeTextView loginWithWechatBtn = rootView.findViewById(id);
      if (loginWithWechatBtn == null) {
        break missingId;
      }

      return new AcuIndexOldActivityBinding((RelativeLayout) rootView, actBottomLine,
          actLoginBtnLayout, actLoginMainBtnLayout, acuAgreementCheckBox, acuAgreementMainTv,
          loginIndexContentLayout, loginIndexViewPager, loginIndicatorLayout, loginWithPhoneBtn,
          loginWithWechatBtn);
    }
    // getResourceName returns the full name in the form package:id/entry. For example, when the
    // phone button is the first view missing, the text ends in id/login_with_phone_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
