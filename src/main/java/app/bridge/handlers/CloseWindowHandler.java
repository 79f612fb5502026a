/*
 * Handles the "closeWindow" bridge call by finishing the host context when it is an Activity. It
 * then replies with a success object naming the action, and a JSON build failure is returned as an
 * error instead.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.base.BaseHandler;

/**
 * 关闭当前网页窗口
 */
public class CloseWindowHandler extends BaseHandler {

    public CloseWindowHandler(Context hostContext) {
        super(hostContext);
    }

    @Override
    public void handle(String data, CallBackFunction callback) {
        try {
            // A non-Activity context is left untouched, yet the callback still reports success.
            if (hostContext instanceof Activity) {
                ((Activity) hostContext).finish();
            }

            JSONObject responseData = new JSONObject();
            responseData.put("action", "关闭当前网页窗口");
            callback.onCallBack(buildSuccess(responseData));
        } catch (JSONException exception) {
            callback.onCallBack(buildError(exception.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "closeWindow";
    }
}
