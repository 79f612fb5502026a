/*
 * Typed holder for the twenty-two views of the shu_activity_shop_info layout, including a rolling
 * counter, a guideline, several ShapeRelativeLayout rows with arrow images, the shop icon and
 * name, and a title bar. Every static inflate and bind method passes that layout id to the data
 * binding library, which returns the concrete binding. Callers then use the final fields instead
 * of looking up each view by id. Overloads without a component use the library's default
 * component.
 */
package com.valvoza.merchant.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.TitleBar;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.merchant.ui.shop.R;
import com.yy.mobile.rollingtextview.RollingTextView;

public abstract class ShuActivityShopInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RollingTextView couponCount;

  @NonNull
  public final TextView editeShopName;

  /**
   * A ConstraintLayout guideline: it helps position other views but draws nothing itself.
   */
  @NonNull
  public final Guideline gl;

  @NonNull
  public final ShapeRelativeLayout hasBuyService;

  @NonNull
  public final ImageView hasBuyServiceArrow;

  @NonNull
  public final LinearLayout llCouponCount;

  @NonNull
  public final LinearLayout llValvozaPoint;

  @NonNull
  public final TextView mainBusiness;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView rightArrowTime;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final TextView shopNameTv;

  @NonNull
  public final TextView shopVertify;

  @NonNull
  public final TextView shopWxVertify;

  @NonNull
  public final TextView spread;

  @NonNull
  public final ShapeRelativeLayout timeLimitLayout;

  @NonNull
  public final TextView timelimitTv;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final ShapeRelativeLayout typeSel;

  @NonNull
  public final TextView valvozaPoint;

  /**
   * Takes twenty-two views in the fields' alphabetical order, from contentLayout to valvozaPoint.
   * Same-typed neighbours such as rightArrow and rightArrowTime would still compile if swapped,
   * but would wire the wrong views, so a subclass must keep this exact order.
   */
  public ShuActivityShopInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, RollingTextView couponCount,
      TextView editeShopName, Guideline gl, ShapeRelativeLayout hasBuyService,
      ImageView hasBuyServiceArrow, LinearLayout llCouponCount, LinearLayout llValvozaPoint,
      TextView mainBusiness, ImageView rightArrow, ImageView rightArrowTime, ImageView shopIcon,
      TextView shopNameTv, TextView shopVertify, TextView shopWxVertify, TextView spread,
      ShapeRelativeLayout timeLimitLayout, TextView timelimitTv, TitleBar titleBar, TextView tv,
      ShapeRelativeLayout typeSel, TextView valvozaPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.couponCount = couponCount;
    this.editeShopName = editeShopName;
    this.gl = gl;
    this.hasBuyService = hasBuyService;
    this.hasBuyServiceArrow = hasBuyServiceArrow;
    this.llCouponCount = llCouponCount;
    this.llValvozaPoint = llValvozaPoint;
    this.mainBusiness = mainBusiness;
    this.rightArrow = rightArrow;
    this.rightArrowTime = rightArrowTime;
    this.shopIcon = shopIcon;
    this.shopNameTv = shopNameTv;
    this.shopVertify = shopVertify;
    this.shopWxVertify = shopWxVertify;
    this.spread = spread;
    this.timeLimitLayout = timeLimitLayout;
    this.timelimitTv = timelimitTv;
    this.titleBar = titleBar;
    this.tv = tv;
    this.typeSel = typeSel;
    this.valvozaPoint = valvozaPoint;
  }

  /**
   * With attachToRoot true the view is added to root; with false it only takes its layout params
   * from root.
   */
  @NonNull
  public static ShuActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShuActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShuActivityShopInfoBinding>inflateInternal(inflater, R.layout.shu_activity_shop_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
   * view.
   */
  @NonNull
  public static ShuActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the single-argument form but with an explicit component; root is null and attachToRoot
   * is false.
   */
  @NonNull
  @Deprecated
  public static ShuActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShuActivityShopInfoBinding>inflateInternal(inflater, R.layout.shu_activity_shop_info, null, false, component);
  }

  /**
   * The view must be the root of this layout, such as one set as an activity's content.
   */
  public static ShuActivityShopInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's result to this type, using the component given by the caller.
   */
  @Deprecated
  public static ShuActivityShopInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShuActivityShopInfoBinding)bind(component, view, R.layout.shu_activity_shop_info);
  }
}
