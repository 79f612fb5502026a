/*
 * Process-wide holder of the shop URL, created lazily under a class lock; getShopUrl returns null
 * until setShopUrl has run.
 */
package com.valvoza.shop.webcore.jssdk.common;

public class ConfigManager {

    private static ConfigManager sConfigManager;

    public static ConfigManager getInstance() {
        if (sConfigManager == null) {
            synchronized (ConfigManager.class) {
                if (sConfigManager == null) {
                    sConfigManager = new ConfigManager();
                }
            }
        }
        return sConfigManager;

    }

    private String mShopUrl;

    private ConfigManager() {

    }

    public String getShopUrl() {
        return mShopUrl;
    }

    public void setShopUrl(String shopUrl) {
        // Every occurrence of each substring is replaced, in this order, before storing; for
        // example a-sdk-b becomes a-h5-b. shopUrl must be non-null.
        mShopUrl = shopUrl.replace("sdk", "h5").replace("valvoza-tech", "xiaoeknow");
    }

}
