package com.valvoza.shop.webcore.core.webclient.webviewclient;

public interface PageLoadStateListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
