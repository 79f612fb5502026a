/*
 * Writes debug messages to Logcat under the tag ValvoZaWeb, but only while ValvoZaWeb's static log
 * flag is on; otherwise they are dropped.
 */
package com.valvoza.shop.webcore.core.utils;

import android.util.Log;

import com.valvoza.shop.webcore.core.ValvoZaWeb;

/**
 * 网页容器日志，ValvoZaWeb.isOpenLog(true) 时输出
 */
public class XWebLogUtil {
    private static final String TAG = "ValvoZaWeb";

    public static void write(String msg) {
        if (ValvoZaWeb.isLogOpen()) {
            Log.d(TAG, msg);
        }
    }
}
