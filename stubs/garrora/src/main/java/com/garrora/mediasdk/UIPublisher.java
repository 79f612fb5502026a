/*
 * Preview and publish only flip flags and post the matching CaptureEvent value to the main looper;
 * PUBLISHED is one process-wide set shared by every instance and guarded by locking on itself.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the TAL media SDK's native publisher (libCloudSDK_jni). A local session: preview and
 * publish start at once and report their events through the callback on the main thread; the published
 * stream ids are kept so players in this process can find them; no camera or encoder runs.
 */
public class UIPublisher {
    static final Set<String> PUBLISHED = new HashSet<>();

    public static class TsStatistics {
        public int channel, samplerate, volume, realTimeVolume;
        public int width, height, captureWidth, captureHeight;
        public int capFrameRate, renderFrameRate, codecBitRate, codecFrameRate, transBitRate, pktLostRate;
        public int jitter, pktLostCount, streamNetworkQuality;
        public long ssrc;
        public String relaySvr = "";
    }

    public interface IPublisherCallback {
        void onNotifyCallback(int status, int prog);

        void onPublishRealTimeVolumeLevelChange(int value);

        void onCaptureStatistics(TsStatistics videostatistics, TsStatistics audiostatistics);
    }

    private final IPublisherCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, UIMediaData> overlays = new HashMap<>();
    private UIMediaData[] publishUrls = new UIMediaData[0];
    private Object previewView;
    private int renderMode;
    private boolean localAudioMuted, localVideoMuted, streamAudioMuted, previewing, publishing, recording;
    private int nextOverlay = 1;

    public UIPublisher(int type, IPublisherCallback callback) {
        this.callback = callback;
        UIMediaData camera = new UIMediaData("device://");
        camera.setProperty("matrix", "[1.000000,0,0,0; 0,1.000000,0,0; 0,0,1.000000,0; 0.000000,0.000000,0.000000,1]");
        camera.setProperty("euler", "0.000000,0.000000,0.000000");
        camera.setProperty("alpha", "1.0");
        camera.setProperty("volume", "1.0");
        overlays.put(0, camera);
    }

    private void notify(CaptureCommon.CaptureEvent event) {
        main.post(() -> callback.onNotifyCallback(event.getValue(), 0));
    }

    public UIMediaData getOverlayFile(int id) {
        return overlays.get(id);
    }

    public int addOverlayFile(UIMediaData data) {
        int id = nextOverlay++;
        overlays.put(id, data);
        return id;
    }

    public int setOverlayFile(int id, UIMediaData data) {
        if (!overlays.containsKey(id)) {
            return -1;
        }
        overlays.put(id, data);
        return 0;
    }

    public int removeOverlayFile(int id) {
        return overlays.remove(id) == null ? -1 : 0;
    }

    public void pauseOverlayFileName(int id) {
    }

    public void resumeOverlayFileName(int id) {
    }

    public void SetCameraParam(UIMediaData data) {
    }

    public void UpdateEncoderParam(UIMediaData data) {
    }

    public void SetVideoCompressAlgo(UIMediaData data) {
    }

    public void SetAudioCompressAlgo(UIMediaData data) {
    }

    public void SetRecordParam(UIMediaData data) {
    }

    public void SetRecordType(UIMediaData data) {
    }

    public void SetPublishUrls(UIMediaData[] urls) {
        publishUrls = urls;
    }

    public void ChangeLayout() {
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public Object getPreviewView() {
        return previewView;
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    public void StartPreview() {
        previewing = true;
        notify(CaptureCommon.CaptureEvent.CAPTURE_EVENT_CAMERA_OPEN_SUCCESS);
    }

    /**
     * transBlackFrame is ignored and no stop event is posted.
     */
    public void StopPreview(boolean transBlackFrame) {
        previewing = false;
    }

    public void StartPublish() {
        publishing = true;
        synchronized (PUBLISHED) {
            for (UIMediaData url : publishUrls) {
                // Each url's publishUrl property is added; a url without that property adds null
                // to the set.
                PUBLISHED.add(url.getProperty("publishUrl"));
            }
        }
        notify(CaptureCommon.CaptureEvent.CAPTURE_EVENT_PUBLISH_STARTED);
    }

    public void StopPublish() {
        // Stopping when not publishing returns early, so release without a prior publish posts
        // nothing.
        if (!publishing) {
            return;
        }
        publishing = false;
        synchronized (PUBLISHED) {
            for (UIMediaData url : publishUrls) {
                PUBLISHED.remove(url.getProperty("publishUrl"));
            }
        }
        notify(CaptureCommon.CaptureEvent.CAPTURE_EVENT_PUBLISH_STOPPED);
    }

    public void StartRecord() {
        recording = true;
    }

    public void StopRecord() {
        recording = false;
    }

    public void release() {
        StopPublish();
        previewing = false;
    }

    public CaptureMediaStatistics[] GetStatistics() {
        return publishing ? new CaptureMediaStatistics[]{new CaptureMediaStatistics()} : null;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public boolean isStreamAudioMuted() {
        return streamAudioMuted;
    }

    public boolean muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        return true;
    }

    public boolean muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
        return true;
    }

    public boolean muteStreamAudio(boolean mute) {
        streamAudioMuted = mute;
        return true;
    }

    public int ControlPushUrlAudioOnly(String url, boolean audioOnly) {
        return 0;
    }

    public void pushExternalAudio(byte[] frame, long timestamp) {
    }

    public void pushExternalVideoFrame(CaptureCommon.VideoFrame frame) {
    }

    public int SendMediaSideInfo(byte[] info, int length) {
        return publishing ? 0 : -1;
    }

    public void setAudioRecordParameters(int sampleRate, int channels, int bytesPerSample) {
    }

    public void setAudioSink(CaptureCommon.CaptureAudioSinkListener listener) {
    }

    public void setVideoSink(CaptureCommon.CaptureVideoSinkListener listener) {
    }

    public void setSnapshotListener(CaptureCommon.SnapshotListener listener) {
    }

    public int snapshot(int timestamp, int index) {
        return -1;
    }

    public void enableExternalAudio(boolean enabled, int sampleRate, int channels) {
    }

    public int SetExternalVideoSource(boolean enabled) {
        return 0;
    }

    public void SetMirrorMode(int mode) {
    }

    public int SetPreviewVolume(int volume) {
        return 0;
    }

    public Object getShareSource() {
        return this;
    }

    public void startShareSourceWith(Object source) {
    }

    public void switchCamera() {
    }
}
