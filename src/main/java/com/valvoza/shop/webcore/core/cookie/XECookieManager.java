/*
 * One process-wide holder for a single cookie string, null until first set; volatile makes a value
 * set on one thread visible to readers on other threads.
 */
package com.valvoza.shop.webcore.core.cookie;

/**
 * 最近一次页面加载完成时的 cookie，上传请求带上它
 */
public class XECookieManager {
    private static final XECookieManager sInstance = new XECookieManager();
    private volatile String cookies;

    public static XECookieManager getInstance() {
        return sInstance;
    }

    public void setCookie(String cookie) {
        cookies = cookie;
    }

    public String getCookies() {
        return cookies;
    }
}
