/*
 * Switches native data dumping on or off by sending the dumpList flags to native code as JSON.
 * enableDump and disableDump build the same JSON and differ only in the flag they pass. Each acts
 * only when the state actually changes, so repeated calls send nothing. Every entry in dumpList
 * starts out false.
 */
package com.garrora.mediasdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TALDump {
    /**
     * Flipped before the native call so that the flag sent matches the new state. It stays flipped
     * even if building the JSON fails.
     */
    public static boolean sIsEnable = false;
    /**
     * The keys become JSON field names. HashMap iteration order is not fixed, so the field order
     * in the sent text may vary.
     */
    public static final HashMap<String, Boolean> dumpList = new HashMap<String, Boolean>(){
        {
            put("RtpAudioIn", false);
            put("RtpAudioOut", false);
            put("RtpVideoIn", false);
            put("RtpVideoOut", false);
            put("AudioDec", false);
            put("AudioEnc", false);
            put("VideoDec", false);
            put("VideoEnc", false);
            put("PCMIn", false);
            put("PCMOut", false);
            put("YUVIn", false);
            put("YUVOut", false);
            put("AEC", false);
            put("MicOnly", false);
            put("CamOnly", false);
        }
    };

    public static void disableDump() {
        if (sIsEnable) {
            sIsEnable = false;
            JSONObject jsonObject = new JSONObject();
            try {
                Iterator<Map.Entry<String, Boolean>> entries = dumpList.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Boolean> entry = entries.next();
                    String key = entry.getKey();
                    Boolean value = entry.getValue();
                    jsonObject.put(key, value);
                    Log.d("TALDump", "dump " + key + " is " + value);
                }
                // toString(1) indents nested levels by one space. At this point sIsEnable has just
                // been set to false. A JSONException skips the native call.
                setDataDump(jsonObject.toString(1), sIsEnable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void enableDump() {
        if (!sIsEnable) {
            sIsEnable = true;
            JSONObject jsonObject = new JSONObject();
            try {
                Iterator<Map.Entry<String, Boolean>> entries = dumpList.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Boolean> entry = entries.next();
                    String key = entry.getKey();
                    Boolean value = entry.getValue();
                    jsonObject.put(key, value);
                    Log.d("TALDump", "dump " + key + " is " + value);
                }
                // Same JSON as in disableDump, sent with the flag set to true.
                setDataDump(jsonObject.toString(1), sIsEnable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static native void setDataDump(String info, boolean update);

    /**
     * Returns the current flag, boxed as a Boolean.
     */
    public static Boolean isEnable() {
        return sIsEnable;
    }
}
