package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's play statistics of one stream: audio (a) and video (v). */
public class PlayMediaStatistics {
    public static class PlayStreamStatisticsResult extends MediaStatistics.StreamStatisticsResult {
    }

    public PlayStreamStatisticsResult a = new PlayStreamStatisticsResult();
    public PlayStreamStatisticsResult v = new PlayStreamStatisticsResult();
    public String relaySvr = "";
}
