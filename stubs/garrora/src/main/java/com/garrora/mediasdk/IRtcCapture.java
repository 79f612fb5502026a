package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's RTC publisher interface. */
public interface IRtcCapture extends ILiveCapture {
    void setPushStreamId(String streamId);

    void setVideoAdaptiveRotation(boolean enable);

    int getRealTimeVolumeLevel();
}
