// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not on Maven Central): user info is kept locally, no chat service can be reached, so the service page does not open.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;
import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {
    private static YSFOptions options;
    private static YSFUserInfo userInfo;

    /** The delayed start of the SDK: nothing to start here. */
    public static void initSdk() {
    }

    public static void logout() {
        userInfo = null;
    }

    public static void updateOptions(YSFOptions newOptions) {
        options = newOptions;
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        callback.onSuccess(null);
    }

    public static boolean openServiceActivity(Context context, String title, ConsultSource source) {
        Log.w("Unicorn", "customer service not available: " + title + " " + source.uri);
        return false;
    }
}
