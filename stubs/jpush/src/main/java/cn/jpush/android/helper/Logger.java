// Stand-in for JPush's Logger (cn.jiguang.sdk:jpush, not on Maven Central): writes to the Android log.
package cn.jpush.android.helper;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
