/*
 * Callbacks are posted to the main looper, so none runs before play or stop returns; most setters
 * here ignore their arguments.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the TAL media SDK's native player (libCloudSDK_jni). A local session: play connects at
 * once and reports start and first packet on the main thread (no frames are decoded); stop reports stop.
 */
public class UIPlayer {

    public static class TsStatistics extends UIPublisher.TsStatistics {
    }

    public interface IPlayerCallback {
        void onError(int ret);

        void onNetworkConnected();

        void onTsStart();

        void onTsStop();

        void onStartBuffer();

        void onStopBuffer();

        void onEndOfSource();

        void onFirstPacket();

        void onFirstAudioFrame();

        void onVideoSize(int width, int height);

        void onPlayerStatistics(TsStatistics video, TsStatistics audio);

        void onStreamNotReady();

        void onRecvMediaSideInfo(byte[] info);

        void onPlayerRealTimeVolumeChanged(int level);
    }

    private final IPlayerCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private Object view;
    private int renderMode, volume = 100;
    private boolean playing;

    public UIPlayer(int type, IPlayerCallback callback) {
        this.callback = callback;
    }

    public void setPullUrl(String url) {
        this.url = url;
    }

    public void play() {
        // A null or empty url posts onError(2) and leaves playing false.
        if (url == null || url.isEmpty()) {
            main.post(() -> callback.onError(2));
            return;
        }
        playing = true;
        main.post(() -> {
            callback.onNetworkConnected();
            callback.onTsStart();
            callback.onFirstPacket();
        });
    }

    public void stop() {
        // onTsStop is reported only after a successful play; release clears playing without any
        // callback.
        if (!playing) {
            return;
        }
        playing = false;
        main.post(callback::onTsStop);
    }

    public void release() {
        playing = false;
    }

    public boolean IsPlaying() {
        return playing;
    }

    public PlayMediaStatistics[] GetStatistics() {
        return playing ? new PlayMediaStatistics[]{new PlayMediaStatistics()} : null;
    }

    public void SetClearWindowWhenStop(boolean clear) {
    }

    public int controlPullAudioOnly(boolean audioOnly) {
        return 0;
    }

    public void enableChangePlaySpeed(boolean enable) {
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public Object getView() {
        return view;
    }

    public boolean setView(Object view) {
        this.view = view;
        return true;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public void setAudioSink(CaptureCommon.PlayerAudioSinkListener listener) {
    }

    public int setExternalAudioSink(boolean enable) {
        return 0;
    }

    public void setMaxCacheTime(int ms) {
    }

    public void setMinCacheTime(int ms) {
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channels, int samplePerChannel) {
        return 0;
    }

    public void setSnapshotCallBack(CaptureCommon.SnapshotListener listener) {
    }

    public void setVideoSink(CaptureCommon.PlayerVideoSinkListener listener) {
    }

    public int snapshot(int type, int index) {
        return -1;
    }
}
