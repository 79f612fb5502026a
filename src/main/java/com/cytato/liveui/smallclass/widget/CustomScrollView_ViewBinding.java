/*
 * Fills CustomScrollView's four view fields by looking up their ids under a source view; each
 * lookup fails if the view is missing or of another type. unbind sets those fields to null again.
 */
package com.cytato.liveui.smallclass.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class CustomScrollView_ViewBinding implements Unbinder {
  public CustomScrollView target;

  @UiThread
  public CustomScrollView_ViewBinding(CustomScrollView target) {
    this(target, target);
  }

  @UiThread
  public CustomScrollView_ViewBinding(CustomScrollView target, View source) {
    this.target = target;

    target.mPlatformHeadImageContainer = Utils.findRequiredViewAsType(source, R.id.go_platform_person_container_ll, "field 'mPlatformHeadImageContainer'", ViewGroup.class);
    target.mScrollStudentViewContainer = Utils.findRequiredViewAsType(source, R.id.student_video_container, "field 'mScrollStudentViewContainer'", ViewGroup.class);
    target.mSlideLeftIv = Utils.findRequiredViewAsType(source, R.id.slide_left_iv, "field 'mSlideLeftIv'", ImageView.class);
    target.mSlideRightIv = Utils.findRequiredViewAsType(source, R.id.slide_right_iv, "field 'mSlideRightIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomScrollView target = this.target;
    // Clearing target makes unbind work once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlatformHeadImageContainer = null;
    target.mScrollStudentViewContainer = null;
    target.mSlideLeftIv = null;
    target.mSlideRightIv = null;
  }
}
