/*
 * Binds the activity's view fields to the views with matching ids and clears them again. The
 * constructor looks up each view and fails when an id is missing or its view has the wrong type;
 * unbind nulls the same fields and may run only once per binding.
 */
package com.cytato.liveui.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.cytato.liveui.R;
import com.cytato.liveui.playback.view.VideoPlayBackPlayer;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.PlayBackClassTitleBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class VideoPlayBackActivity_ViewBinding implements Unbinder {
  public VideoPlayBackActivity target;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole activity
   * layout.
   */
  @UiThread
  public VideoPlayBackActivity_ViewBinding(VideoPlayBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayBackActivity_ViewBinding(VideoPlayBackActivity target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the view is absent or not of the
    // given type.
    target.mPrepareHintTv = Utils.findRequiredViewAsType(source, R.id.prepare_hint_tv, "field 'mPrepareHintTv'", TextView.class);
    target.mPrepareReplayIv = Utils.findRequiredViewAsType(source, R.id.prapare_replay_icon_iv, "field 'mPrepareReplayIv'", ImageView.class);
    target.mCoursePrepareLayout = Utils.findRequiredViewAsType(source, R.id.fc_course_prapare_layout, "field 'mCoursePrepareLayout'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.replay_video_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mHelpView = Utils.findRequiredViewAsType(source, R.id.replay_helpview, "field 'mHelpView'", HelpView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.playback_title, "field 'mTitleBar'", PlayBackClassTitleBar.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player_playback, "field 'mPlayer'", VideoPlayBackPlayer.class);
    target.tvSwitchLine = Utils.findRequiredViewAsType(source, R.id.tv_switch_line, "field 'tvSwitchLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayBackActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that reads them without a
    // check must not run after unbind.
    target.mPrepareHintTv = null;
    target.mPrepareReplayIv = null;
    target.mCoursePrepareLayout = null;
    target.mDrawerLayout = null;
    target.mHelpView = null;
    target.mTitleBar = null;
    target.mPlayer = null;
    target.tvSwitchLine = null;
  }
}
