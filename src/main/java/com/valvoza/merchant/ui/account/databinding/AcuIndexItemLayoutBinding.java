/*
 * Holds typed references to a layout whose root is a RelativeLayout with one required ImageView.
 * An instance comes from bind, either directly on an existing tree or through inflate, which
 * builds the tree first; bind looks the image up by id and throws if it is absent.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.ui.account.R;

public final class AcuIndexItemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView actLoginIndexImg;

  public AcuIndexItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actLoginIndexImg) {
    this.rootView = rootView;
    this.actLoginIndexImg = actLoginIndexImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuIndexItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuIndexItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false gives the root layout parameters from parent
    // without adding it. The add happens below only on request, and then parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.acu_index_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuIndexItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, jumps out to the error below with that view's id.
    int id;
    missingId: {
      id = R.id.act_login_index_img;
      ImageView actLoginIndexImg = rootView.findViewById(id);
      if (actLoginIndexImg == null) {
        break missingId;
      }

      // The root is cast, so a tree whose root is not a RelativeLayout throws ClassCastException
      // here.
      return new AcuIndexItemLayoutBinding((RelativeLayout) rootView, actLoginIndexImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
