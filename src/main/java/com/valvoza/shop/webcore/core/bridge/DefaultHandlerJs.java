package com.valvoza.shop.webcore.core.bridge;

/**
 *
 * Web 默认调用的接口函数
 *
 * 说明：js 端调用注册接口后利用 Callback 回调给 js 端
 */


public class DefaultHandlerJs implements JsBridgeHandler {

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        // A null callback gets no reply; data is ignored and the reply text is fixed.
        if(callBackFunction != null) {
            callBackFunction.onCallBack("DefaultHandlerJs response data");
        }
    }

}
