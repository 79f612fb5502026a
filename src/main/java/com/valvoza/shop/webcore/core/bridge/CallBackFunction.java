package com.valvoza.shop.webcore.core.bridge;

/**
 *
 * web 数据解析之后回调给 JS 接口
 *
 * 说明：js 端调用注册接口后利用 Callback 回调给 js 端
 */


public interface CallBackFunction {
    /**
     * Receives the reply string for the JS side; DefaultHandlerJs sends a fixed text.
     */
    void onCallBack(String data);
}
