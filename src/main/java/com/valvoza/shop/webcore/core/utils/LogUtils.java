/*
 * Forwards messages to XWebLogUtil, which prints them only while logging is on.
 */
package com.valvoza.shop.webcore.core.utils;

public class LogUtils {
    public static void log(String msg) {
        XWebLogUtil.write(msg);
    }
}
