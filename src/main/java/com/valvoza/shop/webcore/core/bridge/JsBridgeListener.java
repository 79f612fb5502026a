package com.valvoza.shop.webcore.core.bridge;

/**
 * js 与 Web 交互通知
 */
public interface JsBridgeListener {

    /**
     * JsInteractType defines the int codes 1 to 9 for type.
     */
    void onJsInteract(int type, JsCallbackResponse jsCallbackResponse);

}
