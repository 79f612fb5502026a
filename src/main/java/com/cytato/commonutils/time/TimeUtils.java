/*
 * Static helpers that format date and time strings, split second counts, track the offset between
 * the server clock and the local clock, throttle repeated clicks and build message ids.
 * updateTimeError stores the offset in timeErrorWithServer, and getServerTime and getMsgTimeSpan
 * add it to the local time, so they use an offset of 0 until an update arrives. All state lives in
 * static fields shared by every caller. The string parsers catch ParseException and fall back to
 * an empty string, the source, or 0.
 */
package com.cytato.commonutils.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    public static long lastClickTime;
    /**
     * Positive when the server is ahead of the local clock.
     */
    public static long timeErrorWithServer = 0; //服务器时间与本地时间的差值（毫秒）
    public static String versionName = "0";

    //起始时间格式“2019-05-07 14:19:00”
    public static String getClassTimeSpaceStr(String startTimeStr, String endTimeStr) {
        // Both inputs must match this pattern. If either parse fails, the method returns "",
        // because resultStr is assigned only after both succeed.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String resultStr = "";
        try {
            Date startTime = sdf.parse(startTimeStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);

            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            // Calendar months are zero-based, hence the +1. %2d pads with a space, so May 7
            // becomes " 5月 7日".
            String monthDayStr = String.format(Locale.CHINA, "%2d月%2d日", month + 1, day);

            final SimpleDateFormat hourMinuteSdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String startHourMinuteStr = hourMinuteSdf.format(startTime);
            Date endTime = sdf.parse(endTimeStr);
            String endHourMinuteStr = hourMinuteSdf.format(endTime);

            // A start of "2019-05-07 14:19:00" and an end of "2019-05-07 15:00:00" give "( 5月 7日
            // 14:19-15:00)". The date comes only from the start time.
            resultStr = "(" + monthDayStr + " ";
            resultStr += startHourMinuteStr;
            resultStr += "-";
            resultStr += endHourMinuteStr;
            resultStr += ")";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultStr;
    }


    /**
     * Takes epoch milliseconds and formats them in the default time zone. The date comes from
     * startTime only, giving for example "2019. 5. 7 14:19-15:00".
     */
    public static String getCommentTimeSpaceStr(long startTime, long endTime) {
        Calendar calendar = Calendar.getInstance();
        Date startDate = new Date(startTime);
        calendar.setTime(startDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        String dateStr = String.format(Locale.CHINA, "%4d.%2d.%2d", year, month + 1, day);

        final SimpleDateFormat hourMinuteSdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String startHourMinuteStr = hourMinuteSdf.format(startDate);
        String endHourMinuteStr = hourMinuteSdf.format(new Date(endTime));

        String resultStr = dateStr + " ";
        resultStr += startHourMinuteStr;
        resultStr += "-";
        resultStr += endHourMinuteStr;

        return resultStr;
    }

    /**
     * 秒换成 分
     *
     * @param seconds
     * @return
     */
    public static long getMins(long seconds) {
        long mins = 0;
        long temp = 0;
        // Above one hour, only the minutes within the hour are kept: 3725 gives 125 left over,
        // which is 2 minutes. Otherwise whole minutes are returned, so 125 gives 2.
        if (seconds > 3600) {
            temp = seconds % 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    mins = temp / 60;
                }
            }
        } else {
            mins = seconds / 60;
        }
        return mins;
    }

    /**
     * 秒换成 s
     *
     * @param seconds
     * @return
     */
    public static long getSeconds(long seconds) {
        long second = 0;
        long temp = 0;
        // This mirrors getMins: 3725 gives 125 left over within the hour and then 5 seconds, and
        // 59 gives 59.
        if (seconds > 3600) {
            temp = seconds % 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    temp = temp % 60;
                    if (temp != 0) {
                        second = temp;
                    }
                } else {
                    second = temp;
                }
            }
        } else {
            temp = seconds % 60;
            if (temp != 0) {
                second = temp;
            }
        }
        return second;
    }

    public static String getCurTimeStr() {
        Date nowTime = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return time.format(nowTime);
    }

    /**
     * source must be in "yyyy-MM-dd HH:mm:ss" form. If it cannot be parsed, it is returned
     * unchanged.
     */
    public static String getTimebyFormat(String source, String format) {
        SimpleDateFormat simpleSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String result = source;
        try {
            result = sdf.format(simpleSdf.parse(source));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getUTCMilliSeconds() {
        Date date = new Date();
        return date.getTime();
    }

    public static long getUTCMilliSeconds1() {
        // 取得默认时区的日历
        Calendar calendar = Calendar.getInstance();
        // 返回自 1970 年 1 月 1 日 00:00:00.000 (UTC)以来此 Calendar 的当前时间值，以毫秒为单位
        long millis = calendar.getTimeInMillis();
        // 默认时区相对UTC的原始偏移量（毫秒）
        int offset = TimeZone.getDefault().getRawOffset();
        // Subtracts the raw zone offset, which leaves out daylight saving, from the epoch time. In
        // UTC+8 the result is 28,800,000 ms less than getUTCMilliSeconds.
        return millis - offset;
    }

    public static long getMsgTimeSpan(String timestamp) {
        long serverTime = getUTCMilliSeconds() + timeErrorWithServer;
        // timestamp must be decimal epoch milliseconds. Long.valueOf throws NumberFormatException
        // on anything else, including null.
        return serverTime - Long.valueOf(timestamp);
    }

    /**
     * 更新与服务器时间的差异值
     *
     * @param timeFromServer 服务器返回的毫秒timestamp
     */
    public static void updateTimeError(String timeFromServer) {
        long serverTime = Long.valueOf(timeFromServer);
        // For example, a server value 1000 ms ahead of the local clock stores 1000.
        timeErrorWithServer = serverTime - getUTCMilliSeconds();
    }

    public static long getServerTime() {
        return getUTCMilliSeconds() + timeErrorWithServer;
    }

    /**
     * 防止快速重复点击
     *
     * @return
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // lastClickTime is updated even when the call returns true, so clicks kept under 1000 ms
        // apart keep counting as fast.
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 服务端判断消息是否重复，需要保证MessageId全局唯一
     */
    public static String getRandomNumber() {
        // Uniqueness depends on System.nanoTime differing between calls.
        return "android" + "_" + versionName + "-0.2.3-200701" + "_" + "1" + System.nanoTime();
    }

    public static void setAppVersionName(String verName) {
        // A null or empty name is ignored, which keeps "0" or the name set earlier.
        if (!TextUtils.isEmpty(verName)) {
            versionName = verName;
        }
    }

    public static long getRemainTime(String startTime, String endTime) {
        long remainTime = 0;
        // This uses the default locale. A failure in either parse returns 0, and an end before the
        // start gives a negative value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long startTimestamp = sdf.parse(startTime).getTime();
            remainTime = sdf.parse(endTime).getTime() - startTimestamp;
        } catch (ParseException e) {
        }
        return remainTime;
    }

    /**
     * 当前时间毫秒时间戳
     */
    public static long getMilliSecondsWithTimeZone(){
        // This is the same epoch value as getUTCMilliSeconds, since Calendar's millisecond value
        // does not depend on the time zone.
        return Calendar.getInstance().getTimeInMillis();
    }
}
