/*
 * Wraps an ExoPlayer instance behind the AbstractAndroidMediaPlayer API and forwards playback
 * events to the inherited list of IPlayerEventListener objects. The constructor builds the player
 * and attaches a ComponentListener, which turns ExoPlayer callbacks into listener calls. prepare()
 * turns a path or Uri into a progressive media source, and start()/pause() go through
 * setPlayWhenReady, which also starts or stops a one-second Handler loop that pushes position and
 * duration to listeners. isFirstReady limits onPlayerReady to the first READY state after each
 * prepare or seek to zero. Most public methods do nothing once mPlayer is null, which destroy()
 * and reset() cause.
 */
package com.cytato.mediaplayerlib.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.video.VideoSize;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener callbacks and the progress loop run on whatever thread's Looper the no-argument Handler
 * binds to, so the player should be created and used on a Looper thread.
 */
public class AndroidExoPlayer extends AbstractAndroidMediaPlayer {

    public final String TAG = AndroidExoPlayer.class.getSimpleName();
    public SurfaceView mSurfaceView;
    public TextureView mTextureView;

    public ComponentListener mComponentListener;
    public Handler            mHandler;
    public Runnable           mUpdateProgressRunnable;
    public Context            mContext;
    public SimpleExoPlayer    mPlayer;
    public DefaultDataSourceFactory mExoDataSourceFactory;
    /**
     * Interval in milliseconds between progress callbacks; both the first post and each repost use
     * it.
     */
    public final  long TimerLong     = 1000L;
    /**
     * True while a progress runnable is scheduled; startTheTime checks it so only one loop is
     * queued at a time.
     */
    public volatile boolean isStartTheTime = false;

    /**
     * Cleared after the first READY state is reported and set again by prepare, destroy and seekTo
     * at or below zero.
     */
    public boolean isFirstReady = true;

    /**
     * mPlayer is always null when the constructor runs, so the player is always created here. If
     * context is null, createExpPlayer returns null and the ComponentListener is built but never
     * attached.
     */
    public AndroidExoPlayer(Context context) {
        mContext = context;
        if (mPlayer == null) {
            createExpPlayer();
            if(mListPlayerEventListener == null) {
                mListPlayerEventListener = new CopyOnWriteArrayList<>();
            }
            if(mComponentListener == null) {
                mComponentListener = new ComponentListener();
                if(mPlayer != null) {
                    mPlayer.addListener(mComponentListener);
                }
            }
        }
    }

    /**
     * Builds the player with default renderers, track selection and buffering. It also makes the
     * Handler and progress runnable first, because the timing methods need them. Returns null and
     * builds nothing without a Context.
     */
    private SimpleExoPlayer createExpPlayer() {
        if (mContext == null) {
            return null;
        }
        // new Handler() binds to the calling thread's Looper and throws on a thread that has none.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mUpdateProgressRunnable == null) {
            mUpdateProgressRunnable = getUpdateProgressRunnable();
        }

        //1. 创建RenderersFactory
        RenderersFactory renderersFactory = new DefaultRenderersFactory(mContext);
        //2. 创建TrackSelector
        TrackSelector trackSelector = new DefaultTrackSelector(mContext);
        //3.创建LoadControl
        LoadControl loadControl = new DefaultLoadControl();

        // The builder stores the player in the field and also returns it. Nothing else in this
        // class calls this method, so a player dropped by reset() is not rebuilt.
        mPlayer = new SimpleExoPlayer.Builder(this.mContext, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();

        return mPlayer;
    }

    /**
     * Called lazily from prepare(Uri); it leaves the factory null when mContext has been cleared
     * by destroy().
     */
    private void initSourceFactory(){
        // 创建用于加载媒体数据的DataSourceFactory
        if(mContext == null){
            return;
        }
        // The user agent string is built from the app context plus the given application name.
        mExoDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "AndroidExoPlayer") );
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (mPlayer != null){
            mPlayer.clearVideoSurfaceView(surfaceView);
        }
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        if (mPlayer != null){
            mPlayer.clearVideoTextureView(textureView);
        }
    }

    /**
     * Full teardown: it stops the timer, resets the ready flag and timer permission, stops and
     * releases the player, detaches both views, drops every listener and clears mContext.
     */
    @Override
    public void destroy() {
        isFirstReady = true;
        stopTiming();
        // Sets isCanUpdateTime back to true so that startTheTime is not blocked on a later use.
        isCanUpdateTime = true;
        if(mPlayer != null){
            mPlayer.stop();
            mPlayer.release();
            clearVideoSurfaceView(mSurfaceView);
            clearVideoTextureView(mTextureView);
            removeAllPlayerEventListener();
            if(mPlayer != null) {
                if (mComponentListener != null){
                    mPlayer.removeListener(mComponentListener);
                    mComponentListener = null;
                }
            }
            mPlayer = null;
        }
        mContext = null;
    }

    @Override
    public long getBufferedPosition() {
        long position = 0;
        if(mPlayer != null) {
            position = mPlayer.getBufferedPosition();
        }
        return position;
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        if(mPlayer != null) {
            position = mPlayer.getCurrentPosition();
        }
        return position;
    }

    /**
     * Returns 0 when there is no player or when ExoPlayer reports C.TIME_UNSET, for example before
     * a source is prepared, so callers never see that sentinel.
     */
    @Override
    public long getDuration() {
        long duration = 0;
        if(mPlayer != null) {
            long tmp = mPlayer.getDuration();
            if(tmp != C.TIME_UNSET){
                duration = tmp;
            }
        }
        return duration;
    }

    /**
     * Maps ExoPlayer states to this API's codes: BUFFERING gives 2, READY gives 3, ENDED gives 4.
     * IDLE, any other value or a missing player gives the default 1.
     */
    @Override
    public int getPlaybackState() {
        int nState = 1;
        if(mPlayer != null) {
            int nTmp = mPlayer.getPlaybackState();
            if(nTmp == Player.STATE_BUFFERING) {
                nState = 2;
            }else if(nTmp == Player.STATE_READY) {
                nState = 3;
            }else if(nTmp == Player.STATE_ENDED) {
                nState = 4;
            }
        }
        return nState;
    }

    @Override
    public boolean isLoading() {
        if(mPlayer != null) {
            return mPlayer.isLoading();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if(mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Sends onPlayerPause to listeners and stops the progress loop through setPlayWhenReady.
     */
    @Override
    public void pause() {
        if(mPlayer != null) {
            setPlayWhenReady(false);
        }
    }

    /**
     * Rejects null or empty text and reports error code 10 to every listener instead of throwing.
     * Otherwise it parses the path and hands it to prepare(Uri).
     */
    @Override
    public void prepare(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG,"url is null or 0-length");
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onPlayerError(10, "url is null or 0-length");
                }
            }
            return;
        }

        Uri uri = Uri.parse(path);
        prepare(uri);
    }

    /**
     * Unlike reset(), this keeps the mPlayer reference after releasing it.
     */
    @Override
    public void release() {
        if(mPlayer != null) {
            mPlayer.release();
            stopTiming();
        }
    }

    /**
     * Sets mPlayer to null, so every guarded method after this becomes a no-op.
     */
    @Override
    public void reset() {
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            stopTiming();
        }
    }

    /**
     * Multiplies the argument by 1000 before delegating, so 5 becomes a seekTo(5000L) call on the
     * long overload.
     */
    @Override
    public void seekTo(int ms) {
        long time = ms*1000L;
        seekTo(time);
    }

    @Override
    public void setCanUpdateTime(boolean isCan) {
        this.isCanUpdateTime = isCan;
    }

    @Override
    public void setSpeed(float fSpeed) {
        if(mPlayer != null) {
            mPlayer.setPlaybackParameters(new PlaybackParameters(fSpeed));
        }
    }

    /**
     * Detaches the previously stored view before storing and attaching the new one. Without a
     * player the new view is not stored.
     */
    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (mPlayer != null) {
            // With mSurfaceView still null on the first call, this clears nothing.
            mPlayer.clearVideoSurfaceView(mSurfaceView);
            mSurfaceView = surfaceView;
            mPlayer.setVideoSurfaceView(mSurfaceView);
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (mPlayer != null) {
            mPlayer.clearVideoTextureView(mTextureView);
            mTextureView = textureView;
            mPlayer.setVideoTextureView(mTextureView);
        }
    }

    @Override
    public void start() {
        if(mPlayer != null) {
            setPlayWhenReady(true);
        }
    }

    /**
     * Clearing media items as well as stopping means prepare must be called again before start()
     * can play anything.
     */
    @Override
    public void stop() {
        if(mPlayer != null) {
            mPlayer.stop();
            // Removes every media item from the player's playlist.
            mPlayer.clearMediaItems();
            stopTiming();
        }
    }

    /**
     * Builds the progress tick. Each run sends current position and duration to every listener and
     * then schedules itself again after TimerLong.
     */
    public Runnable getUpdateProgressRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (mHandler != null && mUpdateProgressRunnable != null ) {
                    // When updates are turned off, the loop cancels itself and clears
                    // isStartTheTime, so a later startTheTime can schedule it again.
                    if(!isCanUpdateTime){
                        mHandler.removeCallbacks(mUpdateProgressRunnable);
                        isStartTheTime = false;
                        return;
                    }
                    if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                        for (IPlayerEventListener listener : mListPlayerEventListener) {
                            listener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                        }
                        // The repost sits inside the listener check, so with no listeners
                        // registered the loop does not reschedule itself.
                        mHandler.postDelayed(mUpdateProgressRunnable, TimerLong);
                    }
                }
            }
        };
    }

    /**
     * Sets playWhenReady on the player, notifies listeners of start or pause, then starts or stops
     * the progress loop. Listeners hear onPlayerStart even if playback then waits for buffering.
     */
    public void setPlayWhenReady(boolean isPlay) {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(isPlay);

            if(isPlay){
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener listener : mListPlayerEventListener) {
                        listener.onPlayerStart();
                    }
                }
                startTheTime();
            }else{
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener listener : mListPlayerEventListener) {
                        listener.onPlayerPause();
                    }
                }
                stopTiming();
            }
        }
    }

    /**
     * Moves to the default start position of the current window.
     */
    public void seekToDefaultPosition() {
        if (mPlayer != null) {
            mPlayer.seekToDefaultPosition();
        }
    }

    /**
     * 以左右声道音量的平均值作为播放音量
     * @param leftVolume 左声道
     * @param rightVolume 右声道
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null) {
            // Averages the two channels because the player has a single volume; left 1.0 and right
            // 0.0 give 0.5.
            mPlayer.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    /**
     * Seeks the player to this position, in milliseconds.
     */
    public void seekTo(long position) {
        if (mPlayer != null) {
            // A seek to 0 or below, such as a restart, clears the ready state so the next READY
            // state fires onPlayerReady again.
            if(position <= 0l){
                isFirstReady = true;
            }
            mPlayer.seekTo(position);
        }
    }


    /**
     * Jumps to the default position of the window at windowIndex in the current timeline.
     */
    public void seekToDefaultPosition(int windowIndex) {
        if (mPlayer != null) {
            mPlayer.seekToDefaultPosition(windowIndex);
        }
    }


    /**
     * Resets the ready flag first, so the coming READY state is reported as a new onPlayerReady.
     */
    @Override
    public void prepare(Uri uri) {
        isFirstReady = true;
        // A null Uri is reported as error code 11 to listeners and nothing is prepared.
        if(uri == null){
            Log.e(TAG,"uri is null");
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onPlayerError(11, "uri is null");
                }
            }
            return;
        }
        // Builds the data source factory lazily on the first prepare.
        if(mExoDataSourceFactory == null){
            initSourceFactory();
        }
        if(mPlayer != null) {
            // Every Uri is wrapped as a progressive source, loaded as a single stream through the
            // shared factory.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mExoDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri));
            mPlayer.prepare(mediaSource);
        }
    }

    /**
     * 开始计时
     */
    public synchronized void startTheTime() {
        // Does nothing while updates are turned off; setCanUpdateTime(true) must come first.
        if(!this.isCanUpdateTime){
            return;
        }
        // Guards against queuing the runnable twice, which would double the update rate.
        if (!isStartTheTime) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            if (mUpdateProgressRunnable == null) {
                mUpdateProgressRunnable = getUpdateProgressRunnable();
            }
            isStartTheTime = true;
            // The first tick fires after one interval, not right away.
            mHandler.postDelayed(mUpdateProgressRunnable, TimerLong);
        }
    }

    /**
     * 停止计时
     */
    public synchronized void stopTiming() {
        // Cancels any pending tick; the flag is cleared even when no Handler exists yet.
        if (mHandler != null && mUpdateProgressRunnable != null) {
            mHandler.removeCallbacks(mUpdateProgressRunnable);
        }
        isStartTheTime = false;
    }

    /**
     * Receives ExoPlayer callbacks for the outer player and passes them to each registered
     * IPlayerEventListener. It is added in the constructor and removed in destroy().
     */
    public final class ComponentListener implements Player.Listener {

        private ComponentListener() {
        }

        // VideoListener implementation

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }



        // Player.EventListener implementation

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onLoadingChanged(isLoading);
                }
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        /**
         * The error code is the ExoPlaybackException type when the error is one, and otherwise the
         * generic PlaybackException errorCode.
         */
        @Override
        public void onPlayerError(PlaybackException error) {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onPlayerError(error instanceof ExoPlaybackException ? ((ExoPlaybackException) error).type : error.errorCode, error.getMessage());
                }
            }
        }

        /**
         * BUFFERING gives onPlayerBuffering, READY gives onPlayerReady only while isFirstReady is
         * set, ENDED gives onPlayerEnded and stops the progress loop, and any other state gives
         * onPlayerInitial.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            if(playbackState == Player.STATE_BUFFERING) {
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener listener : mListPlayerEventListener) {
                        listener.onPlayerBuffering();
                    }
                }
            }else if(playbackState == Player.STATE_READY){
                // Repeated READY states, such as after buffering during playback, skip this branch
                // once isFirstReady is false.
                if(isFirstReady==true && mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener listener : mListPlayerEventListener) {
                        isFirstReady = false;
                        listener.onPlayerReady();
                    }
                }
            }else if(playbackState == Player.STATE_ENDED){

                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener listener : mListPlayerEventListener) {
                        listener.onPlayerEnded();
                    }
                }
                stopTiming();
            }else{
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener listener : mListPlayerEventListener) {
                        listener.onPlayerInitial();
                    }
                }
            }
        }
        /**
         * Pushes an immediate position update after a seek, without waiting for the next timer
         * tick.
         */
        public void onSeekProcessed() {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                }
            }
        }

        /**
         * Jumps in position, such as seeks or moving to the next item, send a fresh position to
         * listeners at once.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                }
            }
        }

        /**
         * A new or changed timeline can change the duration, so listeners get a fresh position and
         * duration.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                }
            }
        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        /**
         * Unpacks the VideoSize object and passes its fields to the overload below.
         */
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
        }

        /**
         * The rotation argument is not passed on; listeners receive width, height and pixel aspect
         * ratio.
         */
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {

            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener listener : mListPlayerEventListener) {
                    listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
                }
            }
        }


    }

    /**
     * Returns 0 when no player exists.
     */
    public int getCurrentWindowIndex() {
        if (mPlayer != null) {
            return mPlayer.getCurrentWindowIndex();
        }
        return 0;
    }

    /**
     * Returns null when no player exists, so callers must check the result.
     */
    public Timeline getCurrentTimeline() {
        if (mPlayer != null) {
            return mPlayer.getCurrentTimeline();
        }
        return null;
    }
}
