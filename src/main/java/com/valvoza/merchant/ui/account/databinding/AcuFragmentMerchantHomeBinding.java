/*
 * Binds the merchant home layout to typed fields: a banner pager with its indicator, a vertical
 * text view, a protocol checkbox with its text, and two layouts, phone and wx, each with a
 * description text. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves nine children in a fixed order and either returns the holder or throws, naming the
 * first missing id. The root is reached only through getRoot, and it is cast to RelativeLayout
 * only when the holder is built.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIVerticalTextView;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.account.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public final class AcuFragmentMerchantHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final QMUIVerticalTextView changeEnvir;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final CheckBox loginSplashProtocol;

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
   * Private and called only from bind, once all nine lookups have succeeded.
   */
  private AcuFragmentMerchantHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull QMUIVerticalTextView changeEnvir,
      @NonNull IndicatorView indicatorView, @NonNull CheckBox loginSplashProtocol,
      @NonNull ShapeRelativeLayout phone, @NonNull TextView phoneLoginDesc,
      @NonNull TextView privaryContent, @NonNull ShapeRelativeLayout wx,
      @NonNull TextView wxLoginDesc) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.changeEnvir = changeEnvir;
    this.indicatorView = indicatorView;
    this.loginSplashProtocol = loginSplashProtocol;
    this.phone = phone;
    this.phoneLoginDesc = phoneLoginDesc;
    this.privaryContent = privaryContent;
    this.wx = wx;
    this.wxLoginDesc = wxLoginDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentMerchantHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentMerchantHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the layout root itself; the parent only
    // contributes layout params. addView below attaches when asked, and it throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.acu_fragment_merchant_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentMerchantHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, and id is set before each one. For example, if only wx is
      // absent, the eight other lookups pass, the break leaves id as R.id.wx, and the exception
      // names wx.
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

      // The root type is checked only here, after every child was found. A root that is not a
      // RelativeLayout therefore throws ClassCastException and not the missing-view error.
      return new AcuFragmentMerchantHomeBinding((RelativeLayout) rootView, bannerView, changeEnvir,
          indicatorView, loginSplashProtocol, phone, phoneLoginDesc, privaryContent, wx,
          wxLoginDesc);
    }
    // Reached only through a break, so id holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
