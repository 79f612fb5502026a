/*
 * A static settings store in which only SendRtmpRecordingMsg produces a reply; the other setters
 * just record their argument or do nothing.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the TAL media SDK's session settings and server recording (native). Settings are kept;
 * a recording command is answered OK on the main thread.
 */
public class RtcSdkCommon {
    public static final int TALRecordingCmdStop = 1;
    public static String appId, confId, userId, userName, deviceType, osType, osVersion;
    public static int statisticsInterval;
    static TalMediaSdk.ILastMileQualityListener lastMileListener;
    static TalMediaSdk.IMediaStatisticsListener statisticsListener;
    static CaptureCommon.PlayerAudioSinkListener mixAudioListener;
    static boolean lastmileTest;

    public enum TALRtmpRecordCmd {
        TALRecordingCmdStart(0),
        TALRecordingCmdStop(1);

        private final int value;

        TALRtmpRecordCmd(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TALRtmpRecordRsp {
        TALRecordingResOK,
        TALRecordingResFailed
    }

    public static class TALRtmpRecordingMsg {
        public int m_cmd;
        public boolean m_rtmpPublishAll;
        public String m_streamId;
        public String[] m_rtmpUrl;
    }

    public static class TALRtmpRecordingRspMsg {
        public int m_cmd;
        public TALRtmpRecordRsp m_rsp;
    }

    public interface OnRecordRspListener {
        void OnRecordRsp(TALRtmpRecordingRspMsg rsp);
    }

    public static void SendRtmpRecordingMsg(TALRtmpRecordingMsg msg, OnRecordRspListener listener) {
        TALRtmpRecordingRspMsg rsp = new TALRtmpRecordingRspMsg();
        rsp.m_cmd = msg.m_cmd;
        // A null stream id is answered Failed and anything else OK, whatever the command; the
        // answer is posted to the main looper, so it arrives after this call returns.
        rsp.m_rsp = msg.m_streamId == null ? TALRtmpRecordRsp.TALRecordingResFailed : TALRtmpRecordRsp.TALRecordingResOK;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.OnRecordRsp(rsp));
        }
    }

    public static boolean EnableLastmileTest() {
        lastmileTest = true;
        return true;
    }

    public static boolean DisableLastmileTest() {
        lastmileTest = false;
        return true;
    }

    public static void SetLastmileQualityListener(TalMediaSdk.ILastMileQualityListener listener) {
        lastMileListener = listener;
    }

    public static void SetMediaStatisticsListener(TalMediaSdk.IMediaStatisticsListener listener) {
        statisticsListener = listener;
    }

    /**
     * All four arguments are ignored.
     */
    public static void SetMixAudioFrameParameters(int sampleRate, int channels, int samplePerChannel, int bytesPerSample) {
    }

    public static void SetMixAudioListener(CaptureCommon.PlayerAudioSinkListener listener) {
        mixAudioListener = listener;
    }

    public static void SetStatisticsInterval(int interval) {
        statisticsInterval = interval;
    }

    public static boolean setAppId(String id) {
        appId = id;
        return true;
    }

    public static boolean setConfId(String id) {
        confId = id;
        return true;
    }

    public static boolean setUserId(String id) {
        userId = id;
        return true;
    }

    public static boolean setUserName(String name) {
        userName = name;
        return true;
    }

    public static void setDeviceType(String type) {
        deviceType = type;
    }

    public static void setOsType(String type) {
        osType = type;
    }

    public static void setOsVersion(String version) {
        osVersion = version;
    }
}
