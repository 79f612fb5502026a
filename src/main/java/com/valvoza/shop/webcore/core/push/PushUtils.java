/*
 * Turns push-notification JSON into the URL the app should load. getPushLoadUrl first calls
 * parsePushMessage to read an action code and a flat params object into a PushMessage.
 * parseLoadUrl then picks a URL shape by action: a Base64-encoded JSON token under /content_page/,
 * a course path with a query string, a clock page built by the three getClock helpers, or the raw
 * url param. All methods are static and keep no state, so they can be called in any order.
 */
package com.valvoza.shop.webcore.core.push;

import android.text.TextUtils;
import android.util.Base64;

import com.valvoza.shop.webcore.core.push.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    /**
     * 获取日记详情页跳转路径
     */
    public static String getClockDiaryPagePath(String clock_type, String clock_id, String diary_id) {
        // Builds the clock main path, then appends a hash route for the diary. For example,
        // clock_type "3", clock_id "5" and diary_id "8" give
        // "/valvoza_clock/homework_clock/5#/diaryDetail?activity_id=5&diary_id=8". The clock_id
        // appears twice: once in the path and once as activity_id.
        String path = "";
        // app_clock_diary 页面路径
        path = path + getClockMainPagePathSimple(clock_type, clock_id);
        path = path + "#/diaryDetail?activity_id=" + clock_id + "&diary_id=" + diary_id;

        return path;
    }

    /**
     * 获取打卡首页
     */
    public static String getClockMainPagePathSimple(String clock_type, String clock_id) {
        String path = "";
        // A null clock_type makes this switch throw NullPointerException. Any code other than "1",
        // "2" or "3" matches no case, so the prefix stays empty and the result is just clock_id.
        // For example, ("2", "77") gives "/valvoza_clock/breakthrough_clock/77".
        switch (clock_type) {
            case "1":
                // 日历打卡
                path = path + "/valvoza_clock/calendar_clock/";
                break;
            case "2":
                // 闯关打卡
                path = path + "/valvoza_clock/breakthrough_clock/";
                break;
            case "3":
                // 作业打卡
                path = path + "/valvoza_clock/homework_clock/";
                break;
        }
        path = path + clock_id;

        return path;
    }

    /**
     * 获取打卡详情页的跳转路径
     */
    public static String getClockPagePathWithTheme(String clock_type, String clock_id, String theme_id) {
        String path = "";
        // app_clock_theme 页面路径
        path = path + getClockMainPagePathSimple(clock_type, clock_id);
        path = path + "#/";

        // Each clock type names its detail route and its query key for theme_id differently. For
        // example, ("1", "5", "9") gives
        // "/valvoza_clock/calendar_clock/5#/calendarDetail?theme_id=9". An unknown type leaves the
        // path ending at "#/".
        switch (clock_type) {
            case "1":
                // 日历打卡
                path = path + "calendarDetail?theme_id=" + theme_id;
                break;
            case "2":
                // 闯关打卡
                path = path + "breakthroughDetail?id=" + theme_id;
                break;
            case "3":
                // 作业打卡
                path = path + "homeworkDetail?homework_id=" + theme_id;
                break;
        }

        return path;
    }

    /**
     * 解析并获取跳转 url
     */
    public static String getPushLoadUrl(String data, String baseUrl) throws JSONException {
        PushMessage pushMessage = parsePushMessage(data);
        return parseLoadUrl(pushMessage, baseUrl);
    }


    /**
     * 解析消息，获取跳转 url
     */
    public static String parseLoadUrl(PushMessage pushMessage, String baseUrl) throws JSONException {
        PushMessage.Params params = pushMessage.getParams();
        // Only these five fields go into the token used by the content_page routes; the other
        // actions build their URLs without it.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("type", params.getType());
        jsonObject.put("resource_type", params.getRes_type());
        jsonObject.put("resource_id", params.getRes_id());
        jsonObject.put("app_id", params.getApp_id());
        jsonObject.put("product_id", params.getProduct_id());

        String json = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);

        // Actions with no case here, and action "1" when product_id or type is empty, return
        // baseUrl unchanged. A null action throws NullPointerException.
        switch (pushMessage.getAction()) {
            case "2":
            case "3":
                // 图文 音频专辑 (start)
                baseUrl = baseUrl + "/content_page/" + json;
                // 图文 音频专辑 (end)
                break;
            case "4":
                // 直播 (start)
                baseUrl = baseUrl + "/v1/course/alive/" + params.getRes_id() + "?type=" + params.getType()
                        + "&app_id=" + params.getApp_id();
                // 直播 (end)
                break;
            case "1":
                // 专栏 (start)
                if (!TextUtils.isEmpty(params.getProduct_id()) && !TextUtils.isEmpty(params.getType())) {
                    baseUrl = baseUrl + "/v1/course/column/" + params.getProduct_id()
                            + "?type=" + params.getType();
                }
                // 专栏 (end)
                break;
            case "5":
            case "9":
            case "10":
            case "11":
                // 打卡 (start)
                if (TextUtils.isEmpty(params.getClock_theme())) {
                    baseUrl = baseUrl + getClockMainPagePathSimple(params.getClock_type(), params.getClock_id());
                } else {
                    baseUrl = baseUrl + getClockPagePathWithTheme(params.getClock_type(), params.getClock_id(), params.getClock_theme());
                }
                // 打卡 (end)
                break;
            case "6":
                // 打卡评论成功通知 start
                baseUrl = baseUrl + getClockPagePathWithTheme(params.getClock_type(), params.getClock_id(), params.getClock_theme());
                // 打卡评论成功通知 end
                break;
            case "7":
            case "8":
                // 日记点赞通知
                // 日记评论成功通知 start
                baseUrl = baseUrl + getClockDiaryPagePath(params.getClock_type(), params.getClock_id(), params.getDiary_id());
                // 日记评论成功通知 end
                break;
            case "12":
            case "13":
            case "14":
            case "15":
                // 拼团 (start)
                jsonObject.put("team_buy_id", params.getTeam_buy_id());
                json = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
                baseUrl = baseUrl + "/content_page/" + json;
                // 拼团 (end)
                break;
            case "100":
                // 打开网页
                baseUrl = params.getUrl();
                break;

        }
        return baseUrl;
    }

    /**
     * 解析消息 json 数据
     */
    public static PushMessage parsePushMessage(String pushMessageJson) throws JSONException {
        // getString throws JSONException when a key is absent, so all twelve keys must be present
        // even when the action does not use them.
        JSONObject jsonObject = new JSONObject(pushMessageJson);
        String action = jsonObject.getString("action");
        JSONObject params = jsonObject.getJSONObject("params");
        String res_id = params.getString("res_id");
        String res_type = params.getString("res_type");
        String type = params.getString("type");
        String product_id = params.getString("product_id");
        String app_id = params.getString("app_id");
        String team_buy_id = params.getString("team_buy_id");
        String clock_id = params.getString("clock_id");
        String clock_type = params.getString("clock_type");
        String clock_theme = params.getString("clock_theme");
        String diary_id = params.getString("diary_id");
        String url = params.getString("url");

        // Arguments are passed by position in the Params constructor order, and all are strings,
        // so swapping two would compile and silently mix up fields.
        return new PushMessage(action, new PushMessage.Params(
                res_id,
                res_type,
                type,
                product_id,
                app_id,
                team_buy_id,
                clock_id,
                clock_type,
                clock_theme,
                diary_id,
                url
        ));
    }

}
