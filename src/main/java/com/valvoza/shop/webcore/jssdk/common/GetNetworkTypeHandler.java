/*
 * Bridge handler named getNetworkType that replies with a success payload holding an action label
 * and the current network type as text, or with a failure carrying the JSONException message.
 */
package com.valvoza.shop.webcore.jssdk.common;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;
import com.blankj.utilcode.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNetworkTypeHandler extends AbstractRegisterHandler {

    @Override
    public void onHandler(String data, CallBackFunction function) {

        try {
            JSONObject result = new JSONObject();
            result.put("action", "获取网络类型");
            // toString gives the enum constant's name from NetworkUtils, read fresh on each call;
            // the incoming data is ignored.
            result.put("networkType", NetworkUtils.getNetworkType().toString());
            function.onCallBack(success(result));
        } catch (JSONException e) {
            function.onCallBack(fail(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "getNetworkType";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
