/*
 * Connects LargeClassRoomActivity's view fields and click handlers to its layout through
 * ButterKnife. The constructor looks up each required view by resource id under a root view and
 * stores it on the activity, cast to the field's type. For six of those views it also installs a
 * debounced click listener that calls an activity method. Those six views are kept in this
 * object's own fields so unbind() can detach the listeners later. unbind() works once: it clears
 * the activity's fields, then the listeners, and a second call throws.
 */
package com.cytato.liveui.largeclass;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.LoadingView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LargeClassRoomActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set by the constructor and nulled by unbind(), which treats null here as
   * the sign that unbinding already happened.
   */
  public LargeClassRoomActivity target;

  /**
   * Raw view behind mFlPptArea, kept so unbind() can remove its click listener; the five fields
   * after it do the same for the other clickable views.
   */
  public View flPptArea;

  public View imageHandUp;

  public View imageChatTag;

  public View largeClassRoomMoveviewLocalVideoArea;

  public View imageVideoCallStudentHangUp;

  public View largeclassFullScreenSwitchIv;

  /**
   * Searches from the window's decor view, so the activity's content must already be inflated or
   * the first required lookup throws.
   */
  @UiThread
  public LargeClassRoomActivity_ViewBinding(LargeClassRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order; if an id is missing or a view has the wrong class, Utils throws an
   * IllegalStateException quoting the field description, and fields assigned before that point
   * stay set.
   */
  @UiThread
  public LargeClassRoomActivity_ViewBinding(final LargeClassRoomActivity target, View source) {
    this.target = target;

    // First lookup; a missing drawer layout aborts binding before any other field is assigned.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.large_class_room_drawerlayout_full_screen, "field 'mDrawerLayout'", DrawerLayout.class);
    // Temporary holder reused for each view that also gets a click listener.
    View view;
    // Found as a plain View first because the same object is cast into mFlPptArea, kept in
    // flPptArea and given a listener; the description names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.large_class_room_fl_full_screen, "field 'mFlPptArea' and method 'screenOnClicked'");
    target.mFlPptArea = Utils.castView(view, R.id.large_class_room_fl_full_screen, "field 'mFlPptArea'", FrameLayout.class);
    flPptArea = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click from any such
    // listener is still waiting to be re-enabled, so a fast double tap calls screenOnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.screenOnClicked();
      }
    });
    // Views without click handlers need no extra field here, so findRequiredViewAsType finds and
    // casts them in one call.
    target.frameLayoutFullScreen = Utils.findRequiredViewAsType(source, R.id.large_class_room_layout_full_screen, "field 'frameLayoutFullScreen'", FrameLayout.class);
    target.mSurfaceViewMainArea = Utils.findRequiredViewAsType(source, R.id.large_class_room_surface_view_ppt_area, "field 'mSurfaceViewMainArea'", SurfaceView.class);
    target.frameLayoutPlayLoading = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_video_play_loading, "field 'frameLayoutPlayLoading'", FrameLayout.class);
    target.mFlFullScreenLoading = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_full_screen_loading, "field 'mFlFullScreenLoading'", LinearLayout.class);
    target.mTextViewPrepareHint = Utils.findRequiredViewAsType(source, R.id.text_view_prepare_hint_tv, "field 'mTextViewPrepareHint'", TextView.class);
    target.mChatAreaLayout = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_chat_area, "field 'mChatAreaLayout'", FrameLayout.class);
    target.mTextViewOnlineNum = Utils.findRequiredViewAsType(source, R.id.text_view_online_num, "field 'mTextViewOnlineNum'", TextView.class);
    target.mTextViewNoticeBar = Utils.findRequiredViewAsType(source, R.id.text_view_notice_bar, "field 'mTextViewNoticeBar'", TextView.class);
    target.mOnlineNumBtn = Utils.findRequiredViewAsType(source, R.id.view_online_num_btn, "field 'mOnlineNumBtn'", FrameLayout.class);
    target.mNoticeBtn = Utils.findRequiredViewAsType(source, R.id.view_notice_btn, "field 'mNoticeBtn'", RelativeLayout.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.announcement_content, "field 'mNoticeContent'", LinearLayout.class);
    target.mNoticeCloseBtn = Utils.findRequiredViewAsType(source, R.id.announcement_close_btn, "field 'mNoticeCloseBtn'", RelativeLayout.class);
    target.mNoticeRedIcon = Utils.findRequiredViewAsType(source, R.id.text_view_notice_red, "field 'mNoticeRedIcon'", TextView.class);
    target.roomChatly = Utils.findRequiredViewAsType(source, R.id.webview_large_class_room_chat_ly, "field 'roomChatly'", FrameLayout.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.webview_large_class_room_chat, "field 'mChatView'", ChatView.class);
    target.imageViewHook = Utils.findRequiredViewAsType(source, R.id.image_view_chat_hook, "field 'imageViewHook'", ImageView.class);
    target.mFlHandupParentLayout = Utils.findRequiredViewAsType(source, R.id.fl_hand_up_parent_layout, "field 'mFlHandupParentLayout'", FrameLayout.class);
    // Same pattern as mFlPptArea: the hand-up view is cast to LoadingView for the field, and its
    // clicks call startHandUp.
    view = Utils.findRequiredView(source, R.id.img_hand_up, "field 'mImageHandUp' and method 'startHandUp'");
    target.mImageHandUp = Utils.castView(view, R.id.img_hand_up, "field 'mImageHandUp'", LoadingView.class);
    imageHandUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startHandUp();
      }
    });
    // Clicks on the chat input tag call sendMessage and share the debounce with the other five
    // listeners.
    view = Utils.findRequiredView(source, R.id.img_chat_input_tag, "field 'mImageViewChatTag' and method 'sendMessage'");
    target.mImageViewChatTag = Utils.castView(view, R.id.img_chat_input_tag, "field 'mImageViewChatTag'", ImageView.class);
    imageChatTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    // The PPT, teacher and local video areas are bound as TextureViews, the kind of view that
    // IPresenter's playback methods take as an argument.
    target.mTextureViewPptZego = Utils.findRequiredViewAsType(source, R.id.large_class_room_surface_view_ppt_area_zego, "field 'mTextureViewPptZego'", TextureView.class);
    target.mFlRemoteTeacherVideo = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_remote_teacher_video_area, "field 'mFlRemoteTeacherVideo'", FrameLayout.class);
    target.mTextureViewTeacher = Utils.findRequiredViewAsType(source, R.id.large_class_room_teacher_surface_view, "field 'mTextureViewTeacher'", TextureView.class);
    target.mStreamDeviceStatusImg = Utils.findRequiredViewAsType(source, R.id.image_teacher_pull_stream_device_status, "field 'mStreamDeviceStatusImg'", ImageView.class);
    target.mImageViewSoundLevelTeacher = Utils.findRequiredViewAsType(source, R.id.image_teacher_sound_level, "field 'mImageViewSoundLevelTeacher'", ImageView.class);
    target.mFlLocalVideoArea = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_local_video_area, "field 'mFlLocalVideoArea'", FrameLayout.class);
    target.mFlMoveView = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_moveview, "field 'mFlMoveView'", FrameLayout.class);
    target.mTextureViewLocalVideo = Utils.findRequiredViewAsType(source, R.id.large_class_room_surface_view_student_video_call, "field 'mTextureViewLocalVideo'", TextureView.class);
    // The local video area is cast to NewDragViewLimit; its clicks call showHideHangUpTag, while
    // the hang-up image bound next calls hangUpVideoCall.
    view = Utils.findRequiredView(source, R.id.large_class_room_moveview_local_video_area, "field 'mNewDragViewLimit' and method 'showHideHangUpTag'");
    target.mNewDragViewLimit = Utils.castView(view, R.id.large_class_room_moveview_local_video_area, "field 'mNewDragViewLimit'", NewDragViewLimit.class);
    largeClassRoomMoveviewLocalVideoArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHideHangUpTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_video_call_student_hang_up, "field 'mImageViewHangUp' and method 'hangUpVideoCall'");
    target.mImageViewHangUp = Utils.castView(view, R.id.image_video_call_student_hang_up, "field 'mImageViewHangUp'", ImageView.class);
    imageVideoCallStudentHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangUpVideoCall();
      }
    });
    target.mTvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_video_call_student_name, "field 'mTvStudentName'", TextView.class);
    target.mImageViewSoundLevelStudent = Utils.findRequiredViewAsType(source, R.id.image_video_call_student_sound_level, "field 'mImageViewSoundLevelStudent'", ImageView.class);
    target.mTextViewTeacherName = Utils.findRequiredViewAsType(source, R.id.text_view_teacher_name, "field 'mTextViewTeacherName'", TextView.class);
    // Uses findRequiredView without a type, so mQuestionAll takes whatever View the id resolves to
    // and no cast can fail here.
    target.mQuestionAll = Utils.findRequiredView(source, R.id.view_question_layout_all, "field 'mQuestionAll'");
    target.mWebViewQuestion = Utils.findRequiredViewAsType(source, R.id.web_view_question, "field 'mWebViewQuestion'", WcrWebView.class);
    target.mLayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitleBar'", ClassTitleBar.class);
    target.mLayoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help_fl, "field 'mLayoutHelp'", HelpView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.layout_timer, "field 'mTimerView'", TimerView.class);
    target.mLayoutBgLeft = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_full_screen_bg_left, "field 'mLayoutBgLeft'", FrameLayout.class);
    target.mLayoutBgRight = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_full_screen_bg_right, "field 'mLayoutBgRight'", LinearLayout.class);
    target.mLayoutFullScreenBg = Utils.findRequiredViewAsType(source, R.id.large_class_layout_full_screen_bg, "field 'mLayoutFullScreenBg'", LinearLayout.class);
    target.mTvFullScreenPrepareHint = Utils.findRequiredViewAsType(source, R.id.large_class_full_screen_bg_tv_title, "field 'mTvFullScreenPrepareHint'", TextView.class);
    target.mLayoutQuestion = Utils.findRequiredViewAsType(source, R.id.liveui_view_layout_question, "field 'mLayoutQuestion'", FrameLayout.class);
    target.mLayoutQuestionOther = Utils.findRequiredViewAsType(source, R.id.liveui_view_layout_question_other, "field 'mLayoutQuestionOther'", LinearLayout.class);
    target.mIvWatermark = Utils.findRequiredViewAsType(source, R.id.image_ppt_bg_watermark, "field 'mIvWatermark'", ImageView.class);
    target.ivWatermarkWaitIcon = Utils.findRequiredViewAsType(source, R.id.iv_watermark_wait_icon, "field 'ivWatermarkWaitIcon'", ImageView.class);
    target.tvWaterWaitTitle = Utils.findRequiredViewAsType(source, R.id.tv_water_wait_title, "field 'tvWaterWaitTitle'", TextView.class);
    target.tvWaterWaitText = Utils.findRequiredViewAsType(source, R.id.tv_water_wait_text, "field 'tvWaterWaitText'", TextView.class);
    target.rlWatermarkFull = Utils.findRequiredViewAsType(source, R.id.rl_watermark_full, "field 'rlWatermarkFull'", RelativeLayout.class);
    target.rlWatermarkWait = Utils.findRequiredViewAsType(source, R.id.rl_watermark_wait, "field 'rlWatermarkWait'", RelativeLayout.class);
    target.ivLogoOne = Utils.findRequiredViewAsType(source, R.id.iv_logo_one, "field 'ivLogoOne'", ImageView.class);
    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWaterText = Utils.findRequiredViewAsType(source, R.id.tv_water_text, "field 'tvWaterText'", TextView.class);
    target.largeClassFullScreenBgIvIcon = Utils.findRequiredViewAsType(source, R.id.large_class_full_screen_bg_iv_icon, "field 'largeClassFullScreenBgIvIcon'", ImageView.class);
    // No castView step: mFullScreenSwitchIv is assigned the plain View, so any view class under
    // this id is accepted.
    view = Utils.findRequiredView(source, R.id.largeclass_full_screen_switch_iv, "field 'mFullScreenSwitchIv' and method 'onFullScreenSwitchClick'");
    target.mFullScreenSwitchIv = view;
    largeclassFullScreenSwitchIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenSwitchClick();
      }
    });
  }

  /**
   * Reads target into a local before clearing the field, so the nulling below still reaches the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LargeClassRoomActivity target = this.target;
    // A second unbind() ends here because the first one already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field nulling, so the binding counts as unbound even if a later step
    // throws.
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views; the views
    // themselves are left untouched.
    target.mDrawerLayout = null;
    target.mFlPptArea = null;
    target.frameLayoutFullScreen = null;
    target.mSurfaceViewMainArea = null;
    target.frameLayoutPlayLoading = null;
    target.mFlFullScreenLoading = null;
    target.mTextViewPrepareHint = null;
    target.mChatAreaLayout = null;
    target.mTextViewOnlineNum = null;
    target.mTextViewNoticeBar = null;
    target.mOnlineNumBtn = null;
    target.mNoticeBtn = null;
    target.mNoticeContent = null;
    target.mNoticeCloseBtn = null;
    target.mNoticeRedIcon = null;
    target.roomChatly = null;
    target.mChatView = null;
    target.imageViewHook = null;
    target.mFlHandupParentLayout = null;
    target.mImageHandUp = null;
    target.mImageViewChatTag = null;
    target.mTextureViewPptZego = null;
    target.mFlRemoteTeacherVideo = null;
    target.mTextureViewTeacher = null;
    target.mStreamDeviceStatusImg = null;
    target.mImageViewSoundLevelTeacher = null;
    target.mFlLocalVideoArea = null;
    target.mFlMoveView = null;
    target.mTextureViewLocalVideo = null;
    target.mNewDragViewLimit = null;
    target.mImageViewHangUp = null;
    target.mTvStudentName = null;
    target.mImageViewSoundLevelStudent = null;
    target.mTextViewTeacherName = null;
    target.mQuestionAll = null;
    target.mWebViewQuestion = null;
    target.mLayoutTitleBar = null;
    target.mLayoutHelp = null;
    target.mTimerView = null;
    target.mLayoutBgLeft = null;
    target.mLayoutBgRight = null;
    target.mLayoutFullScreenBg = null;
    target.mTvFullScreenPrepareHint = null;
    target.mLayoutQuestion = null;
    target.mLayoutQuestionOther = null;
    target.mIvWatermark = null;
    target.ivWatermarkWaitIcon = null;
    target.tvWaterWaitTitle = null;
    target.tvWaterWaitText = null;
    target.rlWatermarkFull = null;
    target.rlWatermarkWait = null;
    target.ivLogoOne = null;
    target.ivTitleIcon = null;
    target.tvTitle = null;
    target.tvWaterText = null;
    target.largeClassFullScreenBgIvIcon = null;
    target.mFullScreenSwitchIv = null;

    // Each anonymous listener captured target, so removing it means the view no longer holds a
    // reference to the activity through that listener; the kept field is nulled afterwards.
    flPptArea.setOnClickListener(null);
    flPptArea = null;
    imageHandUp.setOnClickListener(null);
    imageHandUp = null;
    imageChatTag.setOnClickListener(null);
    imageChatTag = null;
    largeClassRoomMoveviewLocalVideoArea.setOnClickListener(null);
    largeClassRoomMoveviewLocalVideoArea = null;
    imageVideoCallStudentHangUp.setOnClickListener(null);
    imageVideoCallStudentHangUp = null;
    largeclassFullScreenSwitchIv.setOnClickListener(null);
    largeclassFullScreenSwitchIv = null;
  }
}
