/*
 * Contract for a bridge handler: its JavaScript method name, a priority, and the entry point that
 * takes page data and a reply callback.
 */
package com.valvoza.shop.webcore.jssdk.register;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

public interface IRegisterHandler {

    /**
     * js执行方法名
     */
    String getHandlerName();

    /**
     * 优先级
     */
    int getPriority();

    /**
     * 执行js的方法
     */
    void onHandler(String data, CallBackFunction function);
}
