package app.bridge.base;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

/** A bridge handler with the context it acts in; replies carry code 0 and data, or code -1 and msg. */
public abstract class BaseHandler implements BridgeHandler {
    protected final Context hostContext;

    public BaseHandler() {
        this(null);
    }

    public BaseHandler(Context hostContext) {
        this.hostContext = hostContext;
    }

    protected String buildSuccess(JSONObject data) {
        return reply(0, "data", data);
    }

    /** A success that also carries a message. */
    protected String buildResult(JSONObject data, String message) {
        try {
            return new JSONObject(buildSuccess(data)).put("msg", message).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    protected String buildError(String message) {
        return reply(-1, "msg", message);
    }

    private static String reply(int code, String key, Object value) {
        try {
            return new JSONObject().put("code", code).put(key, value).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
