package app.bridge.base;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

/** A JS bridge handler: the name a page calls it by, and what it does with the call. */
public interface BridgeHandler {
    String getHandlerName();

    void handle(String data, CallBackFunction callback);
}
