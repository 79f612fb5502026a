/*
 * Bridge handler named closeWindow. It finishes the hosting Activity, then answers the caller with
 * a success payload holding a fixed action label. If that payload cannot be built, it answers with
 * a failure carrying the JSONException message.
 */
package com.valvoza.shop.webcore.jssdk.common;

import android.app.Activity;
import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.jssdk.register.AbstractRegisterHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseWindowHandler extends AbstractRegisterHandler {



    public CloseWindowHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandler(String data, CallBackFunction function) {
        try {
            // When context is not an Activity nothing is closed, but success is still reported.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
            JSONObject result = new JSONObject();
            result.put("action", "关闭当前网页窗口");
            function.onCallBack(success(result));
        } catch (JSONException e) {
            function.onCallBack(fail(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "closeWindow";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
