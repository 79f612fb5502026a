package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's capture statistics of one stream: audio (a) and video (v). */
public class CaptureMediaStatistics {
    public static class CaptureStreamStatisticsResult extends MediaStatistics.StreamStatisticsResult {
    }

    public CaptureStreamStatisticsResult a = new CaptureStreamStatisticsResult();
    public CaptureStreamStatisticsResult v = new CaptureStreamStatisticsResult();
    public String relaySvr = "";
}
