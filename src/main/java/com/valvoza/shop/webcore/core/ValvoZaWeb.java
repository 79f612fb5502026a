package com.valvoza.shop.webcore.core;

import android.app.Application;

/**
 * 网页容器入口
 */
public class ValvoZaWeb {

    public enum WebViewType { X5 }

    private static Application sApp;
    private static String sAppId;
    private static String sAppSecret;
    private static WebViewType sWebViewType;
    private static boolean sOpenLog;
    private static boolean sSensitiveApiDisabled;

    public static void init(Application app, String appId, String appSecret, WebViewType type) {
        sApp = app;
        sAppId = appId;
        sAppSecret = appSecret;
        sWebViewType = type;
    }

    public static void disableSensitiveApi() {
        sSensitiveApiDisabled = true;
    }

    public static void isOpenLog(boolean open) {
        sOpenLog = open;
    }
}
