/*
 * Binds the newer merchant home layout to typed fields: a banner pager with its indicator, a
 * vertical text view, a protocol checkbox with its text, a linear layout pLayout, and two layouts,
 * phone and wx, each with a description text. The inflate overloads inflate the layout and hand
 * its root to bind. bind resolves ten children in a fixed order and either returns the holder or
 * throws for the first id it cannot find. The root is kept only for getRoot, and its type is
 * checked when the holder is built.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIVerticalTextView;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.account.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public final class AcuFragmentMerchantHomeNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final QMUIVerticalTextView changeEnvir;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final CheckBox loginSplashProtocol;

  @NonNull
  public final LinearLayout pLayout;

  @NonNull
  public final ShapeRelativeLayout phone;

  @NonNull
  public final TextView phoneLoginDesc;

  @NonNull
  public final TextView privaryContent;

  @NonNull
  public final ShapeRelativeLayout wx;

  @NonNull
  public final TextView wxLoginDesc;

  /**
   * Private and called only from bind after all ten lookups succeeded, so no field is ever null.
   */
  private AcuFragmentMerchantHomeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull QMUIVerticalTextView changeEnvir,
      @NonNull IndicatorView indicatorView, @NonNull CheckBox loginSplashProtocol,
      @NonNull LinearLayout pLayout, @NonNull ShapeRelativeLayout phone,
      @NonNull TextView phoneLoginDesc, @NonNull TextView privaryContent,
      @NonNull ShapeRelativeLayout wx, @NonNull TextView wxLoginDesc) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.changeEnvir = changeEnvir;
    this.indicatorView = indicatorView;
    this.loginSplashProtocol = loginSplashProtocol;
    this.pLayout = pLayout;
    this.phone = phone;
    this.phoneLoginDesc = phoneLoginDesc;
    this.privaryContent = privaryContent;
    this.wx = wx;
    this.wxLoginDesc = wxLoginDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentMerchantHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentMerchantHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, comes back, while a
    // non-null parent still provides layout params. Attaching is done below, and a true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.acu_fragment_merchant_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentMerchantHomeNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so a break carries the id that failed. For example, with
      // bannerView and changeEnvir present but indicatorView missing, the exception names
      // indicatorView.
      id = R.id.bannerView;
      BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.changeEnvir;
      QMUIVerticalTextView changeEnvir = ViewBindings.findChildViewById(rootView, id);
      if (changeEnvir == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      IndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.loginSplashProtocol;
      CheckBox loginSplashProtocol = ViewBindings.findChildViewById(rootView, id);
      if (loginSplashProtocol == null) {
        break missingId;
      }

      // pLayout is checked between loginSplashProtocol and phone. If both pLayout and phone are
      // missing, only pLayout is reported.
      id = R.id.pLayout;
      LinearLayout pLayout = ViewBindings.findChildViewById(rootView, id);
      if (pLayout == null) {
        break missingId;
      }

      id = R.id.phone;
      ShapeRelativeLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneLoginDesc;
      TextView phoneLoginDesc = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginDesc == null) {
        break missingId;
      }

      id = R.id.privaryContent;
      TextView privaryContent = ViewBindings.findChildViewById(rootView, id);
      if (privaryContent == null) {
        break missingId;
      }

      id = R.id.wx;
      ShapeRelativeLayout wx = ViewBindings.findChildViewById(rootView, id);
      if (wx == null) {
        break missingId;
      }

      id = R.id.wxLoginDesc;
      TextView wxLoginDesc = ViewBindings.findChildViewById(rootView, id);
      if (wxLoginDesc == null) {
        break missingId;
      }

      // The root is first cast here, after every child was found, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new AcuFragmentMerchantHomeNewBinding((ConstraintLayout) rootView, bannerView,
          changeEnvir, indicatorView, loginSplashProtocol, pLayout, phone, phoneLoginDesc,
          privaryContent, wx, wxLoginDesc);
    }
    // Reached only through a break. It resolves the failing id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
