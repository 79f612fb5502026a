/*
 * Contract for a bridge between native code and JavaScript: it sends data with optional reply
 * callbacks, flushes and dispatches queued Message objects, holds startup messages, and registers,
 * looks up and removes named handlers of two kinds.
 */
package com.valvoza.shop.webcore.core.bridge;

import com.valvoza.shop.webcore.jssdk.register.IRegisterHandler;

import java.util.List;

/**
 *
 * 交互业务逻辑 Bridge
 */


public interface WebViewJavascriptBridge {
    void send(String data);
    void send(String data, CallBackFunction responseCallback);
    void flushMessageQueue();
    void handlerReturnData(String url);
    void dispatchMessage(Message message);
    void setStartupMessage(List<Message> m);
    List<Message> getStartupMessage();
    void registerHandler(String handlerName, JsBridgeHandler handler);
    void registerHandler(String handlerName, IRegisterHandler handler);

    /**
     * Lookup covers IRegisterHandler registrations only, as its return type shows.
     */
    IRegisterHandler getRegisterHandler(String handlerName);

    void unregisterHandler(String handlerName);
    void callHandler(String handlerName, String data, CallBackFunction callBack);
    void setDefaultHandler(JsBridgeHandler handler);
}
