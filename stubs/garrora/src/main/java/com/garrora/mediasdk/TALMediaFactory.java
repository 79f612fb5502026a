package com.garrora.mediasdk;

import android.content.Context;

/**
 * Stands in for the TAL media SDK's factory, whose static part loads libCloudSDK_jni and whose init,
 * version and log settings are native: here nothing is loaded, the version is the stand-in's and the
 * log settings are kept. Captures and players are the SDK's Java classes over UIPublisher/UIPlayer.
 */
public class TALMediaFactory {
    private static String logDirectory;
    private static int logFileSize;

    public static void initMedia() {
    }

    public static void uninitMedia() {
    }

    public static ILiveCapture createLiveCapture() {
        return new TalLiveCapture();
    }

    public static void destroyLiveCapture(ILiveCapture player) {
        ((TalLiveCapture) player).destory();
    }

    public static ILivePlayer createLivePlayer() {
        return new TalLivePlayer();
    }

    public static void destroyLivePlayer(ILivePlayer player) {
        ((TalLivePlayer) player).destroy();
    }

    public static IRtcCapture createRtcCapture() {
        return new TalRtcCapture();
    }

    public static void destroyRtcCapture(IRtcCapture player) {
        ((TalRtcCapture) player).destory();
    }

    public static IRtcPlayer createRtcPlayer() {
        return new TalRtcPlayer();
    }

    public static void destroyRtcPlayer(IRtcPlayer player) {
        ((TalRtcPlayer) player).destroy();
    }

    public static IRtcRoom createRtcRoom() {
        return TALRoom.getInstance();
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void initMedia(Context context) {
        initMedia();
        StatusChangeNotification.getInstance().init();
        APP.createInstance(context);
    }

    public static void releaseMedia() {
        StatusChangeNotification.getInstance().release();
        APP.getInstance().reset();
        uninitMedia();
    }

    public static void setLogDirectory(String path) {
        logDirectory = path;
    }

    public static void SetLogFileSize(int logFileMaxLength) {
        logFileSize = logFileMaxLength;
    }

    public static String getLogDirectory() {
        return logDirectory;
    }
}
