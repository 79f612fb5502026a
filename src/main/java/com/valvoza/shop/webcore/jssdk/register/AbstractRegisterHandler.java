/*
 * Base class for JavaScript bridge handlers: it keeps the Android context given at construction
 * and builds the JSON strings handed back to the page. fail marks an error with code -1 and a
 * message. Both success forms use code 0 with the payload under data, and one of them also adds
 * msg.
 */
package com.valvoza.shop.webcore.jssdk.register;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractRegisterHandler implements IRegisterHandler{
    public Context context;

    public AbstractRegisterHandler() {}

    public AbstractRegisterHandler(Context context) {
        this.context = context;
    }

    public  String fail(String msg){
        JSONObject json = new JSONObject();
        try {
            json.put("code",-1);
            json.put("msg",msg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    public String success(JSONObject  data){
        JSONObject json = new JSONObject();
        try {
            json.put("code",0);
            // A null data removes the key instead of storing null, so the reply then carries only
            // code (and msg).
            json.put("data",data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }
    public String success(JSONObject  data,String msg){
        JSONObject json = new JSONObject();
        try {
            json.put("code",0);
            json.put("msg",msg);
            json.put("data",data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }
}
