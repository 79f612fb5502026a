package com.garrora.mediasdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands in for the TAL media SDK's RTC player: the live player pulling the RTC stream id. */
public class TalRtcPlayer extends TalLivePlayer implements IRtcPlayer {
    private final List<OnStatusChangedListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private int volumeLevel;

    public TalRtcPlayer() {
        addListener(new LivePlayerListener() {
            @Override
            public void onStarted() {
                for (OnStatusChangedListener l : statusListeners) {
                    l.onStatus(TALPlayerStatus.TALPlayerStatusStreamReady);
                }
            }

            @Override
            public void onStopped() {
                for (OnStatusChangedListener l : statusListeners) {
                    l.onStatus(TALPlayerStatus.TALPlayerStatusStopped);
                }
            }

            @Override
            public void onError(TALPlayerError error) {
                for (OnErrorListener l : errorListeners) {
                    l.onError(error);
                }
            }

            @Override
            public void onFirstPacket() {
            }

            @Override
            public void onNetworkConnected() {
            }

            @Override
            public void onFirstAudioFrame() {
            }

            @Override
            public void onStartBuffering() {
            }

            @Override
            public void onStopBuffering() {
            }

            @Override
            public void onVideoSize(int width, int height) {
            }

            @Override
            public void onPlayerRealTimeVolumeLevelChange(int level) {
                volumeLevel = level;
            }

            @Override
            public void onRecvMediaSideInfo(byte[] data) {
            }

            @Override
            public void onPlayerStatistics(PlayMediaStatistics statistics) {
            }
        });
    }

    @Override
    public int getRealTimeVolumeLevel() {
        return volumeLevel;
    }

    @Override
    public void setStreamId(String streamId) {
        setURL("rtc://" + RtcSdkCommon.confId + "/" + streamId);
    }

    @Override
    public void addStatusChangedListener(OnStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void removeAllStatusChangedListeners() {
        statusListeners.clear();
    }

    @Override
    public void addErrorListener(OnErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAllErrorListeners() {
        errorListeners.clear();
    }

    @Override
    public boolean isMutedVideo() {
        return isStreamVideoMuted();
    }

    @Override
    public void muteVideo(boolean mute) {
        muteStreamVideo(mute);
    }

    @Override
    public boolean isMutedAudio() {
        return isStreamAudioMuted();
    }

    @Override
    public void muteAudio(boolean mute) {
        muteStreamAudio(mute);
    }
}
