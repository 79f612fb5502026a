/*
 * Holds one set of push or pull stream quality statistics as strings, which ILiveStreamCallBack
 * hands over through onPublishQualityUpdate and onPlayQualityUpdate.
 */
package com.cytato.livestream.entity;

/**
 * 封装 直播流 质量统计参数
 */
public class LiveStreamQuality {
    //网络质量常量
    public final static int NET_QUALITY_EXCELLENT = 0;//网络质量极好
    public final static int NET_QUALITY_GOOD = 1;//网络质量好
    public final static int NET_QUALITY_MEDIUM = 2;//网络质量不好
    public final static int NET_QUALITY_POOR = 3;//网络质量差

    /**
     * Every statistic is public, also exposed by a getter and setter, and starts as an empty
     * string rather than null.
     */
    public String videoFPS = ""; //视频的帧率（fps）
    public String videoBitrate = ""; //视频的码率（kbps）
    public String rtt = "";//往返延迟时间（ms，毫秒）
    public String quality = "";//网络质量
    public String pktLostRate = "";//丢包率

    public String getPktLostRate() {
        return pktLostRate;
    }

    public String getQuality() {
        return quality;
    }

    public String getRtt() {
        return rtt;
    }

    public String getVideoBitrate() {
        return videoBitrate;
    }

    public String getVideoFPS() {
        return videoFPS;
    }

    public void setPktLostRate(String pktLostRate) {
        this.pktLostRate = pktLostRate;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }

    public void setVideoBitrate(String videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoFPS(String videoFPS) {
        this.videoFPS = videoFPS;
    }
}
