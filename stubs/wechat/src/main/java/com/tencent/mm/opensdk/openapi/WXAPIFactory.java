// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android, not on Maven Central): WeChat is not installed, so no request is sent; a test may set installed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static boolean installed;
    public static final List<BaseReq> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) return false;
                sent.add(req);
                return true;
            }
        };
    }
}
