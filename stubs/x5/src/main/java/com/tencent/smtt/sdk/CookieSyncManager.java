// Stand-in for Tencent X5 (TBS) CookieSyncManager: a sync flushes the platform cookie store.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
