/*
 * Handler contract: takes data from JS and may reply through function.
 */
package com.valvoza.shop.webcore.core.bridge;

/**
 *
 * Js 端回调接口
 */


public interface JsBridgeHandler {
    void handler(String data, CallBackFunction function);
}
