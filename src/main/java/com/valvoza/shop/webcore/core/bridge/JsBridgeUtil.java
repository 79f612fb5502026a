/*
 * Builds and parses the URLs of the page-to-native bridge: return URLs carry a function name and
 * data after fixed prefixes, and script URLs name a bridge function. It also reads a script asset
 * into one line of text.
 */
package com.valvoza.shop.webcore.core.bridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 桥接协议：页面通过 wvjbscheme:// 通知原生，原生通过 javascript: 调用页面
 */
public class JsBridgeUtil {
    public static final String SCHEME = "wvjbscheme://";
    public static final String RETURN_DATA = SCHEME + "return/";
    public static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";
    public static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    public static String parseFunctionName(String jsUrl) {
        // The regex removes everything from the first "(" to the last ");", so
        // javascript:WebViewJavascriptBridge._fetchQueue(); gives _fetchQueue.
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);", "");
    }

    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(FETCH_QUEUE)) {
            return url.replace(FETCH_QUEUE, "");
        }
        String temp = url.replace(RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash < 0 ? null : temp.substring(slash + 1);
    }

    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash < 0 ? temp : temp.substring(0, slash);
    }

    public static String assetFile2Str(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without line breaks, so a whole-line // comment is dropped,
                // because if kept it would comment out everything after it.
                if (!line.trim().startsWith("//")) {
                    sb.append(line);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
