/*
 * One-method callback that receives a URL as a string.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

public interface OutLinkListener {
    void onOutLinkCallBack(String url);
}
