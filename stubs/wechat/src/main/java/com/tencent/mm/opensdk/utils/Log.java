// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android, not on Maven Central): its log helper.
package com.tencent.mm.opensdk.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
