/*
 * Holds shared string constants: a script file name, URL scheme and action prefixes, an SMS
 * scheme, a Referer header name, and two fixed payment and authorisation endpoints.
 */
package com.valvoza.shop.webcore.core.utils;

public class Constance {

    public static final String TO_LOAD_JS = "WebViewJavascriptBridge.js";

    public static final String HTTP_SCHEME = "http://";

    public static final String HTTPS_SCHEME = "https://";

    public static final String XIAO_E_ACTION = "valvoza:";

    public static final String INTENT_PAY = "weixin://";

    public static final String SCHEME_SMS = "sms:";

    /**
     * This is a header name, not a URL like the neighbouring values.
     */
    public static final String XIAO_E_REFERER = "Referer";
    /**
     * 微信授权
     */
    public static final String XIAO_E_WECHAT_AUTH = "http://h5-pay.inside.shop.example/";

    public static final String XIAO_E_PAY_ORDER = "https://wx.tenpay.com";
}
