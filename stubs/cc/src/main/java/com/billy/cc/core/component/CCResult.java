// Stand-in for the CC component bus library (com.billy.cc): called members only.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_BUSINESS = 1;
    public static final int CODE_ERROR_NULL_RESULT = -3;
    public static final int CODE_ERROR_EXCEPTION_RESULT = -4;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_TIMEOUT = -9;
    public static final int CODE_ERROR_CALLBACK_NOT_INVOKED = -10;
    public static final int CODE_ERROR_UNSUPPORTED_ACTION_NAME = -12;

    private boolean success;
    private String errorMessage;
    private int code;
    private Map<String, Object> data;

    public static CCResult error(String message) {
        CCResult result = error(CODE_ERROR_BUSINESS);
        result.errorMessage = message;
        return result;
    }

    public static CCResult error(String key, Object value) {
        CCResult result = error(CODE_ERROR_BUSINESS);
        result.data = new HashMap<>();
        result.data.put(key, value);
        return result;
    }

    static CCResult error(int code) {
        CCResult result = new CCResult();
        result.code = code;
        return result;
    }

    public static CCResult errorUnsupportedActionName() {
        return error(CODE_ERROR_UNSUPPORTED_ACTION_NAME);
    }

    public static CCResult success() {
        return success(null);
    }

    public static CCResult success(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return success(data);
    }

    public static CCResult successWithNoKey(Object value) {
        return success("CC_NULL_KEY", value);
    }

    public static CCResult success(Map<String, Object> data) {
        CCResult result = new CCResult();
        result.success = true;
        result.code = CODE_SUCCESS;
        result.data = data;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return data == null ? null : (T) data.get(key);
    }

    public <T> T getDataItem(String key, T defaultValue) {
        T item = getDataItem(key);
        return item != null ? item : defaultValue;
    }

    public <T> T getDataItemWithNoKey() {
        return getDataItem("CC_NULL_KEY");
    }

    public <T> T getData() {
        return getDataItemWithNoKey();
    }
}
