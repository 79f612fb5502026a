/*
 * Process-wide registry of bridge handlers, held in a static concurrent map keyed by their
 * JavaScript method name. Handlers are registered first, and registerComplete then binds every
 * entry to a given bridge, so a handler added later reaches only bridges completed after it.
 */
package com.valvoza.shop.webcore.jssdk.register;

import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebCoreHandlerComponent {
    private static ConcurrentHashMap<String,IRegisterHandler> component = new ConcurrentHashMap<>();

    /**
     * 注册事件
     */
    public static void  registerHandler(IRegisterHandler handler){
        // putIfAbsent keeps the first handler for a name, and later ones with the same name are
        // dropped.
        component.putIfAbsent(handler.getHandlerName(),handler);
    }

    public static void clearComponent(){
        component.clear();
    }

    public static IRegisterHandler getHandlerByName(String name){
        return component.get(name);
    }

    public static boolean  hasHandler(IRegisterHandler handler){
        // contains on a ConcurrentHashMap tests values, so this matches the handler object, not
        // its name.
        return component.contains(handler);
    }


    public static void registerComplete(WebViewJavascriptBridge webViewJavascriptBridge){
        for (Map.Entry<String, IRegisterHandler> stringIRegisterHandlerEntry : component.entrySet()) {
            webViewJavascriptBridge.registerHandler(stringIRegisterHandlerEntry.getKey(),stringIRegisterHandlerEntry.getValue());
        }

    }
}
