/*
 * Plain enums, data holders and callback interfaces with no behaviour; isError is true only for
 * the two events numbered 100 and 101.
 */
package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's capture types: events, modes, parameters and listeners. */
public class CaptureCommon {

    public enum CaptureEvent {
        CAPTURE_EVENT_CAMERA_OPEN_SUCCESS(0, false),
        CAPTURE_EVENT_PUBLISH_STARTED(1, false),
        CAPTURE_EVENT_PUBLISH_STOPPED(2, false),
        CAPTURE_EVENT_PREVIEW_STARTED(3, false),
        CAPTURE_EVENT_PREVIEW_STOPPED(4, false),
        CAPTURE_EVENT_CAMERA_OPEN_FAILED(100, true),
        CAPTURE_EVENT_PUBLISH_FAILED(101, true);

        private final int value;
        private final boolean error;

        CaptureEvent(int value, boolean error) {
            this.value = value;
            this.error = error;
        }

        public int getValue() {
            return value;
        }

        public boolean isError() {
            return error;
        }
    }

    public enum MirrorMode {
        Video_Mirror_None(0),
        Video_Mirror_Preview(1),
        Video_Mirror_All(2);

        private final int value;

        MirrorMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RecordType {
        mp4,
        flv
    }

    /**
     * Scale-like fields w, h, t, alpha and volume start at 1, while position and angle fields
     * start at 0.
     */
    public static class OverlayFileParam {
        public float x, y, z, w = 1, h = 1, t = 1;
        public float raw, pitch, roll;
        public float alpha = 1, volume = 1;
    }

    public static class VideoFrame {
        public byte[] buf;
        public int format, width, height, rotation;
        public long timestamp;
    }

    public interface IOverlayFile {
        void commit();
        int destory();
        CaptureCommon.OverlayFileParam getParameter();
        void pause();
        void resume();
        void setAlpha(float alpha);
        void setEuler(float raw, float pitch, float roll);
        int setOverlayFile(CaptureCommon.OverlayFileParam params);
        void setVolume(float volume);
    }

    public interface OnStatusChangedListener {
        void OnCaptureEvent(CaptureEvent captureEvent, int reserve);
    }

    public interface OnCaptureStatisticsListener {
        void onCaptureStatistics(CaptureMediaStatistics statistics);
    }

    public interface OnCaptureRealTimeVolumeLevelChangeListener {
        void onCaptureRealTimeVolumeLevelChange(int level);
    }

    public interface SnapshotListener {
        void onSnapshot(android.graphics.Bitmap bitmap, int index);
    }

    public interface CaptureAudioSinkListener {
        void onAudioFrame(byte[] data, int size, long timestamp);
    }

    public interface CaptureVideoSinkListener {
        void onVideoFrame(VideoFrame frame);
    }

    public interface PlayerAudioSinkListener {
        void onAudioFrame(byte[] data, int size, long timestamp);
    }

    public interface PlayerVideoSinkListener {
        void onVideoFrame(VideoFrame frame);
    }
}
