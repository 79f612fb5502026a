/*
 * Answers the "getNetworkType" bridge call with the current network type from NetworkUtils in its
 * string form, wrapped by buildSuccess, and ignores the incoming data string.
 */
package app.bridge.handlers;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.blankj.utilcode.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.base.BaseHandler;

/**
 * 获取网络类型
 */
public class GetNetworkTypeHandler extends BaseHandler {
    @Override
    public void handle(String data, CallBackFunction callback) {
        // Only JSONException is caught here, so anything else thrown while reading the network
        // type reaches the caller of handle.
        try {
            JSONObject responseData = new JSONObject();
            responseData.put("action", "获取网络类型");
            responseData.put("networkType", NetworkUtils.getNetworkType().toString());

            callback.onCallBack(buildSuccess(responseData));
        } catch (JSONException exception) {
            callback.onCallBack(buildError(exception.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "getNetworkType";
    }
}
