/*
 * Passes debug and info messages straight to android.util.Log under the given tag.
 */
package com.cytato.commonutils.log;

import android.util.Log;

public class LogMgr {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
