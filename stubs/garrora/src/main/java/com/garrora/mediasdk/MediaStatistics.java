package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's statistics types: the fields the code reads. */
public class MediaStatistics {
    public static class AudioStatistics {
        public int channel, samplerate, volume, realTimeVolume;
    }

    public static class VideoStatistics {
        public int width, height, captureWidth, captureHeight;
    }

    public static class StreamStatisticsResult {
        public int capFrameRate, renderFrameRate, codecBitRate, codecFrameRate, transBitRate, pktLostRate;
        public int jitter, pktLostCount, streamNetworkQuality;
        public long ssrc;
        public AudioStatistics as = new AudioStatistics();
        public VideoStatistics vs = new VideoStatistics();
    }
}
