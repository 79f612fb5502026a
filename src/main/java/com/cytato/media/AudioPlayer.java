/*
 * Provides a reusable audio player view. It inflates the audio layout, drives an ExoPlayer-based
 * INiceMediaPlayer, and updates a title, an elapsed/total time label and a display-only progress
 * bar from player events. As a LifecycleObserver it pauses on ON_PAUSE, restarts on ON_RESUME only
 * if playback had been running, and destroys the player on ON_DESTROY. The changeBySelf and
 * hasStarted flags separate a lifecycle pause from a user pause, so only a lifecycle pause is
 * resumed later.
 */
package com.cytato.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytato.document.R;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * AudioPlayer
 * Desc: 公共的音频播放器，可供全局使用
 */

public class AudioPlayer extends FrameLayout implements LifecycleObserver {

    public INiceMediaPlayer player;
    public TextView tvTitle, tvTimeline;
    public SeekBar seekBar;
    /**
     * Set just before a lifecycle-driven pause. The next onPlayerPause clears it and leaves
     * hasStarted unchanged.
     */
    public boolean changeBySelf;
    /**
     * True while playback should be running. It is set on start and cleared on end or on a pause
     * not caused by this view, and resume restarts the player only when it is set.
     */
    public boolean hasStarted;

    public AudioPlayer(@NonNull Context context) {
        super(context);
        init();
    }

    public AudioPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.document_layout_audio, this);
        initView();
        player = new AndroidExoPlayer(getContext());
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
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
                tvTimeline.setText(String.format("%s/%s", stringForTime(current), stringForTime(duration)));
                // Progress is a 0–100 share of the duration. For example, 30000 of 120000 ms gives
                // 25.
                seekBar.setProgress((int) (((float) current * 1.0f / (float) duration) * 100));
            }
        });
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTimeline = findViewById(R.id.tv_timeline);
        seekBar = findViewById(R.id.seek_play_bar);
        // Consuming every touch keeps the seek bar display-only.
        seekBar.setOnTouchListener((v, event) -> true);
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
        // Adding 500 rounds to the nearest second. For example, 61499 ms gives 61 s, shown as
        // 01:01, and 3661000 ms gives 3661 s, shown as 1:01:01.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        //Locale.ENGLISH 处理中文异常
        return hours > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

}
