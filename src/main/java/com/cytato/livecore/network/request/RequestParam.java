/*
 * Builds the query parameter maps for the channel, user info and room info requests from a
 * WcrClassJoinInfo. The user and room maps get a sign that generateSign computes over all their
 * other entries, so sign has to be added last. The channel map carries a fixed sign of "1"
 * instead.
 */
package com.cytato.livecore.network.request;

import android.text.TextUtils;

import com.cytato.commonutils.encryption.MD5Util;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RequestParam {

    /**
     * Needs classJoinInfo and its class info to be non-null; the int class type becomes text
     * through string concatenation.
     */
    public static Map<String, String> getChannelReq(WcrClassJoinInfo classJoinInfo) {
        Map<String, String> requestMap = new HashMap<>(4);
        requestMap.put("i", classJoinInfo.getClassInfo().getInstitutionID());
        requestMap.put("t", classJoinInfo.getClassInfo().getClasstype() + "");
        requestMap.put("l", classJoinInfo.getClassInfo().getRealClassID());
        requestMap.put("sign", "1");
        return requestMap;
    }

    public static Map<String, String> getUserInfoParam(WcrClassJoinInfo classJoinInfo) {
        Map<String, String> requestMap = new HashMap<>(8);
        requestMap.put("client_type", "android");
        requestMap.put("app_id", classJoinInfo.getClassInfo().getInstitutionID());
        requestMap.put("user_id", classJoinInfo.getUser().getUserId());
        requestMap.put("user_type", "student");
        requestMap.put("room_type", classJoinInfo.getClassInfo().getClasstype() + "");
        requestMap.put("lang", "ch");
        // The sign is computed before "sign" is put into the map, so the digest never covers
        // itself.
        String sign = generateSign(requestMap);
        if (!TextUtils.isEmpty(sign)) {
            requestMap.put("sign", sign);
        }
        return requestMap;
    }

    public static Map<String, String> getRoomInfoReq(WcrClassJoinInfo classJoinInfo) {
        Map<String, String> roomInfoParam = new HashMap<>(10);
        roomInfoParam.put("client_type", "android");
        roomInfoParam.put("app_id", classJoinInfo.getClassInfo().getInstitutionID());
        roomInfoParam.put("room_id", classJoinInfo.getClassInfo().getRealClassID());
        roomInfoParam.put("user_id", classJoinInfo.getUser().getUserId());
        roomInfoParam.put("user_type", "student");
        roomInfoParam.put("lang", "ch");
        roomInfoParam.put("room_type", String.valueOf(classJoinInfo.getClassInfo().getClasstype()));
        roomInfoParam.put("teacher_id", classJoinInfo.getClassInfo().getTeacherID() + "");
        String sign = generateSign(roomInfoParam);
        if (!TextUtils.isEmpty(sign)) {
            roomInfoParam.put("sign", sign);
        }
        return roomInfoParam;
    }

    /**
     * Sorts the keys with String.compareTo and joins them as key=value pairs separated by "&". It
     * hashes that string with MD5Util, appends URL.FC_API_SECRET and hashes again. Example:
     * {user_id=7, app_id=3} is joined as "app_id=3&user_id=7" before the first hash.
     */
    public static String generateSign(Map<String, String> param) {
        Map<String, String> stepParam = new TreeMap<>(String::compareTo);//排序
        for (Map.Entry<String, String> entry : param.entrySet()) {
            stepParam.put(entry.getKey(), entry.getValue());
        }
        String result;
        StringBuilder signBuilder = new StringBuilder();
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<String, String> entry : stepParam.entrySet()) {
            keyList.add(entry.getKey());
        }
        for (int i = 0; i < keyList.size(); i++) { //参数排序后拼接成URL键值对
            signBuilder.append(keyList.get(i));
            signBuilder.append("=");
            // Values are read back from the original map by key; a null value is appended as the
            // text "null".
            signBuilder.append(param.get(keyList.get(i)));
            // Adds "&" after every pair but the last.
            if (i <= keyList.size() - 2) {
                signBuilder.append("&");
            }
        }
        signBuilder = MD5Util.MD52StringBuilder(signBuilder.toString());
        signBuilder.append(URL.FC_API_SECRET); //加盐操作
        result = signBuilder.toString();

        return MD5Util.MD52StringBuilder(result).toString();
    }
}
