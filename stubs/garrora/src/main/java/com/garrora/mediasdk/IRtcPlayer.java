/*
 * Declarations only: status and error callback types plus player control methods.
 */
package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's RTC player interface. */
public interface IRtcPlayer extends ILivePlayer {
    enum TALPlayerStatus {
        TALPlayerStatusStreamReady,
        TALPlayerStatusStopped
    }

    interface OnStatusChangedListener {
        void onStatus(TALPlayerStatus status);
    }

    interface OnErrorListener {
        void onError(TALPlayerError error);
    }

    void setStreamId(String streamId);

    void addStatusChangedListener(OnStatusChangedListener listener);

    void removeAllStatusChangedListeners();

    void addErrorListener(OnErrorListener listener);

    void removeAllErrorListeners();

    boolean isMutedVideo();

    void muteVideo(boolean mute);

    boolean isMutedAudio();

    void muteAudio(boolean mute);

    void destroy();

    int getRealTimeVolumeLevel();
}
