/*
 * Sends statistics reports. doReport wraps a data map into a request body that holds device and
 * SDK fields plus the encrypted data, then request posts it asynchronously through APIService. The
 * static app context must be set before reporting, because the device id is read from it.
 * entryMode is copied into every body.
 */
package com.cytato.weiduan.utils;

import android.content.Context;
import android.os.Build;

import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.weiduan.manager.WeiduanManager;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class TalDataReportRequest {


    public static final String TAG = "TalDataReportRequest";

    public static Context app;

    public static String entryMode = "0";


    public static void  request(HashMap<String, String> message){
        APIService apiService = ApiUtils.getAPIService();
        // enqueue returns at once; the server's answer is ignored and failures are only printed,
        // so callers get no result and no retry.
        apiService.doreport(message).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,@NonNull Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call,@NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void doReport(String cmd_id, Map<String,String> data){
        request(genReportBody(cmd_id,data));
    }
    /**
     * Uses the player stream statistics id as the command id.
     */
    public static void doReport(Map<String,String> data){
        doReport(Constants.PLAYER_STREAM_CMD_ID,data);
    }


    /**
     * Builds the report request body; the data map is sent AES-encrypted as JSON.
     */
    public static HashMap<String, String> genReportBody(String cmd_id, Map<String,String> data){
        String os_version =Build.VERSION.RELEASE;
        // These four values are read from the WeiduanManager singleton at call time, so each
        // report reflects its current state.
        String sdk_version = WeiduanManager.getInstance().versionName();
        String project_id = WeiduanManager.getInstance().getProject_id();
        String userId = WeiduanManager.getInstance().getUserId();
        String version = WeiduanManager.getInstance().getVersion();
        HashMap<String,String> message = new HashMap<>();
        message.put("cmd_id",cmd_id);
        message.put("os_type","android");
        message.put("os_version",os_version);
        message.put("version",version);
        message.put("sdk_version",sdk_version);
        message.put("part_id","100");
        message.put("uid",userId);
        message.put("ptl_version","5");
        message.put("project_id",project_id);
        message.put("device_type", DevicesUtils.getBrand() + " " + Build.MODEL);
        message.put("guid", DevicesUtils.getDeviceId(app));
        message.put("entry_mode",entryMode);


        // Built from the whole data map, so every entry goes inside the encrypted field and none
        // becomes a top-level parameter.
        JSONObject jsonObject = new JSONObject(data);
        String strJson = jsonObject.toString();
        message.put("data", WeiduanAESUtils.encrypt(strJson));
        // Logs the full body, whose data field is already encrypted.
        Logger.d("REPORT POST DATA==>>>%s",message.toString());
        return message;
    }
}
