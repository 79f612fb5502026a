// Stand-in for the Umeng number-verify SDK (com.umeng.umsdk:verify, not served): this machine has no carrier SIM or
// cellular data, so the environment check, the masked number and the login token all fail through the listener.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMOnLoginPhoneListener;
import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {
    private static final String UNAVAILABLE = "{\"code\":\"600008\",\"msg\":\"no carrier SIM or cellular data\"}";
    private static UMVerifyHelper instance;
    private String secret;

    public static synchronized UMVerifyHelper getInstance(Context context) {
        if (instance == null) instance = new UMVerifyHelper();
        return instance;
    }

    public void setAuthSDKInfo(String secret) { this.secret = secret; }

    public void checkEnvAvailable(int type, UMTokenResultListener listener) { listener.onTokenFailed(UNAVAILABLE); }

    public void getLoginToken(int timeout, UMTokenResultListener listener) { listener.onTokenFailed(UNAVAILABLE); }

    public void getLoginMaskPhone(int timeout, UMOnLoginPhoneListener listener) { listener.onGetFailed(UNAVAILABLE); }

    public String getVerifyId(Context context) { return ""; }
}
