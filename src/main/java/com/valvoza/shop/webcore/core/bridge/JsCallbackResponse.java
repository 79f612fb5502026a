/*
 * Carries the data string of one bridge event to a JsBridgeListener, as ValvoZaWeb's title and
 * share events do.
 */
package com.valvoza.shop.webcore.core.bridge;

/**
 * js 回调数据
 */
public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}
