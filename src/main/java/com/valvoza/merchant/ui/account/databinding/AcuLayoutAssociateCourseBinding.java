/*
 * Binds a course layout with a rounded header image, a tag button and two text views for content
 * and a count. Inflating goes through bind, which checks the four children by id in field order
 * and only then casts the root to RelativeLayout and builds the binding. When any child is absent,
 * bind throws with the resource name of the first absent id.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.account.AccountResources;

public final class AcuLayoutAssociateCourseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final QMUIRadiusImageView2 ivHeader;

  @NonNull
  public final ShapeTextView stvTag;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private AcuLayoutAssociateCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull QMUIRadiusImageView2 ivHeader, @NonNull ShapeTextView stvTag,
      @NonNull TextView tvContent, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.stvTag = stvTag;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuLayoutAssociateCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false still matters: LayoutInflater uses it to build the
   * root's layout params before bind runs.
   */
  @NonNull
  public static AcuLayoutAssociateCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AccountResources.LayoutIds.acu_layout_associate_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuLayoutAssociateCourseBinding bind(@NonNull View rootView) {

    // Overwritten before each lookup; if iv_header and stv_tag exist but tv_content does not, id
    // holds tv_content when the block is left.
    int id;
    missingId: {
      id = AccountResources.ViewIds.iv_header;
      QMUIRadiusImageView2 ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.stv_tag;
      ShapeTextView stvTag = ViewBindings.findChildViewById(rootView, id);
      if (stvTag == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = AccountResources.ViewIds.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new AcuLayoutAssociateCourseBinding((RelativeLayout) rootView, ivHeader, stvTag,
          tvContent, tvCount);
    }
    // getResourceName gives the package:type/name form of the id, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
