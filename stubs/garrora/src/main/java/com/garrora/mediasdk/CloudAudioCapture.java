package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's microphone capture called from native code: nothing to register here. */
public class CloudAudioCapture {
    public static void InitJni() {
    }
}
