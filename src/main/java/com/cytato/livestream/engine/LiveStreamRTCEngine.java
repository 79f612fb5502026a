/*
 * Wraps the media SDK's capture and player objects to publish one local stream and pull any number
 * of remote streams, relaying their events to the registered live-stream callbacks. The
 * constructor configures a single capture object and starts a one-thread scheduler that polls
 * capture and player statistics every two seconds and hands the results to the UI thread. Players
 * are created lazily by stream id and kept in a shared synchronized map that playback, muting,
 * polling and teardown all read. Status listeners attached at push and play start turn SDK events
 * into success, stop and error callbacks. destroy shuts the scheduler, frees the capture and all
 * players, then notifies destroy callbacks half a second later.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrora.mediasdk.CaptureCommon;
import com.garrora.mediasdk.CaptureMediaStatistics;
import com.garrora.mediasdk.IRtcCapture;
import com.garrora.mediasdk.IRtcPlayer;
import com.garrora.mediasdk.PlayMediaStatistics;
import com.garrora.mediasdk.RtcSdkCommon;
import com.garrora.mediasdk.TalMediaSdk;
import com.cytato.commonutils.thread.ThreadFactoryBuilder;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.SDKType;
import com.cytato.livestream.interfaces.IEngineDestroyCallBack;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ISoundLevelCallBack;
import com.cytato.livestream.manager.LiveStreamRTCManager;

import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LiveStreamRTCEngine extends AbstractLiveStreamEngine {
    public static final String TAG = "LiveStreamRTCEngine";

    public IRtcCapture mIRtcCapture;

    public CaptureOnStatusChangedListener captureOnStatusChangedListener;

    public String pushStreamId;

    /**
     * Players keyed by stream id; the map is synchronized because the polling thread reads it
     * while UI calls add entries, and players stay here after stopPlay so a later startPlay reuses
     * them.
     */
    public Map<String, IRtcPlayer> mPlayerMap = Collections.synchronizedMap(new HashMap<String, IRtcPlayer>());

    /**
     * Kept after a start request so stopServerRecord can resend the same message with only the
     * command changed.
     */
    public RtcSdkCommon.TALRtmpRecordingMsg rtmpRecordingMsg;

    /**
     * Counter per pulled stream, set to 0 whenever play starts or stops and emptied on destroy.
     */
    public Map<String, Integer> streamRetryCountCache = new HashMap<>();

    /**
     * Single daemon thread running the two-second statistics poll; being a daemon it does not keep
     * the process alive.
     */
    public ScheduledExecutorService scheduleTask;

    /**
     * Set only by startPreview and stopPreView; pause and resume change the preview without
     * touching it.
     */
    public boolean isPreViewOpen = false;

    public Context mContext;

    /**
     * Order matters here: the scheduler and the capture object must exist before
     * startStateListener, because the first poll runs with zero delay on the scheduler thread and
     * reads mIRtcCapture.
     */
    public LiveStreamRTCEngine(Context context, String appId) {
        super();
        mContext = context;
        // Configured bitrate is divided by 1000 before reaching the encoder, so 1,200,000 becomes
        // 1,200.
        int videoBitrate = SDKConfig.preViewVideoBitrate / 1000;
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("LiveStreamRTCEngine-thread-%d")
                .setDaemon(true)
                .build();
        scheduleTask = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
        LiveStreamRTCManager.LIVE_STREAM_RTC_MANAGER.initRtcEngine(context, appId);
        mIRtcCapture = TalMediaSdk.createRtcCapture();
        mIRtcCapture.setMirrorMode(CaptureCommon.MirrorMode.Video_Mirror_None);
        mIRtcCapture.setCameraCapturerConfiguration(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1], SDKConfig.captureFps);
        // The encoder uses the separate encode resolution only when highResolution is set;
        // otherwise it encodes at the preview size.
        if (SDKConfig.highResolution) {
            mIRtcCapture.setVideoEncoderConfiguration(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1], SDKConfig.captureFps, videoBitrate);
        } else {
            mIRtcCapture.setVideoEncoderConfiguration(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1], SDKConfig.captureFps, videoBitrate);
        }
        mIRtcCapture.setVideoAdaptiveRotation(true);
        startStateListener();
        Logger.d("sdk version ---> rtc = " + TalMediaSdk.getVersion());
    }

    @Override
    public String getStreamService() {
        return SDKType.RTC.name().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public void enableMicrophone(boolean isEnable) {
        mIRtcCapture.muteAudio(!isEnable);
    }

    /**
     * Reports true exactly when a capture object exists; no mirror setting is changed by this
     * call.
     */
    @Override
    public boolean enableMirror(boolean isEnable) {
        return mIRtcCapture != null;
    }

    /**
     * Sets the SDK's conference id, user id and user name, then reports login success to every
     * non-null callback at once, with no network round trip in this method.
     */
    @Override
    public void joinChannel(String channelName, String uid, String userName) {
        TalMediaSdk.setConfId(channelName);
        TalMediaSdk.setUserId(uid);
        TalMediaSdk.setUserName(userName);
        for (ILiveStreamCallBack liveStreamCallback : liveStreamCallbacks) {
            if (liveStreamCallback != null) {
                liveStreamCallback.onLoginChannelSuccess(channelName);
            }
        }
    }


    @Override
    public void leaveChannel() {
    }

    @Override
    public void startPreview(FrameLayout frameLayout) {
        this.startPreview(frameLayout, 0);
    }

    /**
     * Mode 0 maps to content mode 0 and any other value maps to 1; existing children are removed
     * so the new SurfaceView is the only view filling the layout.
     */
    @Override
    public void startPreview(FrameLayout frameLayout, int mode) {
        int viewMode = mode == 0 ? 0 : 1;
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        SurfaceView captureView = new SurfaceView(frameLayout.getContext());
        captureView.setLayoutParams(params);
        frameLayout.addView(captureView);

        mIRtcCapture.SetPlayerViewContentMode(viewMode);
        mIRtcCapture.setPreviewView(captureView);
        mIRtcCapture.startPreview();
        isPreViewOpen = true;
    }

    /**
     * Any listener from an earlier push is removed first, so events are not delivered twice or
     * under an old stream id.
     */
    @Override
    public void startPushStream(String streamID) {
        pushStreamId = streamID;
        mIRtcCapture.removeAllStatusChangedListeners();
        captureOnStatusChangedListener = null;
        // The listener holds the same liveStreamCallbacks list, not a copy, so callbacks added
        // later still receive publish events.
        captureOnStatusChangedListener = new CaptureOnStatusChangedListener(streamID, liveStreamCallbacks);
        mIRtcCapture.addStatusChangedListener(captureOnStatusChangedListener);
        mIRtcCapture.setPushStreamId(streamID);
        mIRtcCapture.startPush();
    }

    @Override
    public boolean isMutePushAudio() {
        return null == mIRtcCapture ? false : mIRtcCapture.isAudioMuted();
    }

    @Override
    public boolean isMutePushVideo() {
        return null == mIRtcCapture ? false : mIRtcCapture.isVideoMuted();
    }


    /**
     * The position argument is not read; each call toggles the camera through switchCamera and
     * returns false only if that throws.
     */
    @Override
    public boolean setCameraPosition(int position) {
        try {
            mIRtcCapture.switchCamera();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        mIRtcCapture.setCameraCapturerConfiguration(width, height, SDKConfig.captureFps);
    }

    /**
     * Capture and encoder sizes are set together here, with the bitrate from captureVideoBitrate
     * divided by 1000.
     */
    @Override
    public void setEncodeResolution(int width, int height) {
        mIRtcCapture.setCameraCapturerConfiguration(width, height, SDKConfig.captureFps);
        mIRtcCapture.setVideoEncoderConfiguration(width, height, SDKConfig.captureFps, SDKConfig.captureVideoBitrate / 1000);
    }

    @Override
    public void restoreDefaultPreviewResolution() {
        mIRtcCapture.setCameraCapturerConfiguration(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1], SDKConfig.captureFps);
    }

    /**
     * Resets both capture and encoder to the preview size and preview bitrate, even when the
     * constructor chose the separate encode resolution.
     */
    @Override
    public void restoreDefaultEncodeResolution() {
        int videoBitrate = SDKConfig.preViewVideoBitrate / 1000;
        mIRtcCapture.setCameraCapturerConfiguration(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1], SDKConfig.captureFps);
        mIRtcCapture.setVideoEncoderConfiguration(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1], SDKConfig.captureFps, videoBitrate);
    }

    @Override
    public boolean isPreViewOpen() {
        return isPreViewOpen;
    }

    @Override
    public void startPlay(String streamID, FrameLayout frameLayout) {
        startPlay(streamID, frameLayout, 0);
    }

    /**
     * A fresh TextureView replaces whatever the layout held, then the shared start path plays into
     * it and resets the stream's counter to 0.
     */
    @Override
    public void startPlay(String streamId, FrameLayout frameLayout, int mode) {
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView textureView = new TextureView(frameLayout.getContext());
        textureView.setLayoutParams(params);
        frameLayout.addView(textureView);
        startPlayInner(streamId, textureView, mode);
        streamRetryCountCache.put(streamId, 0);
    }


    @Override
    public void startPlay(String streamId, FrameLayout frameLayout, int mode, String[] pullUrlList) {

    }

    /**
     * Passing a null view plays audio only: no view is attached and the content mode is left
     * unchanged.
     */
    @Override
    public void startPlayAudio(String streamId) {
        startPlayInner(streamId, null, 0);
    }

    /**
     * Reuses the player stored for this stream id or creates, configures and stores a new one,
     * then swaps in fresh listeners and starts playback.
     */
    private void startPlayInner(String streamId, TextureView textureView, int mode) {
        IRtcPlayer player = mPlayerMap.get(streamId);
        boolean isNewPlayer = player == null;
        int viewMode = mode == 0 ? 0 : 1;

        if (!isNewPlayer) {
            if (textureView != null) {
                player.setView(textureView);
            }
            player.setStreamId(streamId);
        } else {
            player = TalMediaSdk.createRtcPlayer();
            if (textureView != null) {
                player.setView(textureView);
            }
            // Only newly created players get this setting, so it is applied once per stream id.
            player.setClearWindowWhenStop(false);
            player.setStreamId(streamId);
            mPlayerMap.put(streamId, player);
        }
        player = mPlayerMap.get(streamId);
        if (textureView != null) {
            player.SetPlayerViewContentMode(viewMode);
        }
        // Clearing both listener lists before adding makes repeated startPlay calls for the same
        // stream keep exactly one status listener and one error listener.
        player.removeAllStatusChangedListeners();
        player.removeAllErrorListeners();
        player.addStatusChangedListener(new PlayerOnStatusChangedListener(streamId, liveStreamCallbacks));
        player.addErrorListener(new IRtcPlayer.OnErrorListener() {
            @Override
            public void onError(IRtcPlayer.TALPlayerError talPlayerError) {
                // The error code is the enum ordinal, so reordering the SDK's error enum would
                // change the codes callbacks receive.
                int code = talPlayerError.ordinal();
                String msg = talPlayerError.toString();
                for (ILiveStreamCallBack liveStreamCallback : liveStreamCallbacks) {
                    liveStreamCallback.onError(code, msg);
                }
            }
        });
        player.play();
    }

    /**
     * Stops publishing and then the preview with argument false; isPreViewOpen stays true because
     * only stopPreView clears it.
     */
    @Override
    public void stopPush() {
        if (mIRtcCapture != null) {
            mIRtcCapture.stopPush();
            mIRtcCapture.stopPreview(false);
        }
    }

    @Override
    public void stopPreView() {
        mIRtcCapture.stopPreview(true);
        isPreViewOpen = false;
    }

    /**
     * The player is stopped but stays in the map, so a later startPlay for this id reuses it.
     */
    @Override
    public void stopPlay(String streamId) {
        IRtcPlayer player = mPlayerMap.get(streamId);
        if (player != null) {
            player.stop();
            streamRetryCountCache.put(streamId, 0);
        }
    }

    /**
     * Teardown order: scheduler first so no new poll starts, then the capture, then every player,
     * then the map is emptied.
     */
    @Override
    public void destroy(IEngineDestroyCallBack callback) {
        super.destroy(callback);
        if (scheduleTask != null) {
            scheduleTask.shutdown();
        }
        streamRetryCountCache.clear();
        // The poll copies mIRtcCapture into a local before use, so nulling it here does not hand a
        // null reference to a poll already running.
        if (mIRtcCapture != null) {
            mIRtcCapture.setVideoAdaptiveRotation(false);
            TalMediaSdk.destroyRtcCapture(mIRtcCapture);
            mIRtcCapture = null;
        }
        for (Map.Entry<String, IRtcPlayer> entry : mPlayerMap.entrySet()) {
            IRtcPlayer player = entry.getValue();
            if (player != null) {
                TalMediaSdk.destroyRtcPlayer(player);
            }
        }
        mPlayerMap.clear();
        // Destroy callbacks fire 500 ms later; each non-null one is called once and removed, while
        // null entries stay in the list.
        postDelay(new Runnable() {
            @Override
            public void run() {
                Iterator<IEngineDestroyCallBack> iterator = destroyCallbacks.iterator();
                while (iterator.hasNext()) {
                    IEngineDestroyCallBack serviceDestroyCallback = iterator.next();
                    if (serviceDestroyCallback != null) {
                        serviceDestroyCallback.destroySuccess();
                        iterator.remove();
                    }
                }
            }
        }, 500);
    }

    /**
     * The recording is keyed by the push stream id, while the target address joins url and
     * pullStreamId with a slash, so "base" and "s1" give "base/s1".
     */
    @Override
    public void startServerRecordWithStreamId(String url, String pullStreamId) {
        rtmpRecordingMsg = new RtcSdkCommon.TALRtmpRecordingMsg();
        rtmpRecordingMsg.m_cmd = RtcSdkCommon.TALRtmpRecordCmd.TALRecordingCmdStart.getValue();
        // Every callback receives either onServerRecordStart on an OK response or
        // onServerRecordStop(12) otherwise.
        rtmpRecordingMsg.m_rtmpPublishAll = true;
        //The streamId is consistent with the pushstream streamId (same)
        rtmpRecordingMsg.m_streamId = pushStreamId;
        rtmpRecordingMsg.m_rtmpUrl = new String[]{String.format(Locale.ENGLISH, "%s/%s", url, pullStreamId)};
        //Sending recording message，You can bind a callback to monitor the return value
        RtcSdkCommon.SendRtmpRecordingMsg(rtmpRecordingMsg, new RtcSdkCommon.OnRecordRspListener() {
            @Override
            public void OnRecordRsp(RtcSdkCommon.TALRtmpRecordingRspMsg talRtmpRecordingRspMsg) {
                Log.d(TAG, "录制 -> " + talRtmpRecordingRspMsg.m_rsp.toString());
                for (ILiveStreamCallBack liveStreamCallback : liveStreamCallbacks) {
                    if (talRtmpRecordingRspMsg.m_rsp == RtcSdkCommon.TALRtmpRecordRsp.TALRecordingResOK) {
                        liveStreamCallback.onServerRecordStart();
                    } else {
                        liveStreamCallback.onServerRecordStop(12);
                    }
                }
            }
        });
    }

    /**
     * Does nothing if no recording was ever started; otherwise it reuses the stored message with
     * the stop command and reports 11 on an OK response, 12 on any other.
     */
    @Override
    public void stopServerRecord() {
        if (rtmpRecordingMsg == null) {
            return;
        }
        rtmpRecordingMsg.m_cmd = RtcSdkCommon.TALRecordingCmdStop;
        RtcSdkCommon.SendRtmpRecordingMsg(rtmpRecordingMsg, new RtcSdkCommon.OnRecordRspListener() {
            @Override
            public void OnRecordRsp(RtcSdkCommon.TALRtmpRecordingRspMsg talRtmpRecordingRspMsg) {
                Log.d(TAG, "停止录制 -> " + talRtmpRecordingRspMsg.m_rsp.toString());
                int state = talRtmpRecordingRspMsg.m_rsp == RtcSdkCommon.TALRtmpRecordRsp.TALRecordingResOK ? 11 : 12;
                for (ILiveStreamCallBack liveStreamCallback : liveStreamCallbacks) {
                    liveStreamCallback.onServerRecordStop(state);
                }
            }
        });
    }

    /**
     * An unknown stream id reports not muted rather than failing.
     */
    @Override
    public boolean isMuteVideo(String streamId) {
        IRtcPlayer player = mPlayerMap.get(streamId);
        if (player == null) {
            return false;
        }
        return player.isMutedVideo();
    }

    @Override
    public void pauseVideoPlay(String streamId, boolean isMute) {
        IRtcPlayer player = mPlayerMap.get(streamId);
        if (player != null) {
            player.muteVideo(isMute);
        }
    }

    /**
     * Mutes or unmutes the video of every stored player, including stopped ones still in the map.
     */
    @Override
    public void pauseAllVideoPlay(boolean isMute) {
        for (Map.Entry<String, IRtcPlayer> entry : mPlayerMap.entrySet()) {
            IRtcPlayer player = entry.getValue();
            if (player != null) {
                player.muteVideo(isMute);
            }
        }
    }

    @Override
    public void pauseVideoPush(boolean isMute) {
        if (mIRtcCapture != null) {
            mIRtcCapture.muteVideo(isMute);
        }
    }

    @Override
    public boolean isMuteAudio(String streamId) {
        IRtcPlayer player = mPlayerMap.get(streamId);
        if (player == null) {
            return false;
        }
        return player.isMutedAudio();
    }

    @Override
    public void pauseAudioPlay(String streamId, boolean isMute) {
        IRtcPlayer player = mPlayerMap.get(streamId);
        if (player != null) {
            player.muteAudio(isMute);
        }
    }

    @Override
    public void pauseAllAudioPlay(boolean isMute) {
        for (Map.Entry<String, IRtcPlayer> entry : mPlayerMap.entrySet()) {
            IRtcPlayer player = entry.getValue();
            if (player != null) {
                player.muteAudio(isMute);
            }
        }
    }

    @Override
    public void pauseAudioPush(boolean isMute) {
        if (mIRtcCapture != null) {
            mIRtcCapture.muteAudio(isMute);
        }
    }

    @Override
    public void setPlayMode(String streamId, int mode) {
        int viewMode = mode == 0 ? 0 : 1;
        IRtcPlayer player = mPlayerMap.get(streamId);
        if (player != null) {
            player.SetPlayerViewContentMode(viewMode);
        }
    }

    /**
     * Pause and resume only stop and restart the capture preview, with stop argument false; pulled
     * players are not touched.
     */
    @Override
    public void pause() {
        if (mIRtcCapture != null) {
            mIRtcCapture.stopPreview(false);
        }
    }

    @Override
    public void resume() {
        if (mIRtcCapture != null) {
            mIRtcCapture.startPreview();
        }
    }

    /**
     * Values outside 0 to 100 are ignored; accepted values are scaled by ten before reaching the
     * player, so 50 becomes 500.
     */
    @Override
    public void setAudioVolume(String pullStreamID, int volume) {
        if (volume < 0 || volume > 100) {
            return;
        }
        IRtcPlayer player = mPlayerMap.get(pullStreamID);
        if (player != null) {
            player.setVolume(volume * 10);
        }
    }

    /**
     * Runs updatePlayerState at once and then every two seconds on the scheduler thread until
     * destroy shuts it down.
     */
    private void startStateListener() {
        scheduleTask.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                updatePlayerState();
            }
        }, 0, 2, TimeUnit.SECONDS);
    }

    /**
     * Runs on the scheduler thread: it reads only the first statistics entry of the capture and of
     * each player, fills the quality objects there, then posts callback delivery to the UI thread.
     */
    private void updatePlayerState() {
        final IRtcCapture capture = mIRtcCapture;
        if (capture != null) {
            CaptureMediaStatistics[] captureMediaStatistics = capture.getStatistics();
            if (captureMediaStatistics != null && captureMediaStatistics.length > 0) {
                // Quality fields are copied from the video statistics as strings; the jitter value
                // goes into the Rtt field.
                publishQuality.setPktLostRate(String.valueOf(captureMediaStatistics[0].v.pktLostRate));
                publishQuality.setQuality(String.valueOf(captureMediaStatistics[0].v.streamNetworkQuality));
                publishQuality.setRtt(String.valueOf(captureMediaStatistics[0].v.jitter));
                publishQuality.setVideoBitrate(String.valueOf(captureMediaStatistics[0].v.codecBitRate));
                publishQuality.setVideoFPS(String.valueOf(captureMediaStatistics[0].v.codecFrameRate));
                final int levelVolume = capture.getRealTimeVolumeLevel();
                // Quality and network callbacks are posted only when soundLevelCallbacks is
                // non-null, so both callback kinds depend on that list existing.
                if (soundLevelCallbacks != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final int netQuality = getNetQuality(captureMediaStatistics[0].v.streamNetworkQuality);
                            for (ISoundLevelCallBack soundLevelCallback : soundLevelCallbacks) {
                                soundLevelCallback.onCaptureSoundLevelUpdate(pushStreamId, adjustVolume(levelVolume));
                            }
                            for (ILiveStreamCallBack liveStreamCallback : liveStreamCallbacks) {
                                liveStreamCallback.onPublishQualityUpdate(pushStreamId, publishQuality);
                                // The first argument tells publish from play: 0 for the pushed
                                // stream here, 1 for pulled streams below.
                                liveStreamCallback.onNetworkQuality(0, netQuality, pushStreamId);
                            }
                        }
                    });
                }
            }
        }

        //播流
        if (!mPlayerMap.isEmpty()) {
            // Iterates a copy so players added or removed on other threads during the loop cannot
            // disturb the iteration.
            for (final Map.Entry<String, IRtcPlayer> entry : snapshotPlayers().entrySet()) {
                final PlayMediaStatistics[] playMediaStatistics = entry.getValue().getStatistics();
                if (playMediaStatistics != null && playMediaStatistics.length > 0) {
                    // The map key is the stream id; it is passed to callbacks under the name url.
                    final String url = entry.getKey();
                    playQuality.setPktLostRate(String.valueOf(playMediaStatistics[0].v.pktLostRate));
                    playQuality.setQuality(String.valueOf(playMediaStatistics[0].v.streamNetworkQuality));
                    playQuality.setRtt(String.valueOf(playMediaStatistics[0].v.jitter));
                    playQuality.setVideoBitrate(String.valueOf(playMediaStatistics[0].v.codecBitRate));
                    playQuality.setVideoFPS(String.valueOf(playMediaStatistics[0].v.codecFrameRate));
                    final int levelVolume = entry.getValue().getRealTimeVolumeLevel();
                    if (soundLevelCallbacks != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (ISoundLevelCallBack soundLevelCallback : soundLevelCallbacks) {
                                    soundLevelCallback.onPlaySoundLevelUpdate(url, adjustVolume(levelVolume));
                                }
                                for (ILiveStreamCallBack liveStreamCallback : liveStreamCallbacks) {
                                    liveStreamCallback.onPlayQualityUpdate(url, playQuality);
                                    liveStreamCallback.onNetworkQuality(1, getNetQuality(playMediaStatistics[0].v.streamNetworkQuality), url);
                                }
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Copies the map while holding its lock, as a synchronized map requires for any traversal of
     * it.
     */
    private Map<String, IRtcPlayer> snapshotPlayers() {
        synchronized (mPlayerMap) {
            return new HashMap<>(mPlayerMap);
        }
    }

    /**
     * Scales the raw level by 1.5 and clamps it to 0 to 100, so 60 becomes 90 and 80 becomes 120,
     * then 100.
     */
    private int adjustVolume(int volume) {
        int newVolume = (int) (volume * 1.5);
        if (newVolume < 0) {
            newVolume = 0;
        } else if (newVolume > 100) {
            newVolume = 100;
        }
        return newVolume;
    }

    /**
     * Maps 1 to 2 first, and the second check then turns 2, along with -1, into 3; so 1, 2 and -1
     * all yield 3 and every other value passes through unchanged.
     */
    private int getNetQuality(int rtcNetQuality) {
        int quality = rtcNetQuality;
        if (quality == 1) {
            quality = 2;
        }
        if (quality == -1 || quality == 2) {
            quality = 3;
        }
        return quality;
    }

    /**
     * Relays only stream-ready and stopped statuses; every other status is ignored.
     */
    public static class PlayerOnStatusChangedListener implements IRtcPlayer.OnStatusChangedListener {
        public String mStreamID;
        public List<ILiveStreamCallBack> callbacks;
        /**
         * Blocks repeated stopped events until the next ready event, so Ready, Stopped, Stopped
         * produces one onPlaySuccess and one onPlayStop.
         */
        public boolean stoped;

        public PlayerOnStatusChangedListener(String streamID, List<ILiveStreamCallBack> callbacks) {
            mStreamID = streamID;
            this.callbacks = callbacks;
        }

        @Override
        public void onStatus(IRtcPlayer.TALPlayerStatus talPlayerStatus) {
            switch (talPlayerStatus) {
                case TALPlayerStatusStreamReady: {
                    if (!callbacks.isEmpty()) {
                        for (ILiveStreamCallBack callback : callbacks) {
                            callback.onPlaySuccess(mStreamID);
                        }
                    }
                    stoped = false;
                    break;
                }
                case TALPlayerStatusStopped: {
                    if (stoped) {
                        return;
                    }
                    if (!callbacks.isEmpty()) {
                        for (ILiveStreamCallBack callback : callbacks) {
                            callback.onPlayStop(mStreamID);
                        }
                    }
                    stoped = true;
                    break;
                }

            }
        }
    }

    /**
     * Relays publish started and stopped events, ignores camera-open, and forwards any other event
     * flagged as an error to onError using the event's value as the code.
     */
    public static class CaptureOnStatusChangedListener implements CaptureCommon.OnStatusChangedListener {
        public String mStreamID;
        public List<ILiveStreamCallBack> callbacks;

        public CaptureOnStatusChangedListener(String streamID, List<ILiveStreamCallBack> callbacks) {
            mStreamID = streamID;
            this.callbacks = callbacks;
        }

        private void onError(int errorCode, String msg) {
            if (!callbacks.isEmpty()) {
                for (ILiveStreamCallBack callback : callbacks) {
                    callback.onError(errorCode, msg);
                }
            }
        }

        @Override
        public void OnCaptureEvent(CaptureCommon.CaptureEvent captureEvent, int reserve) {
            switch (captureEvent) {
                case CAPTURE_EVENT_PUBLISH_STARTED: {
                    if (!callbacks.isEmpty()) {
                        for (ILiveStreamCallBack callback : callbacks) {
                            callback.onPublishSuccess(mStreamID);
                        }
                    }
                    break;
                }
                case CAPTURE_EVENT_PUBLISH_STOPPED: {
                    if (!callbacks.isEmpty()) {
                        for (ILiveStreamCallBack callback : callbacks) {
                            callback.onPublishStop(mStreamID);
                        }
                    }
                    break;
                }
                case CAPTURE_EVENT_CAMERA_OPEN_SUCCESS: {
                    break;
                }
                default: {
                    if (captureEvent.isError()) {
                        int errorCode = captureEvent.getValue();
                        String msg = captureEvent.toString();
                        onError(errorCode, msg);
                    }
                    break;
                }
            }
        }
    }
}
