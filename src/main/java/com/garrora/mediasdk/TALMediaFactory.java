package com.garrora.mediasdk;

import android.content.Context;

/**
 * Creates the SDK's capture, player and room instances.<p>
 * Captures and players shall be released by the caller through the matching destroy method.
 *
 */
public class TALMediaFactory {

    static {
        // The native library must load before the InitJni calls, which are native. A missing
        // library throws UnsatisfiedLinkError when this class first initializes.
        System.loadLibrary("CloudSDK_jni");
        UIMediaData.InitJni();
        CloudAudioCapture.InitJni();
        CloudAudioRender.InitJni();
        CloudVideoCapture.InitJni();
        System.out.println("---------------");
    }

    public static native void initMedia();

    public static native void uninitMedia();

    /**
     * @return a ILiveCapture to use
     */
    public static ILiveCapture createLiveCapture() {
        // Each destroy method casts to the concrete class, so only instances from these create
        // methods may be passed. Any other implementation throws ClassCastException.
        return new TalLiveCapture();
    }


    /**
     * @param player which created by {@link #createLiveCapture()}
     */
    public static void destroyLiveCapture(ILiveCapture player) {
        ((TalLiveCapture) player).destory();
    }

    /**
     * @return a ILivePlayer to use
     */
    public static ILivePlayer createLivePlayer() {
        return new TalLivePlayer();
    }

    /**
     * @param player which created by {@link #createLivePlayer()}
     */
    public static void destroyLivePlayer(ILivePlayer player) {
        ((TalLivePlayer) player).destroy();
    }

    /**
     * @return a IRtcCapture to use
     */
    public static IRtcCapture createRtcCapture() {
        return new TalRtcCapture();
    }


    /**
     * @param player which created by {@link #createRtcCapture()}
     */
    public static void destroyRtcCapture(IRtcCapture player) {
        ((TalRtcCapture) player).destory();
    }

    /**
     * @return a IRtcPlayer to use
     */
    public static IRtcPlayer createRtcPlayer() {
        return new TalRtcPlayer();
    }

    /**
     * @param player which created by {@link #createRtcPlayer()}
     */
    public static void destroyRtcPlayer(IRtcPlayer player) {
        ((TalRtcPlayer) player).destroy();
    }


    /**
     * @return the shared IRtcRoom instance
     */

    public static IRtcRoom createRtcRoom() {
        // Always returns the same singleton, so there is no matching destroy method.
        return TALRoom.getInstance();
    }

    public static native String getVersion();

    /**
     * Native init runs first and APP receives the context last. releaseMedia resets APP and the
     * notifications before tearing down native last.
     */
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

    public static native void setLogDirectory(String path);

    public static native void SetLogFileSize(int logFileMaxLength);

    public static native String getLogDirectory();
}
