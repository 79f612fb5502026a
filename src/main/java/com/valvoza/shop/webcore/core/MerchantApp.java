/*
 * setSdkShopConfig writes app ids, user agent and an environment-specific domain and referer into
 * the "XIAO_E_SDK" preference store, while loadUrl forwards a URL to a ValvoZaWeb view.
 */
package com.valvoza.shop.webcore.core;

import android.content.Context;

import com.valvoza.shop.webcore.core.utils.SPUtils;

/**
 * 应用给原生加载html代码调用
 */
public class MerchantApp {

    public static void setSdkShopConfig(Context context, String appId, String sdkAppId, String userAgent, SDKEnvir sdkEnvir) {
        // Selects the "XIAO_E_SDK" store before the static putData calls below.
        SPUtils.getInstance(context, "XIAO_E_SDK");
        SPUtils.putData("app_id", appId);
        SPUtils.putData("sdk_app_id", sdkAppId);
        // The token is reset to empty on every configuration call.
        SPUtils.putData("ko_token", "");
        SPUtils.putData("key_user_agent", userAgent);
        // Each environment sets a matching domain suffix and payment referer; a null sdkEnvir
        // skips both keys, leaving whatever was stored before.
        if (sdkEnvir == SDKEnvir.Inside) {
            SPUtils.putData("key_sdk_envir", ".h5.inside.course-site.example");
            SPUtils.putData("referer", "http://h5-pay.sdk.inside.sdk-vendor.example");
        }
        else if(sdkEnvir == SDKEnvir.Test) {
            SPUtils.putData("key_sdk_envir", ".h5.test.course-site.example");
            SPUtils.putData("referer", "https://h5-pay.sdk.test.sdk-vendor.example");
        }
        else if (sdkEnvir == SDKEnvir.Prod) {
            SPUtils.putData("key_sdk_envir", ".h5.course-site.example");
            SPUtils.putData("referer", "https://h5-pay.sdk.sdk-vendor.example");
        }
    }


    public static void loadUrl(String url, ValvoZaWeb valvoZaWeb) {
        // A null url or valvoZaWeb is ignored silently; an empty url is still passed on.
        if (null != url && valvoZaWeb != null) {
            valvoZaWeb.loadUrl(url);
        }
    }

    /**
     *
     环境变量
     */
    public enum SDKEnvir{
        Inside,
        Test,
        Prod
    }
}
