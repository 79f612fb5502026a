/*
 * Models one bridge message and converts it to and from JSON with five optional string fields:
 * handlerName, data, callbackId, responseId and responseData. toObject reads one object,
 * toArrayList reads an array of them, and toJson writes the set fields back.
 */
package com.valvoza.shop.webcore.core.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面与原生之间的一条消息
 */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getHandlerName() { return handlerName; }
    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out of
            // the text instead of appearing as null; an empty Message gives {}.
            json.put(CALLBACK_ID, callbackId);
            json.put(DATA, data);
            json.put(HANDLER_NAME, handlerName);
            json.put(RESPONSE_DATA, responseData);
            json.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static Message fromJson(JSONObject json) {
        Message m = new Message();
        // has is checked first so that a missing key stays null, where optString alone would give
        // an empty string.
        m.callbackId = json.has(CALLBACK_ID) ? json.optString(CALLBACK_ID) : null;
        m.responseId = json.has(RESPONSE_ID) ? json.optString(RESPONSE_ID) : null;
        m.responseData = json.has(RESPONSE_DATA) ? json.optString(RESPONSE_DATA) : null;
        // A nested object or a number in data comes back as its JSON text, for example {"a":1}
        // becomes the string {"a":1}.
        m.data = json.has(DATA) ? json.optString(DATA) : null;
        m.handlerName = json.has(HANDLER_NAME) ? json.optString(HANDLER_NAME) : null;
        return m;
    }

    /**
     * Bad JSON is logged and gives an empty Message with every field null, so callers never see
     * the exception.
     */
    public static Message toObject(String jsonStr) {
        try {
            return fromJson(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
            return new Message();
        }
    }

    /**
     * Unlike toObject, bad JSON or an element that is not an object throws to the caller; an empty
     * array gives an empty list.
     */
    public static List<Message> toArrayList(String jsonStr) throws JSONException {
        List<Message> list = new ArrayList<>();
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.getJSONObject(i)));
        }
        return list;
    }
}
