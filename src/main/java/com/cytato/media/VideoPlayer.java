/*
 * Provides a reusable video player view that renders through a TextureView. Its control bar shows
 * elapsed time, total duration, a display-only progress bar and an optional title. Tapping the
 * view toggles the control bar, and the title too when the media has a name, then schedules a hide
 * five seconds later; playback start also schedules that hide. The view is clickable only while
 * not in full screen, as set through setVideoPlayerCanClick. Lifecycle handling matches the audio
 * player: ON_PAUSE pauses with changeBySelf set, ON_RESUME restarts only if hasStarted is true,
 * and ON_DESTROY releases the player.
 */
package com.cytato.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.document.R;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class VideoPlayer extends FrameLayout implements LifecycleObserver {

    public INiceMediaPlayer player;
    public TextureView textureView;
    public LinearLayout controlBar;
    public TextView tvTimeline, tvDuration, tvTitle;
    public SeekBar seekBar;
    /**
     * changeBySelf marks a pause made by this view so the pause handler leaves hasStarted as it
     * was. hasStarted records that playback should resume on ON_RESUME.
     */
    public boolean changeBySelf, hasStarted;
    public boolean isFullScreen = false;

    public VideoPlayer(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 非全屏时可点击，全屏时不可点击
     */
    private void setTitleClick() {
        if (!isFullScreen) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.document_layout_video, this);
        initView();
        player = new AndroidExoPlayer(getContext());
        // 设置渲染视频的TextureView
        player.setVideoTextureView(textureView);
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                // The total duration is shown once, when the player becomes ready. An unknown
                // duration prints as 00:00 through stringForTime.
                tvDuration.setText(stringForTime(player.getDuration()));
                if (!TextUtils.isEmpty(player.getMediaName())) {
                    tvTitle.setText(player.getMediaName());
                }
            }

            @Override
            public void onPlayerEnded() {
                super.onPlayerEnded();
                hasStarted = false;
            }

            @Override
            public void onPlayerStart() {
                super.onPlayerStart();
                // 开始播放隐藏
                dismissControlbar();
                // The start handler hides the control bar after a delay and marks playback as
                // running, so a later ON_RESUME can restart it.
                hasStarted = true;
            }

            @Override
            public void onPlayerPause() {
                super.onPlayerPause();
                // 当活动主动暂停时，该操作不做记录
                if (changeBySelf) {
                    changeBySelf = false;
                    return;
                }
                hasStarted = false;
            }

            @Override
            public void onUpdatePlayTime(long current, long duration) {
                super.onUpdatePlayTime(current, duration);
                tvTimeline.setText(stringForTime(current));
                seekBar.setProgress((int) (((float) current * 1.0f / (float) duration) * 100));
            }
        });
        // Applies the initial clickable state; isFullScreen starts false, so the view begins
        // clickable.
        setTitleClick();
        // 点击屏幕切换工具条显示
        setOnClickListener((v) -> {
            // Visibility toggles between VISIBLE and GONE. The title follows only when a media
            // name exists, so an unnamed clip never shows an empty title.
            int visible = controlBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            controlBar.setVisibility(visible);
            if (!TextUtils.isEmpty(player.getMediaName())) {
                tvTitle.setVisibility(visible);
            }
            //显示5秒钟消失
            dismissControlbar();
            // Reports the click to the analytics helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置是否响应onclick事件
     *
     * @param fullScreen 是否是全屏
     */
    public void setVideoPlayerCanClick(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        setTitleClick();
    }

    /**
     * Posts a hide 5000 ms later, but only if the bar is visible at call time. Hides posted
     * earlier are not cancelled and still run at their own time.
     */
    private void dismissControlbar() {
        if (controlBar.getVisibility() == View.VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlBar.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(player.getMediaName())) {
                        tvTitle.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        }
    }

    private void initView() {
        textureView = findViewById(R.id.texture_view);
        controlBar = findViewById(R.id.ll_control);
        tvTimeline = findViewById(R.id.tv_timeline);
        seekBar = findViewById(R.id.seek_play_bar);
        tvDuration = findViewById(R.id.tv_duration);
        tvTitle = findViewById(R.id.tv_title);
        // With the bar disabled and every touch consumed, the seek bar only mirrors progress.
        seekBar.setEnabled(false);
        seekBar.setOnTouchListener((v, event) -> true);
    }

    /**
     * Passes the URL to the player to prepare it. Later player events then update the title,
     * duration and controls through the listener set in init.
     */
    public void startPlay(String playUrl) {
        if (player != null) {
            player.prepare(playUrl);
        }
    }

    private void startPlayer() {
        // 3: 播放器处于就绪状态
        if (player != null && player.getPlaybackState() == 3 && hasStarted) {
            player.start();
        }
    }

    private void pausePlayer() {
        if (player != null) {
            changeBySelf = true;
            player.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startPlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pausePlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * 获取Player播放实例
     */
    public INiceMediaPlayer getPlayer() {
        return player;
    }

    /**
     * 时间转换
     *
     * @param timeMs 播放时长，单位毫秒
     */
    private String stringForTime(long timeMs) {
        // 未知时长按0处理
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Uses the same rounding as the audio player. For example, 59600 ms becomes 60 s and shows
        // as 01:00.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        //Locale.ENGLISH 处理中文异常
        return hours > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

}
