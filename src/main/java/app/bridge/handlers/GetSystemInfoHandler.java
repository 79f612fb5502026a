/*
 * Answers the "getSystemInfo" bridge call with the device brand and model from android.os.Build,
 * wrapped by buildSuccess, without reading the request data.
 */
package app.bridge.handlers;

import android.os.Build;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.base.BaseHandler;

/**
 * 获取系统信息
 */
public class GetSystemInfoHandler extends BaseHandler {
    @Override
    public void handle(String data, CallBackFunction callback) {
        try {
            JSONObject responseData = new JSONObject();
            responseData.put("action", "获取系统信息");
            // Build fields are fixed for a device, so repeated calls return the same values.
            responseData.put("brand", Build.BRAND);
            responseData.put("model", Build.MODEL);

            callback.onCallBack(buildSuccess(responseData));
        } catch (JSONException exception) {
            callback.onCallBack(buildError(exception.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "getSystemInfo";
    }
}
