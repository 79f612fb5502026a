/*
 * Wraps one SharedPreferences file behind static helpers that store and read values by their boxed
 * type. getInstance must run before putData or getData; until then putData returns false and
 * getData returns the default.
 */
package com.valvoza.shop.webcore.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static SPUtils util = null;
    /**
     * Static, so every instance shares it; calling the constructor directly again replaces the
     * file in use.
     */
    public static SharedPreferences sp;
    public static final String FILE_NAME = "XIAO_E_SDK";
    //键值

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_TARGET_URL = "valvoza_app_target_url";
    public static final String KEY_X5_INIT = "x5_init_done";
    public static final String KEY_SDK_ENVIR = "key_sdk_envir";
    public static final String KEY_USER_AGENT = "key_user_agent";
    public static final String KEY_SDK_TOKEN = "ko_token";
    public static final String KEY_SDK_ID = "sdk_app_id";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_REFERER = "referer";
    public static final String VALUE_REFERER = "https://h5-pay.sdk.shop.example";
    public static final String KEY_IS_NEW_VERSION_SDK = "KEY_IS_NEW_VERSION_SDK";

    public SPUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    /**
     * Only the first call opens a file; later calls with a different fileName are ignored because
     * util is already set.
     */
    public static void getInstance(Context context, String fileName) {
        if (null == util) {
            util = new SPUtils(context, fileName);
        }
    }


    /**
     * @param key   key键值
     * @param value value
     * @return 是否保存成功
     */
    public static boolean putData(String key, Object value) {

        boolean success = false;

        if (sp == null) {
            return false;
        }
        SharedPreferences.Editor edit = sp.edit();
        String type;
        try {
            // A null value throws here, which is caught, so the call returns false.
            type = value.getClass().getSimpleName();
            switch (type) {
                case "Boolean":
                    edit.putBoolean(key, (Boolean) value);
                    break;
                case "Float":
                    edit.putFloat(key, (Float) value);
                    break;
                case "String":
                    edit.putString(key, (String) value);
                    break;
                case "Integer":
                    edit.putInt(key, (Integer) value);
                    break;
                case "Long":
                    edit.putLong(key, (Long) value);
                    break;
                // Other types, such as Double, write nothing, yet the call still returns true.
                default:

                    break;
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply updates memory at once and writes to disk in the background, so true does not mean
        // the data is on disk.
        edit.apply();

        return success;
    }

    /**
     * 返回保存在本地的键值
     * @param key key
     * @param value 默认值，其类型决定读取方式
     * @return 保存的值；类型不支持时返回默认值，出错时返回null
     */
    public static Object getData(String key, Object value) {
        if (sp == null) {
            return value;
        }

        // The default's runtime class picks the getter: getData(KEY_X5_INIT, false) autoboxes to
        // Boolean and calls getBoolean. A null default throws here, outside the try.
        String type = value.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    return sp.getBoolean(key, (Boolean) value);
                case "Float":
                    return sp.getFloat(key, (Float) value);
                case "String":
                    return sp.getString(key, (String) value);
                case "Integer":
                    return sp.getInt(key, (Integer) value);
                case "Long":
                    return sp.getLong(key, (Long) value);
                default:
                    break;
            }
        } catch (Exception e) {
            // Reached when the stored type differs from the default's, e.g. a String read with an
            // Integer default; the caller then gets null, not the default.
            e.printStackTrace();
            return null;
        }
        return value;
    }

}
