/*
 * Draws a play/pause button, a seek bar and current/total time labels for an AndroidExoPlayer. It
 * reads position, duration and timeline from the player and writes back seeks and play-when-ready
 * changes. Once attached through setPlayer as the player's event listener, it refreshes on player
 * callbacks and, while playback is active, by re-posting updateProgressAction to itself. Each
 * refresh is skipped unless the view is visible and attached, so show() and onAttachedToWindow
 * re-run updateAll to catch up. A hide timer posts hideAction after showTimeoutMs, and hideAtMs
 * keeps that deadline across detach and re-attach.
 */
package com.cytato.mediaplayerlib.controller.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.mediaplayerlib.R;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

import com.google.android.exoplayer2.Timeline;

import java.util.Formatter;
import java.util.Locale;

/**
 * An view for controlling {@link AndroidExoPlayer}.
 */
public class ExoPlaybackControlView extends FrameLayout implements IPlayerEventListener {

    /**
     * Listener to be notified about changes of the visibility of the UI control.
     */
    public interface VisibilityListener {

        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility. Either {@link View#VISIBLE} or {@link View#GONE}.
         */
        void onVisibilityChange(int visibility);
    }

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    public static final int DEFAULT_REWIND_MS = 5000;
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    /**
     * Used by previous(): within the first 3000 ms of a window, "previous" jumps to the prior
     * window instead of restarting the current one.
     */
    public static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000;
    /**
     * Seek bar resolution. Progress runs 0..1000 and is scaled to and from milliseconds by
     * progressBarValue and positionValue.
     */
    public static final int PROGRESS_BAR_MAX = 1000;

    /**
     * Scratch Window reused by every timeline.getWindow call, so no Window is allocated per
     * refresh or key press.
     */
    public final Timeline.Window currentWindow;
    public final ComponentListener componentListener;

    public final ImageView playButton;
    public final SeekBar progressBar;
    public final TextView timeCurrent;
    public final TextView timeTotal;
    /**
     * Shared buffer behind formatter. stringForTime clears it before each use, otherwise formatted
     * times would pile up.
     */
    public final StringBuilder formatBuilder;
    public final Formatter formatter;

    public AndroidExoPlayer mPlayer;

    public VisibilityListener visibilityListener;

    /**
     * True while the user drags the seek bar. updateProgress then leaves the thumb and
     * current-time label alone so they do not jump back to the playing position.
     */
    public boolean dragging;
    public int rewindMs = DEFAULT_REWIND_MS;
    public int fastForwardMs = DEFAULT_FAST_FORWARD_MS;
    public int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    /**
     * Uptime deadline for auto-hide. This sentinel means no hide is pending, and the same value is
     * treated as an unknown duration elsewhere in this class.
     */
    public long hideAtMs = -9223372036854775807L;
    public boolean isAttachedToWindow;

    public final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ExoPlaybackControlView(Context context) {
        this(context, null);
    }

    public ExoPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // XML attributes override the rewind, fast-forward and timeout defaults. The
            // TypedArray is recycled in finally even if reading fails.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExoPlaybackControlView, 0, 0);
            try {
                rewindMs = a.getInt(R.styleable.ExoPlaybackControlView_rewind_increment, rewindMs);
                fastForwardMs = a.getInt(R.styleable.ExoPlaybackControlView_fastforward_increment, fastForwardMs);
                showTimeoutMs = a.getInt(R.styleable.ExoPlaybackControlView_show_timeout, showTimeoutMs);
            } finally {
                a.recycle();
            }
        }
        currentWindow = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        componentListener = new ComponentListener();

        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        timeCurrent = findViewById(R.id.time_current);
        timeTotal = findViewById(R.id.time_total);

        progressBar = findViewById(R.id.mediacontroller_progress);
        progressBar.setOnSeekBarChangeListener(componentListener);
        progressBar.setMax(PROGRESS_BAR_MAX);
        // Stays disabled until updateNavigation finds a seekable window in the current timeline.
        progressBar.setEnabled(false);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(componentListener);
    }

    /**
     * Returns the playback controls layout resource.
     */
    public int getLayoutResource() {
        return R.layout.core_exo_playback_control_view;
    }

    /**
     * Called to process key events.
     *
     * @param event The key event to be processed.
     * @return Whether the event was handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events with a player attached are handled. Everything else goes to the
        // normal dispatch.
        if (mPlayer == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastForward();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                mPlayer.setPlayWhenReady(!mPlayer.isPlaying());
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                mPlayer.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                mPlayer.setPlayWhenReady(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previous();
                break;
            // Unhandled keys return false without passing through super and without showing the
            // controls.
            default:
                return false;
        }
        // Any handled key shows the controls and restarts the hide timeout.
        show();
        return true;
    }

    /**
     * Returns the {@link AndroidExoPlayer} currently being controlled by this view, or null if no player is
     * set.
     */
    public AndroidExoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Sets the {@link AndroidExoPlayer} to control.
     *
     * @param player The {@link AndroidExoPlayer} to control.
     */
    public void setPlayer(AndroidExoPlayer player) {
        // Setting the same player again does nothing. Otherwise this view moves its listener from
        // the old player to the new one, then refreshes.
        if (this.mPlayer == player) {
            return;
        }
        if (this.mPlayer != null) {
            this.mPlayer.removePlayerEventListener(this);
        }
        this.mPlayer = player;
        if (player != null) {
            player.addPlayerEventListener(this);
        }
        updateAll();
    }

    /**
     * Sets the {@link VisibilityListener}.
     *
     * @param listener The listener to be notified about visibility changes.
     */
    public void setVisibilityListener(ExoPlaybackControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Sets the milliseconds to seek forward on fast forward.
     *
     * @param fastForwardMs The number of milliseconds to seek forward.
     */
    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
        updateNavigation();
    }

    /**
     * Sets the milliseconds to seek backward on rewind.
     *
     * @param rewindMs The number of milliseconds to seek backward.
     */
    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
        updateNavigation();
    }

    /**
     * Returns the playback controls timeout. The playback controls are automatically hidden after
     * this duration of time has elapsed without user input.
     */
    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /**
     * Sets the playback controls timeout. The playback controls are automatically hidden after this
     * duration of time has elapsed without user input.
     *
     * @param showTimeoutMs The duration in milliseconds. A non-positive value will cause the controls
     *                      to remain visible indefinitely.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    /**
     * Returns whether the playback controls are currently visible.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the playback controls. If {@link #getShowTimeoutMs()} is positive then the controls will
     * be automatically hidden after this duration of time has elapsed without user input.
     */
    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            updateAll();
        }
        // Call hideAfterTimeout even if already visible to reset the timeout.
        hideAfterTimeout();
    }

    /**
     * Hides the controller.
     */
    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            // Stops the self-rescheduling progress loop and any pending hide, so nothing runs
            // while the controls are gone.
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            // Unset time marker
            hideAtMs = -9223372036854775807L;
        }
    }

    public void updateAll() {
        updatePlayPauseButton();
        updateNavigation();
        updateProgress();
    }

    /**
     * Shows the pause icon while the player is playing and the play icon otherwise. With no
     * player, it shows the play icon.
     */
    public void updatePlayPauseButton() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        String contentDescription = getResources().getString(playing
                ? com.google.android.exoplayer2.ui.R.string.exo_controls_pause_description
                : com.google.android.exoplayer2.ui.R.string.exo_controls_play_description);
        playButton.setContentDescription(contentDescription);
        playButton.setImageResource(playing ? R.mipmap.pausecontrol:R.mipmap.playcontrol);
    }

    /**
     * Disabling also installs a touch listener that consumes every touch, so the bar cannot be
     * dragged. That listener stays until this is called with true, even if updateNavigation later
     * re-enables the bar.
     */
    public void setSeekBarEnable(boolean enabled) {
        progressBar.setEnabled(enabled);
        if (!enabled) {
            progressBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            progressBar.setOnTouchListener(null);
        }

        playButton.setClickable(enabled);
    }

    public void setShowPlayImage(boolean isShowImage){
        if (isShowImage) {
            playButton.setVisibility(VISIBLE);
        }else{
            playButton.setVisibility(GONE);
        }
    }

    public void updateNavigation() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        Timeline timeline = mPlayer != null
                ? mPlayer.getCurrentTimeline() : null;
        boolean haveNonEmptyTimeline = timeline != null && !timeline.isEmpty();
        boolean isSeekable = false;
        boolean enableSeeking = false;
        // The seek bar is enabled only when the current window of a non-empty timeline reports
        // itself seekable. With no player or an empty timeline, it is disabled.
        if (haveNonEmptyTimeline) {
            int windowIndex = mPlayer.getCurrentWindowIndex();
            timeline.getWindow(windowIndex, currentWindow);
            isSeekable = currentWindow.isSeekable;
        }

        enableSeeking = isSeekable;
         progressBar.setEnabled(enableSeeking);
    }

    public void updateProgress() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        // With no player, both times show as 00:00 and the bar sits at 0.
        long duration = mPlayer == null ? 0 : mPlayer.getDuration();
        long position = mPlayer == null ? 0 : mPlayer.getCurrentPosition();

        timeTotal.setText(stringForTime(duration));
        // The total time and buffered (secondary) progress still update while dragging. Only the
        // thumb and current-time label are frozen.
        if (!dragging) {
            timeCurrent.setText(stringForTime(position));
        }
        if (!dragging) {
            progressBar.setProgress(progressBarValue(position));
        }
        long bufferedPosition = mPlayer == null ? 0 : mPlayer.getBufferedPosition();
        progressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary (1 = idle, 3 = ready, 4 = ended).
        int playbackState = mPlayer == null ? 1 : mPlayer.getPlaybackState();
        // Stops polling when idle or ended. Other states re-post this method, forming a loop that
        // hide() and detaching break.
        if (playbackState != 1 && playbackState != 4) {
            long delayMs = 1000;
            if (mPlayer.isPlaying() && playbackState == 3) {
                // Aligns the next refresh with the next whole media second. At position 12,300 the
                // delay is 700 ms. At 12,850 it would be 150 ms, which is under 200, so it becomes
                // 1,150 ms and skips that tick.
                long mediaTimeDelayMs = 1000 - (position % 1000);
                if (mediaTimeDelayMs < 200) {
                    mediaTimeDelayMs += 1000;
                }
                delayMs = mediaTimeDelayMs;
            }
            postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Converts seek-bar progress to milliseconds. With duration 200,000, progress 250 gives
     * 200,000*250/1000 = 50,000 ms. An unset duration gives 0.
     */
    public long positionValue(int progress) {
        long duration = mPlayer == null ? -9223372036854775807L : mPlayer.getDuration();
        return duration == -9223372036854775807L ? 0 : ((duration * progress) / PROGRESS_BAR_MAX);
    }

    /**
     * Converts milliseconds to seek-bar progress. With duration 200,000, position 50,000 gives
     * 50,000*1000/200,000 = 250. Zero and unset durations return 0, which avoids dividing by zero.
     */
    public int progressBarValue(long position) {
        long duration = mPlayer == null ? -9223372036854775807L : mPlayer.getDuration();
        return duration == -9223372036854775807L || duration == 0 ? 0
                : (int) ((position * PROGRESS_BAR_MAX) / duration);
    }

    private void fastForward() {
        if (fastForwardMs <= 0) {
            return;
        }
        // Clamps the target to the duration when it is known. At 100,000 ms in a 110,000 ms item,
        // a 15,000 ms jump lands at 110,000. A non-positive increment disables the action.
        long durationMs = mPlayer.getDuration();
        long seekPositionMs = mPlayer.getCurrentPosition() + fastForwardMs;
        if (durationMs != -9223372036854775807L) {
            seekPositionMs = Math.min(seekPositionMs, durationMs);
        }
        mPlayer.seekTo(seekPositionMs);
    }

    public void rewind() {
        if (rewindMs <= 0) {
            return;
        }
        // The target never goes below 0. A non-positive increment disables the action.
        mPlayer.seekTo(Math.max(mPlayer.getCurrentPosition() - rewindMs, 0));
    }

    public void next() {
        Timeline timeline = mPlayer.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = mPlayer.getCurrentWindowIndex();
        // Moves to the next window when one exists. On the last window, it only re-seeks the
        // default position if that window is dynamic, and otherwise does nothing.
        if (windowIndex < timeline.getWindowCount() - 1) {
            mPlayer.seekToDefaultPosition(windowIndex + 1);
        } else if (timeline.getWindow(windowIndex, currentWindow).isDynamic) {
            mPlayer.seekToDefaultPosition();
        }
    }

    public void previous() {
        Timeline timeline = mPlayer.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = mPlayer.getCurrentWindowIndex();
        timeline.getWindow(windowIndex, currentWindow);
        // Goes to the prior window when the position is still within
        // MAX_POSITION_FOR_SEEK_TO_PREVIOUS ms, or when the window is dynamic and not seekable.
        // Otherwise, or on the first window, it restarts at 0.
        if (windowIndex > 0 && (mPlayer.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS
                || (currentWindow.isDynamic && !currentWindow.isSeekable))) {
            mPlayer.seekToDefaultPosition(windowIndex - 1);
        } else {
            mPlayer.seekTo(0);
        }
    }

    public String stringForTime(long timeMs) {
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Rounds to the nearest second, then drops the hour part when it is zero. For example,
        // 3,725,400 ms becomes 3725 s and "1:02:05", while 59,600 ms becomes 60 s and "01:00". An
        // unset time shows "00:00".
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Any pending hide is cancelled first, so each call restarts the countdown. When detached,
     * only the deadline is recorded, and onAttachedToWindow posts it later. A non-positive timeout
     * clears the deadline, so the controls stay visible.
     */
    public void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = -9223372036854775807L;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        if (hideAtMs != -9223372036854775807L) {
            // Posts only the time left on the recorded deadline, or hides at once if it already
            // passed while detached.
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // Posted runnables are cancelled, but hideAtMs is kept so the hide can be rescheduled on
        // re-attach.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    @Override
    public void onUpdatePlayTime(long playedTime, long totalTime) {
        updateNavigation();
        updateProgress();
    }

    @Override
    public void onPlayerReady() {
        updatePlayPauseButton();
        updateProgress();
    }

    @Override
    public void onPlayerInitial() {
        updatePlayPauseButton();
        updateProgress();
    }

    @Override
    public void onPlayerStart() {
        updatePlayPauseButton();
    }

    @Override
    public void onPlayerPause() {
        updatePlayPauseButton();
    }

    @Override
    public void onPlayerEnded() {
        // The completed flag forces the play icon whatever isPlaying() reports after the end.
        updatePlayPauseButton(true);
        updateProgress();
    }

    @Override
    public void onPlayerBuffering() {
        updatePlayPauseButton();
        updateProgress();
    }

    public void updatePlayPauseButton(boolean isComplete){
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        // isComplete true shows the play icon and description. False shows the pause icon and
        // description.
        String contentDescription = getResources().getString(isComplete
                ? com.google.android.exoplayer2.ui.R.string.exo_controls_play_description
                : com.google.android.exoplayer2.ui.R.string.exo_controls_pause_description);
        playButton.setContentDescription(contentDescription);
        playButton.setImageResource(isComplete ? R.mipmap.playcontrol : R.mipmap.pausecontrol);
    }

    @Override
    public void onPlayerError(int code, String errMsg) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }

    /**
     * Single listener for the play button and the seek bar, created once in the constructor.
     */
    public final class ComponentListener implements SeekBar.OnSeekBarChangeListener, OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // Toggles play-when-ready based on the current playing state. Any click on this
            // listener restarts the hide timeout.
            if (playButton == view) {
                mPlayer.setPlayWhenReady(!mPlayer.isPlaying());
            }
            hideAfterTimeout();
            // Reports the click to the analytics auto-track helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // While the user drags, only the current-time label follows the thumb. The seek
                // itself waits for onStopTrackingTouch.
                long position = positionValue(progress);
                timeCurrent.setText(stringForTime(position));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels auto-hide so the controls cannot vanish mid-drag. hideAfterTimeout re-arms
            // it when the drag ends.
            removeCallbacks(hideAction);
            dragging = true;
        }

        @SensorsDataInstrumented
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dragging = false;
            // Clears dragging before seeking so the next updateProgress can move the thumb and
            // label again.
            mPlayer.seekTo(positionValue(seekBar.getProgress()));
            hideAfterTimeout();

            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    }

    public void setTimeTotal(long totalTime){
        // The cast applies to totalTime before dividing, and the seconds are truncated rather than
        // rounded as in stringForTime. For example, 125,900 ms gives 125 s and "02:05". Hours are
        // not split out, so minutes can exceed 59.
        int totalMinute=(int)totalTime/1000;//得到总秒数
        int minute=totalMinute/60;
        int second=(totalMinute)%60;
        String time= String.format(Locale.ENGLISH,"%02d:%02d",minute,second);
        timeTotal.setText(time);
    }
}
