/*
 * Bridge handler named getSystemInfo that replies with the device brand and model from Build plus
 * an action label, or with a failure carrying the JSONException message; the incoming data is
 * ignored.
 */
package com.valvoza.shop.webcore.jssdk.common;

import android.os.Build;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSystemInfoHandler extends AbstractRegisterHandler {

    @Override
    public void onHandler(String data, CallBackFunction function) {

        try {
            JSONObject result = new JSONObject();
            result.put("action", "获取系统信息");
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            function.onCallBack(success(result));
        } catch (JSONException e) {
            function.onCallBack(fail(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "getSystemInfo";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
