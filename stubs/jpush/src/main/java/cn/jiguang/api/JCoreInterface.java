// Stand-in for JPush core (cn.jiguang.sdk:jcore, not on Maven Central): there is no push service to wake.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean wakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }
}
