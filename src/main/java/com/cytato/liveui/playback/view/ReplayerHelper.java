/*
 * Drives replay of one video through an ExoPlayer wrapper drawn on a TextureView, and keeps a play
 * button, seek bar and two time labels in step with it. Builder collects the views and a
 * ReplayerNotify callback; the constructor runs init, which creates the player and wires the seek
 * bar. startPrepareForReplay then stores the URL, prepares the player and installs the play
 * button's toggle. Player events arrive through mIPlayListerer, which updates progress and labels
 * and forwards readiness, buffering and errors. isInit gates most public calls, and uninit
 * releases the player and drops the view references.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;
import com.cytato.liveui.playback.VideoPlayBackPresenter;
import com.cytato.liveui.playback.interfaces.ReplayerNotify;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

import java.util.Formatter;
import java.util.Locale;

public class ReplayerHelper {

    public static final String TAG = "ReplayerHelper";
    /**
     * formatter writes into formatBuilder. stringForTime empties the builder before each format,
     * so the buffer holds only the latest result.
     */
    public final StringBuilder formatBuilder;
    public final Formatter formatter;
    public String replayServerHost;
    public AndroidExoPlayer player;
    /**
     * True from the end of init until uninit; most public methods return early while it is false.
     */
    public boolean isInit;
    public boolean isNew;
    /**
     * Set while the user drags the seek bar, so playback time updates do not move the thumb under
     * the finger.
     */
    public boolean isPlayerSeeking;
    public Context mContext;
    public FrameLayout mBgLayout;
    public LinearLayout mReplayBarLayout;
    public ImageView mReplayStartIv;
    public VideoPlayBackPresenter mPresenter;
    public ReplayerNotify mReplayerrNotify;
    public TextureView mReplayView;
    public SeekBar replayProcessSeekBar;
    public TextView replayTimeTV;
    public TextView replayTimeTotalTV;
    public String replayUrl;
    /**
     * Cleared on end of playback and on a line switch. The first ready event after that runs
     * vedioReadyForReplay once. Buffering is forwarded only while this flag is false.
     */
    public boolean playerIsReady;
    /**
     * Duration in milliseconds read from the player; it stays 0 or below until known and is used
     * as the seek bar maximum.
     */
    public long vedioDuration;

    /**
     * Registered on the player in prepareResource.
     */
    public IPlayerEventListener mIPlayListerer = new IPlayerEventListener() {
        public void onPlayerBuffering() {
            if (!playerIsReady && mReplayerrNotify != null) {
                mReplayerrNotify.onPlayerBuffering();
            }
        }

        public void onLoadingChanged(boolean isLoading) {
        }

        public void onPlayerReady() {
            if (!playerIsReady) {
                vedioReadyForReplay();
            }
            playerIsReady = true;
        }

        public void onPlayerEnded() {
            // Rewinds, pauses and redraws the controls. Clearing the ready flag lets the next
            // ready event notify again.
            resetViewsToStopPlay();
            playerIsReady = false;
        }

        public void onPlayerError(int playerErrorCode, String errorMessage) {
            LiveRoomManager.logger().logTagE(TAG, " IPlayerEventListener onPlayerError type [ " + playerErrorCode + " ] errorMsg [ " + errorMessage + " ]");
            if (mReplayerrNotify != null) {
                mReplayerrNotify.onPrepareError();
            }
        }

        public void onPlayerStart() {
            logTag("ReplayerHelper --> onPlayerStart()");
            // The duration may not be known before playback starts, so it is read again while
            // still not positive.
            if (vedioDuration <= 0L) {
                resetTimeDisplay();
            }
        }

        public void onPlayerPause() {
            logTag("ReplayerHelper --> onPlayerPause");
            pausePlay();
        }

        public void onPlayerInitial() {
            resetTimeDisplay();
        }

        public void onUpdatePlayTime(long currentPosition, long totalPosition) {
            // The total from the event is not used; the seek bar range comes from vedioDuration.
            updatePlayProcessDisplay(currentPosition);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {}
    };

    /**
     * Reached only through Builder.build. init runs here and dereferences the seek bar and start
     * button, so both must be supplied.
     */
    private ReplayerHelper(Context context, TextureView textureView, LinearLayout llReplayContainer, ImageView ivStartbutton,
        TextView replayCurrentTimeTV, SeekBar replayCurrentSeekBar, TextView totalTimeTV, boolean flag, VideoPlayBackPresenter presenter,
        ReplayerNotify replayerWrapperNotify, FrameLayout fl) {
        vedioDuration = 0L;
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        mContext = context;
        mReplayView = textureView;
        mReplayBarLayout = llReplayContainer;
        mReplayStartIv = ivStartbutton;
        replayTimeTV = replayCurrentTimeTV;
        replayProcessSeekBar = replayCurrentSeekBar;
        replayTimeTotalTV = totalTimeTV;
        isNew = flag;
        mPresenter = presenter;
        mReplayerrNotify = replayerWrapperNotify;
        mBgLayout = fl;
        init();
    }

    private void enablePlayButton(boolean enable) {
        if (mReplayStartIv != null) {
            mReplayStartIv.setEnabled(enable);
        }
        if (replayProcessSeekBar != null) {
            replayProcessSeekBar.setEnabled(enable);
        }
    }

    private boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    private void logTag(String msg) {
        LiveRoomManager.logger().logTag(TAG, msg);
    }

    /**
     * The event listener is added after prepare, and only while initialised with a player.
     */
    private void prepareResource() {
        logTag("prepareResource isInit [ " + isInit + " ] player [ " + player + " ] replayUrl [ " + replayUrl + " ]");
        if (isInit && player != null) {
            player.prepare(replayUrl);
            player.addPlayerEventListener(mIPlayListerer);
        }
    }

    /**
     * Example: a duration of 3,725,000 ms sets the total label to "1:02:05", the seek bar max to
     * 3725000, and progress and current label to 0 / "00:00". With no positive duration, only the
     * controls are enabled.
     */
    private void resetTimeDisplay() {
        vedioDuration = player.getDuration();
        enablePlayButton(true);

        if (replayTimeTotalTV != null && vedioDuration > 0L) {
            replayTimeTotalTV.setText(stringForTime(vedioDuration));
        }
        if (replayProcessSeekBar != null && vedioDuration > 0L) {
            replayProcessSeekBar.setMax((int) vedioDuration);
            replayProcessSeekBar.setEnabled(true);
            mReplayStartIv.setEnabled(true);
            replayProcessSeekBar.setProgress(0);
            updateTimeLabel(0);
        }
    }

    /**
     * enablePlayButton(false) here is undone by vedioReadyForReplay, whose resetTimeDisplay
     * enables the controls again, so the controls end enabled at position 0.
     */
    private void resetViewsToStopPlay() {
        player.seekTo(0L);
        pausePlay();
        enablePlayButton(false);
        vedioReadyForReplay();
    }

    /**
     * true starts the player whatever its state and shows the pause icon. false pauses, reports
     * "goBackground" and shows the play icon, but only if the player is playing. Does nothing
     * before init or after uninit.
     */
    private void startPlay(boolean playing) {
        if (mReplayStartIv == null || !isInit) {
            return;
        }
        if (playing) {
            if (player != null) {
                logTag("ReplayerHelper player start");
                player.start();
                mReplayStartIv.setImageResource(R.drawable.liveui_pause_control);
            }
        } else {
            if (isPlayerPlaying()) {
                logTag("ReplayerHelper player goBackground");
                Reporter.getInstance().reportReplayerAction(mContext, "goBackground", "");
                player.pause();
                mReplayStartIv.setImageResource(R.drawable.liveui_play_control);
            }
        }
    }

    /**
     * Progress is the play position and secondary progress the buffered position. Negative
     * positions are ignored, as is everything while a drag is in progress.
     */
    private void updatePlayProcessDisplay(long currentPosition) {
        if (!isInit || isPlayerSeeking) {
            return;
        }
        if (currentPosition >= 0L) {
            replayProcessSeekBar.setProgress((int) currentPosition);
            long bufferedPosition = player.getBufferedPosition();
            replayProcessSeekBar.setSecondaryProgress((int) bufferedPosition);
            updateTimeLabel((int) currentPosition);
        }
    }

    /**
     * The label is clamped to the known duration. For example, progress 3,800,000 against a
     * duration of 3,725,000 shows "1:02:05".
     */
    private void updateTimeLabel(int progress) {
        if (replayTimeTV == null) {
            return;
        }
        long currentPosition = progress;
        if (vedioDuration > 0L && currentPosition > vedioDuration) {
            currentPosition = vedioDuration;
        }
        replayTimeTV.setText(stringForTime(currentPosition));
    }

    private void vedioReadyForReplay() {
        if (!isInit) {
            return;
        }
        // Read here, then read again inside resetTimeDisplay.
        vedioDuration = player.getDuration();
        resetTimeDisplay();
        if (mReplayerrNotify != null) {
            mReplayerrNotify.replayPrepareReady();
        }
    }

    /**
     * Controls start disabled with an empty URL; resetTimeDisplay enables them once a duration or
     * start event arrives.
     */
    public void init() {
        enablePlayButton(false);
        replayUrl = "";
        player = new AndroidExoPlayer(mContext);
        player.setVideoTextureView(mReplayView);

        replayProcessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for drags and for programmatic setProgress alike, so the current-time label
            // follows both.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTimeLabel(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlayerSeeking = true;
                logTag("ReplayerHelper onStartTrackingTouch");
            }

            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                logTag("ReplayerHelper onStopTrackingTouch");
                isPlayerSeeking = false;
                long progress = seekBar.getProgress();
                // A drag to the very start seeks to 1 ms rather than 0.
                if (progress == 0L) {
                    progress = 1L;
                }
                if (player != null) {
                    player.seekTo(progress);
                }
                // Records the drag end as a view click for the analytics library.
                SensorsDataAutoTrackHelper.trackViewOnClick((View) seekBar);
            }
        });
        replayProcessSeekBar.setEnabled(false);
        mReplayStartIv.setEnabled(false);
        isInit = true;
    }

    /**
     * On reconnect, playback resumes only when mBgLayout exists and is not visible. On disconnect,
     * playback pauses if it is running.
     */
    public void netStateChanged(boolean isConnected) {
        logTag("netStateChanged connect is [ " + isConnected + " ]");
        if (isConnected) {
            if (mBgLayout == null) {
                return;
            }
            if (mBgLayout.getVisibility() != View.VISIBLE) {
                startPlay(true);
            }
        } else {
            startPlay(false);
        }
    }

    public void pausePlay() {
        logTag("ReplayerHelper pausePlay [ " + isInit + " ]");
        if (!isInit) {
            return;
        }
        startPlay(false);
    }

    /**
     * Resumes only when mBgLayout exists and is not visible; with no mBgLayout, nothing happens.
     */
    public void recoverPlay() {
        logTag("ReplayerHelper recoverPlay [ " + isInit + " ]");
        if (!isInit) {
            return;
        }
        if (mBgLayout != null) {
            if (mBgLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            startPlay(true);
        }
    }

    /**
     * Notifies the server-ready event, prepares the stored URL and sets the play button to toggle
     * between pause and play. Each pause or play is reported to Reporter. Each call replaces the
     * button's click listener.
     */
    public void replayReadyOnServer() {
        if (!isInit) {
            return;
        }
        if (mReplayerrNotify != null) {
            mReplayerrNotify.replayVedioReadyOnServer();
        }
        prepareResource();
        mReplayStartIv.setOnClickListener(v -> {
            if (isPlayerPlaying()) {
                startPlay(false);
                Reporter.getInstance().reportReplayerAction(v.getContext(), "pause", "");
            } else {
                if (mReplayerrNotify != null) {
                    mReplayerrNotify.replayStart();
                }
                startPlay(true);
                Reporter.getInstance().reportReplayerAction(v.getContext(), "play", "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void startPlayFromOut() {
        logTag("ReplayerHelper startPlayFromOut isInit is [ " + isInit + " ]");
        if (!isInit) {
            return;
        }
        startPlay(true);
    }

    /**
     * Ignored before init, after uninit, or when no TextureView was given.
     */
    public void startPrepareForReplay(String url) {
        if (!isInit) {
            return;
        }
        if (mReplayView == null) {
            return;
        }
        replayUrl = url;
        replayReadyOnServer();
    }

    public String stringForTime(long timeMs) {
        // an unset time is shown as zero
        if (timeMs == -9223372036854775807L) {
            timeMs = 0L;
        }
        // Rounds to the nearest second. For example, 61,499 ms gives 61,999 / 1000 = 61 s, shown
        // as "01:01". 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "1:02:05". Hours
        // appear only when non-zero.
        long totalSeconds = (timeMs + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        formatBuilder.setLength(0);
        return hours > 0L ? formatter.format("%d:%02d:%02d", new Object[] {Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}).toString()
            : formatter.format("%02d:%02d", new Object[] {Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
    }

    /**
     * The position is read before stop so the new source resumes at the same point. Clearing
     * playerIsReady makes the next ready event rerun vedioReadyForReplay. This method is not gated
     * by isInit and needs a live player.
     */
    public void switchPlayerUrl(String url) {
        long currentPosition = player.getCurrentPosition();
        playerIsReady = false;
        if (mReplayerrNotify != null) {
            mReplayerrNotify.onPlayerBuffering();
        }
        player.pause();
        player.stop();
        player.prepare(url);
        player.seekTo(currentPosition);
        logTag("switch url:" + url);
    }

    /**
     * Empty or null URLs are ignored. Otherwise the URL becomes replayUrl before the player
     * switches source.
     */
    public void switchReplayLine(String lineUrl) {
        logTag("switchLine url is [ " + lineUrl + " ]");
        if (TextUtils.isEmpty(lineUrl)) {
            return;
        }
        replayUrl = lineUrl;
        switchPlayerUrl(lineUrl);
    }

    /**
     * Releases the player and clears the views, callback and URL. The TextureView is cleared too,
     * so startPrepareForReplay returns early afterwards, and isInit false makes the other gated
     * methods return.
     */
    public void uninit() {
        logTag("ReplayerHelper uninit [ " + isInit + " ]");
        if (!isInit) {
            return;
        }
        if (player != null) {
            player.release();
        }
        player = null;
        mContext = null;
        mReplayStartIv = null;
        replayTimeTV = null;
        replayProcessSeekBar = null;
        replayTimeTotalTV = null;
        mReplayerrNotify = null;
        replayUrl = "";
        mReplayView = null;
        isInit = false;
    }

    /**
     * Fields left unset are passed as null, except isNew, which defaults to false. The seek bar
     * and start button must be set before build, because init uses them.
     */
    public static class Builder {
        public boolean isNew;
        public FrameLayout mBgLayout;
        public ReplayerNotify mReplayerrNotify;
        public VideoPlayBackPresenter mPresenter;
        public ImageView replayStart;
        public SeekBar replaySeekBar;
        public TextView replayTime;
        public TextView replayTimeTotal;
        public TextureView replayView;
        public LinearLayout replaybar;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ReplayerHelper build() {
            return new ReplayerHelper(context, replayView, replaybar, replayStart, replayTime, replaySeekBar, replayTimeTotal, isNew, mPresenter,
                mReplayerrNotify, mBgLayout);
        }

        public Builder isNew(boolean flag) {
            isNew = flag;
            return this;
        }

        public Builder presenter(VideoPlayBackPresenter presenter) {
            mPresenter = presenter;
            return this;
        }

        public Builder replaySeekBar(SeekBar replaySeekBar) {
            this.replaySeekBar = replaySeekBar;
            return this;
        }

        public Builder replayStart(ImageView replayStart) {
            this.replayStart = replayStart;
            return this;
        }

        public Builder replayTime(TextView replayTime) {
            this.replayTime = replayTime;
            return this;
        }

        public Builder replayTimeTotal(TextView replayTimeTotal) {
            this.replayTimeTotal = replayTimeTotal;
            return this;
        }

        public Builder replayView(TextureView replayView) {
            this.replayView = replayView;
            return this;
        }

        public Builder replayWrapperNotify(ReplayerNotify replayerWrapperNotify) {
            mReplayerrNotify = replayerWrapperNotify;
            return this;
        }

        public Builder replaybar(LinearLayout replaybar) {
            this.replaybar = replaybar;
            return this;
        }

        public Builder setBgLayout(FrameLayout fl) {
            mBgLayout = fl;
            return this;
        }
    }
}
