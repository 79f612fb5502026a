// Stand-in for Tencent X5 (TBS) QbSdk: no X5 core is installed, so the version is 0.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public static int getTbsVersion(Context context) {
        return 0;
    }
}
