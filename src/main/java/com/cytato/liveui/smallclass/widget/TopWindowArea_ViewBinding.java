/*
 * Binds the views inside a TopWindowArea to its fields by resource id, and clears them again on
 * unbind. The constructor looks up each id under the source view, checks the found view's class
 * and stores it in the matching target field. unbind drops the target and sets every bound field
 * to null. Both methods must list the same fields, and unbind may run only once per binding.
 */
package com.cytato.liveui.smallclass.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class TopWindowArea_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(), which sets it to null and then treats null as the sign that the
   * bindings are gone.
   */
  public TopWindowArea target;

  @UiThread
  public TopWindowArea_ViewBinding(TopWindowArea target) {
    this(target, target);
  }

  @UiThread
  public TopWindowArea_ViewBinding(TopWindowArea target, View source) {
    this.target = target;

    target.mTeacherContainerFl = Utils.findRequiredViewAsType(source, R.id.teacher_container_rl, "field 'mTeacherContainerFl'", FrameLayout.class);
    // Bound as the custom VideoWindow, so the layout must declare that class or a subclass at this
    // id.
    target.mTeacherVideoWindow = Utils.findRequiredViewAsType(source, R.id.teacher_video_window, "field 'mTeacherVideoWindow'", VideoWindow.class);
    target.mTeacherPlayView = Utils.findRequiredViewAsType(source, R.id.teacher_video, "field 'mTeacherPlayView'", FrameLayout.class);
    target.mSelfContainerFl = Utils.findRequiredViewAsType(source, R.id.student_container_rl, "field 'mSelfContainerFl'", FrameLayout.class);
    target.mStudentPlayView = Utils.findRequiredViewAsType(source, R.id.student_video, "field 'mStudentPlayView'", FrameLayout.class);
    target.mSelfVideoWindow = Utils.findRequiredViewAsType(source, R.id.student_video_window, "field 'mSelfVideoWindow'", VideoWindow.class);
    target.mStudentScrollView = Utils.findRequiredViewAsType(source, R.id.student_video_scroll_view, "field 'mStudentScrollView'", CustomScrollView.class);
    target.mTeacherAudioIv = Utils.findRequiredViewAsType(source, R.id.teacher_audio_img, "field 'mTeacherAudioIv'", ImageView.class);
    target.mStudentAudioIv = Utils.findRequiredViewAsType(source, R.id.student_audio_img, "field 'mStudentAudioIv'", ImageView.class);
    target.mTeacherForbidVideoIv = Utils.findRequiredViewAsType(source, R.id.teacher_forbid_video_img, "field 'mTeacherForbidVideoIv'", ImageView.class);
    target.mStudentForbidVideoIv = Utils.findRequiredViewAsType(source, R.id.student_forbid_video_img, "field 'mStudentForbidVideoIv'", ImageView.class);
    target.mTeacherLeaveRoomIv = Utils.findRequiredViewAsType(source, R.id.teacher_leave_room_img, "field 'mTeacherLeaveRoomIv'", ImageView.class);
    target.mStudentLeaveRoomIv = Utils.findRequiredViewAsType(source, R.id.student_leave_room_img, "field 'mStudentLeaveRoomIv'", ImageView.class);
    // Bound as ViewGroup, so the layout may use any container class here.
    target.mGoPlatformContainerRl = Utils.findRequiredViewAsType(source, R.id.go_platform_stream_container, "field 'mGoPlatformContainerRl'", ViewGroup.class);
    target.mFullScreenContainerFl = Utils.findRequiredViewAsType(source, R.id.go_platform_full_screen_fl, "field 'mFullScreenContainerFl'", FrameLayout.class);
    target.mShareScreenTipTv = Utils.findRequiredViewAsType(source, R.id.teacher_sharing_screen_tv, "field 'mShareScreenTipTv'", TextView.class);
    target.mPPTContainer = Utils.findRequiredViewAsType(source, R.id.ppt_fragment_container, "field 'mPPTContainer'", FrameLayout.class);
    target.mHandUpMask = Utils.findRequiredViewAsType(source, R.id.handup_mask_ll, "field 'mHandUpMask'", LinearLayout.class);
    // Looked up without a class check, so any View is accepted and the field holds it as a plain
    // View.
    target.mBigAnimBg = Utils.findRequiredView(source, R.id.animation_background, "field 'mBigAnimBg'");
    target.mBigAwardAnimIv = Utils.findRequiredViewAsType(source, R.id.award_animation, "field 'mBigAwardAnimIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.student_name_tv, "field 'mNameTv'", TextView.class);
    target.mTeacherNameTv = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'mTeacherNameTv'", TextView.class);
    target.mScribbleAuthorizeIv = Utils.findRequiredViewAsType(source, R.id.student_scribble_authorize_img, "field 'mScribbleAuthorizeIv'", ImageView.class);
    target.imgTeacherOffline = Utils.findRequiredViewAsType(source, R.id.img_teacher_offline, "field 'imgTeacherOffline'", ImageView.class);
    target.tvStudentCenter = Utils.findRequiredViewAsType(source, R.id.tv_student_video_center_tip, "field 'tvStudentCenter'", TextView.class);
    target.tvTeacherCenter = Utils.findRequiredViewAsType(source, R.id.tv_teacher_video_center_tip, "field 'tvTeacherCenter'", TextView.class);
    target.mScrollStudentViewContainer = Utils.findRequiredViewAsType(source, R.id.student_video_container, "field 'mScrollStudentViewContainer'", ViewGroup.class);
    target.mPlatformHeadImageContainer = Utils.findRequiredViewAsType(source, R.id.go_platform_person_container_ll, "field 'mPlatformHeadImageContainer'", ViewGroup.class);
  }

  /**
   * A subclass that overrides this must call it so these fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopWindowArea target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target was read into a local first, so it can be cleared here and still have its fields
    // nulled below.
    this.target = null;

    // Nulling each field drops the target's references to the views, so the view tree can be freed
    // even while the target lives on.
    target.mTeacherContainerFl = null;
    target.mTeacherVideoWindow = null;
    target.mTeacherPlayView = null;
    target.mSelfContainerFl = null;
    target.mStudentPlayView = null;
    target.mSelfVideoWindow = null;
    target.mStudentScrollView = null;
    target.mTeacherAudioIv = null;
    target.mStudentAudioIv = null;
    target.mTeacherForbidVideoIv = null;
    target.mStudentForbidVideoIv = null;
    target.mTeacherLeaveRoomIv = null;
    target.mStudentLeaveRoomIv = null;
    target.mGoPlatformContainerRl = null;
    target.mFullScreenContainerFl = null;
    target.mShareScreenTipTv = null;
    target.mPPTContainer = null;
    target.mHandUpMask = null;
    target.mBigAnimBg = null;
    target.mBigAwardAnimIv = null;
    target.mNameTv = null;
    target.mTeacherNameTv = null;
    target.mScribbleAuthorizeIv = null;
    target.imgTeacherOffline = null;
    target.tvStudentCenter = null;
    target.tvTeacherCenter = null;
    target.mScrollStudentViewContainer = null;
    target.mPlatformHeadImageContainer = null;
  }
}
