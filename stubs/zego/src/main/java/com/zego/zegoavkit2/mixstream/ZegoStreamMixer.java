package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Zego AVKit2's stream mixer (native): a mix request is answered on the main thread
 * with success and its outputs; a request without inputs stops the mix, also with success.
 */
public class ZegoStreamMixer {
    private int seq;
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public int mixStreamEx(ZegoMixStreamConfig config, String mixStreamID) {
        ZegoMixStreamResultEx result = new ZegoMixStreamResultEx();
        result.seq = ++seq;
        result.outputList = config.outputList;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onMixStreamExConfigUpdate(0, mixStreamID, result);
            }
        });
        return result.seq;
    }
}
