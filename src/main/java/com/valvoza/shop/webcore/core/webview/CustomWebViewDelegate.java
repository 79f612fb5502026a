/*
 * Keeps a name-to-handler map of JavaScript bridge handlers and wires each added handler into a
 * WebViewJavascriptBridge, refusing names on a reserved list that the constructor fills.
 * regsiterHandler stores the handler for later lookup through getRegisterHandler and registers a
 * wrapper on the bridge that forwards each call's data and callback to it.
 */
package com.valvoza.shop.webcore.core.webview;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.jssdk.register.IRegisterHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部保留方法不允许外部设置
 */
public class CustomWebViewDelegate {
    private final Map<String, IRegisterHandler> mRegisterHandlers = new HashMap<>();
    private final List<String> handlerNameBlackList = new ArrayList<>();

    public CustomWebViewDelegate() {
        //内部保留方法，不允许外部设置
        handlerNameBlackList.add("getAppFunctionConfiguration");
    }

    public IRegisterHandler getRegisterHandler(String handlerName) {
        // Returns null for a name never added with a non-null handler.
        return mRegisterHandlers.get(handlerName);
    }

    /**
     * A null handler is neither stored nor registered on the bridge, and a repeated name replaces
     * the earlier entry in the map.
     */
    public void regsiterHandler(WebViewJavascriptBridge bridge, String handlerName, IRegisterHandler handler) {
        // The reserved-name check runs before the null check, so a reserved name throws even when
        // handler is null.
        if (handlerNameBlackList.contains(handlerName)) {
            throw new IllegalArgumentException(handlerName + "是内部保留方法，不允许外部设置");
        }
        if (handler != null) {
            mRegisterHandlers.put(handlerName, handler);
            bridge.registerHandler(handlerName, new JsBridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    handler.onHandler(data, function);
                }
            });
        }
    }
}
