package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's camera capture called from native code: nothing to register here. */
public class CloudVideoCapture {
    public static void InitJni() {
    }
}
