/*
 * A string property map plus plain numeric fields; InitJni does nothing and getProperty gives null
 * for an unset key.
 */
package com.garrora.mediasdk;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the TAL media SDK's media description passed to native code: a bag of properties. */
public class UIMediaData {
    public final String clsName;
    public final Map<String, String> properties = new HashMap<>();
    public int videoWidth, videoHeight, videoFrameRate, videoBitrate, pixelWidth, pixelHeight;
    public int audioBitRate, audioChanel, audioSampleRate;
    public boolean sendAudioOnly;

    public UIMediaData(String clsName) {
        this.clsName = clsName;
    }

    public static void InitJni() {
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setVideoWidth(int v) { videoWidth = v; }

    public void setVideoHeight(int v) { videoHeight = v; }

    public void setVideoFrameRate(int v) { videoFrameRate = v; }

    public void setVideoBitrate(int v) { videoBitrate = v; }

    public void setPixelWidth(int v) { pixelWidth = v; }

    public void setPixelHeight(int v) { pixelHeight = v; }

    public void setAudioBitRate(int v) { audioBitRate = v; }

    public void setAudioChanel(int v) { audioChanel = v; }

    public void setAudioSampleRate(int v) { audioSampleRate = v; }

    public void setSendAudioOnly(boolean v) { sendAudioOnly = v; }
}
