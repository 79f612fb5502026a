/*
 * Formats the current moment, to the millisecond, in the device's default time zone, using a new
 * formatter on each call.
 */
package com.cytato.weiduan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times for the player's reports. */
public class TimeUnits {
    public static String getCurTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
    }
}
