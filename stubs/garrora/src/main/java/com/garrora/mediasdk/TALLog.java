package com.garrora.mediasdk;

import android.util.Log;

/** Stands in for the TAL media SDK's log (libCloudSDK_jni writes it to a file): Android's log. */
public class TALLog {
    private static final String TAG = "TALMedia";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
