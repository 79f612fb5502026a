/*
 * Binds seven GroupTopWindowArea fields to views found by id under a source view: the group
 * information panel with its name and reward count labels, the frame for the user's own video, the
 * other-students scroll view, and two views used for the large award animation. unbind nulls the
 * same fields and can run only once per binding.
 */
package com.cytato.liveui.groupclass.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class GroupTopWindowArea_ViewBinding implements Unbinder {
  public GroupTopWindowArea target;

  @UiThread
  public GroupTopWindowArea_ViewBinding(GroupTopWindowArea target) {
    // Uses the target itself as the source, so every bound id must lie inside the area's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public GroupTopWindowArea_ViewBinding(GroupTopWindowArea target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView calls throw if an id is missing under source or if the view
    // has a different type, and the field name is given in the message.
    target.mLLGroupInformation = Utils.findRequiredViewAsType(source, R.id.group_ll_information, "field 'mLLGroupInformation'", GroupInformationWindow.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.group_ll_information_name, "field 'mTvGroupName'", TextView.class);
    target.mTvGroupRewardCount = Utils.findRequiredViewAsType(source, R.id.group_ll_information_reward_count, "field 'mTvGroupRewardCount'", TextView.class);
    target.mFLMyselfView = Utils.findRequiredViewAsType(source, R.id.group_fl_student_myself, "field 'mFLMyselfView'", FrameLayout.class);
    target.mScrollViewOtherStudent = Utils.findRequiredViewAsType(source, R.id.group_student_video_scroll_view, "field 'mScrollViewOtherStudent'", GroupCustomScrollView.class);
    // Bound as a plain View, so no type check applies to it.
    target.mBigAnimBg = Utils.findRequiredView(source, R.id.group_class_animation_background, "field 'mBigAnimBg'");
    target.mBigAwardAnimIv = Utils.findRequiredViewAsType(source, R.id.group_class_award_animation, "field 'mBigAwardAnimIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTopWindowArea target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLGroupInformation = null;
    target.mTvGroupName = null;
    target.mTvGroupRewardCount = null;
    target.mFLMyselfView = null;
    target.mScrollViewOtherStudent = null;
    target.mBigAnimBg = null;
    target.mBigAwardAnimIv = null;
  }
}
