package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's RTC publisher: the live capture publishing to the RTC stream id. */
public class TalRtcCapture extends TalLiveCapture implements IRtcCapture {
    private int volumeLevel;

    public TalRtcCapture() {
        setRealTimeVolumeLevelChangeListener(level -> volumeLevel = level);
    }

    @Override
    public void setPushStreamId(String streamId) {
        removeAllPushURLs();
        addPushURL("rtc://" + RtcSdkCommon.confId + "/" + streamId);
    }

    @Override
    public void setVideoAdaptiveRotation(boolean enable) {
        if (enable) {
            enableDetectDirectionChange();
        } else {
            disableDetectDirectionChange();
        }
    }

    @Override
    public int getRealTimeVolumeLevel() {
        return volumeLevel;
    }
}
