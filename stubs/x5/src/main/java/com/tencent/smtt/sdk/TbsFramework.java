// Stand-in for Tencent X5 (TBS) TbsFramework: no X5 core can be installed or licensed here, so authentication fails.
package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.IAuthRequestCallback;

public class TbsFramework {
    public static void setUp(Context context, String id) {
    }

    public static void installStaticX5() {
    }

    public static void authenticateX5(boolean autoSave, IAuthRequestCallback callback) {
        callback.onFailed(-1, "no X5 core");
    }
}
