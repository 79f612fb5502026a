/*
 * Connects a VideoPlayBackPlayer to its inflated layout. The constructor looks up each bound id,
 * casts the view to the declared widget type, writes it into the player's public field and routes
 * taps on the speed button to setPlaySeed. unbind clears every field and the button's listener,
 * and it can run only once per instance.
 */
package com.cytato.liveui.playback.view;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayBackPlayer_ViewBinding implements Unbinder {

    public VideoPlayBackPlayer target;

    public View viewPlayBackPlaySeed;

    @UiThread
    public VideoPlayBackPlayer_ViewBinding(VideoPlayBackPlayer target) {
        // The target is used as its own search root.
        this(target, target);
    }

    @UiThread
    public VideoPlayBackPlayer_ViewBinding(VideoPlayBackPlayer target, View source) {
        this.target = target;


        // Each lookup throws if the id is absent or the widget has another type, so the layout
        // must hold all twelve ids bound below.
        target.mReplayVideoViewOld = Utils.findRequiredViewAsType(source, R.id.replay_vedio_view_old, "field 'mReplayVideoViewOld'", TextureView.class);
        target.mReplayVideoViewNew = Utils.findRequiredViewAsType(source, R.id.replay_vedio_view_new, "field 'mReplayVideoViewNew'", TextureView.class);
        target.mReplayBarLayout = Utils.findRequiredViewAsType(source, R.id.replay_controlbar_layout_new, "field 'mReplayBarLayout'", LinearLayout.class);
        target.mReplayHintIv = Utils.findRequiredViewAsType(source, R.id.fc_replay_hint_tv, "field 'mReplayHintIv'", TextView.class);
        target.mIvReplayStart = Utils.findRequiredViewAsType(source, R.id.fc_replay_start_iv_new, "field 'mIvReplayStart'", ImageView.class);
        target.mTvReplayTime = Utils.findRequiredViewAsType(source, R.id.fc_replay_time_tv_new, "field 'mTvReplayTime'", TextView.class);
        target.mReplayProcessSeekBar = Utils.findRequiredViewAsType(source, R.id.replay_process_seekbar_new, "field 'mReplayProcessSeekBar'", SeekBar.class);
        target.mTvReplayTimeTotal = Utils.findRequiredViewAsType(source, R.id.fc_replay_timetotal_tv_new, "field 'mTvReplayTimeTotal'", TextView.class);
        target.mTextViewSelectLines = Utils.findRequiredViewAsType(source, R.id.play_back_line_new, "field 'mTextViewSelectLines'", TextView.class);
        target.mTeacherAndChatContainer = Utils.findRequiredViewAsType(source, R.id.ll_teacher_and_chat, "field 'mTeacherAndChatContainer'", LinearLayout.class);
        View view;
        // The speed button is both a field and a click target, so it is found once and then cast,
        // and the raw view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.play_back_play_seed, "field 'mTvPlaySeed' and method 'setPlaySeed'");
        target.mTvPlaySeed = Utils.castView(view, R.id.play_back_play_seed, "field 'mTvPlaySeed'", TextView.class);
        viewPlayBackPlaySeed = view;
        // Debouncing drops taps that arrive before the previous one has been handled, which keeps
        // a rapid double tap from moving the speed cycle two steps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPlaySeed();
            }
        });
        target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_water_mark, "field 'mIvWaterMark'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayBackPlayer target = this.target;
        // Calling unbind twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards, player methods that check their view for null, such as
        // isShowReplayBarLayout, setShowTvLine and setTvLineContent, do nothing.
        target.mReplayVideoViewOld = null;
        target.mReplayVideoViewNew = null;
        target.mReplayBarLayout = null;
        target.mReplayHintIv = null;
        target.mIvReplayStart = null;
        target.mTvReplayTime = null;
        target.mReplayProcessSeekBar = null;
        target.mTvReplayTimeTotal = null;
        target.mTextViewSelectLines = null;
        target.mTeacherAndChatContainer = null;
        target.mTvPlaySeed = null;
        target.mIvWaterMark = null;

        // Detaching the listener removes the button's reference to this binding and, through it,
        // to the player.
        viewPlayBackPlaySeed.setOnClickListener(null);
        viewPlayBackPlaySeed = null;
    }
}
