/*
 * Holds one login cookie as an immutable key and value, which ValvoZaWeb.sync writes for the
 * current page URL as key=value.
 */
package com.valvoza.shop.webcore.core;

/**
 * 网页登录态
 */
public class XEToken {
    private final String tokenKey;
    private final String tokenValue;

    public XEToken(String tokenKey, String tokenValue) {
        this.tokenKey = tokenKey;
        this.tokenValue = tokenValue;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenValue() {
        return tokenValue;
    }
}
