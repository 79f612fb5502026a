package com.valvoza.shop.webcore.core.webclient.webviewclient;

public interface UrlInterceptListener {
    /**
     * true: the link is consumed and the page does not load it
     */
    boolean shouldOverrideUrlLoading(String url);
}
