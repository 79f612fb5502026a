/*
 * Binds a single-image slide layout: a RelativeLayout root holding one CornerImageView, which bind
 * finds by id and stores as bannerImage. If that child is missing, bind throws
 * NullPointerException carrying the id's resource name instead of returning a binding.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvoza.merchant.ui.account.AccountResources;
import com.valvoza.merchant.ui.account.banner.CornerImageView;

public final class AcuItemSlideModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CornerImageView bannerImage;

  private AcuItemSlideModeBinding(@NonNull RelativeLayout rootView,
      @NonNull CornerImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuItemSlideModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so bind always receives the new root; when attachToParent is true
   * the root is added to parent, which must then be non-null.
   */
  @NonNull
  public static AcuItemSlideModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AccountResources.LayoutIds.acu_item_slide_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuItemSlideModeBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = AccountResources.ViewIds.banner_image;
      CornerImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after the child check, so a wrong root type
      // surfaces as ClassCastException only once banner_image is found.
      return new AcuItemSlideModeBinding((RelativeLayout) rootView, bannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
