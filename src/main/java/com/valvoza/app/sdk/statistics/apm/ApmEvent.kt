/*
 * Enumerates the APM and analytics events, each pairing a Kotlin constant with the event name
 * string that getEventName returns. The trailing comments tag most entries as performance timings,
 * tracking points or API request timings, and tag the session entries as time counts.
 */
package com.valvoza.app.sdk.statistics.apm

/**
 * 说明:APM事件枚举
 *
 */
enum class ApmEvent(private val eventName: String) {
    /**
     * The constant name and its string can differ, as with ANDROID_ENTER_SHOP and "enter_shop_v2"
     * or ANDROID_SESSION_LIVE and "session_live_v2". Renaming a constant keeps the string callers
     * receive, but editing a string changes it for every caller.
     */
    ANDROID_HOME_DATA_DEAL_DURATION("android_home_data_deal_duration"),

    SHOW_APP_HOME_DURATION("show_app_home_duration"),//【性能监控】【注册方式】显示应用首页耗时

    SHOW_LIVE_H5_DURATION("show_live_h5_duration"),//【性能监控】【注册方式】显示直播H5耗时(会有音频、视频、专栏的播放页)

    ENTER_VIDEO_DURATION("enter_video_duration"),//【性能监控】【注册方式】进入视频播放耗时

    ENTER_COLUMN_DURATION("enter_column_duration"),//【性能监控】【注册方式】进入专栏播放耗时

    ENTER_BIG_COLUMN_DURATION("enter_big_column_duration"),//【性能监控】【注册方式】进入大专栏播放耗时

    APP_LAUNCH("app_launch"),//【性能监控】【注册方式】进入app launch耗时

    APP_LAUNCH_SPLASH_PAUSED("app_launch_splash_paused"),//【性能监控】【注册方式】进入app launch耗时

    APP_LAUNCH_SPLASH_STOPPED("app_launch_splash_stopped"),//【性能监控】【注册方式】进入app launch耗时

    ANDROID_SHOW_APP_HOME("show_app_home"),//【打点】进入首页

    ANDROID_SHOW_APP_HOME_NETWORK("show_app_home_network"),//【性能监控】【API请求】进入首页

    ANDROID_ENTER_SHOP_HOME("enter_shop_home"),//【打点】【API请求】进入商店国

    ANDROID_SHOW_LIVE_H5("show_live_h5"),//【打点】视频/专栏/直播h5页面

    ANDROID_LOAD_LIVE_H5("load_live_h5"),//【性能监控】【API请求】视频/专栏/直播h5页面

    ANDROID_ENTER_VIDEO("enter_video"),//【性能监控】进入视频播放列表页耗时

    ANDROID_ENTER_AUDIO("enter_audio"),//【性能监控】进入音频播放器页耗时

    ANDROID_LOAD_VIDEO("load_video"),//【性能监控】【API请求】视频详情

    ANDROID_ENTER_BIG_COLUMN("enter_big_column"),//【性能监控】进入大专栏播放列表页耗时

    ANDROID_LOAD_BIG_COLUMN("load_big_column"),//【性能监控】【API请求】大专栏详情

    ANDROID_ENTER_MEMBER("enter_member"),//【性能监控】进入打赏挽留页耗时

    ANDROID_ENTER_COLUMN("enter_column"),//【性能监控】进入专栏播放列表页耗时

    ANDROID_LOAD_COLUMN("load_column"),//【性能监控】【API请求】专栏详情

    ANDROID_MAIN_PAGE_TAB_CHANGE("main_page_tab_change"),//【性能监控】【API请求】切换主tab

    ANDROID_ENTER_MESSAGE_CENTER("enter_message_center"),//【性能监控】【API请求】进入消息中心

    ANDROID_ENTER_SHOP_LIST("enter_shop_list"),//【性能监控】【API请求】进入商城列表

    ANDROID_ENTER_CALENDAR("enter_calendar"),//【性能监控】【API请求】进入日历

    ANDROID_ENTER_SHOP_CALENDAR("enter_shop_calendar"),//【性能监控】【API请求】进入商城日历

    ANDROID_ENTER_CIRCLE("enter_circle"),//【性能监控】【API请求】进入圈子首页

    ANDROID_ENTER_CIRCLE_DETAIL("enter_circle_detail"),//【性能监控】【API请求】进入圈子详情页

    ANDROID_ENTER_CAMP("enter_camp"),//【性能监控】进入训练营详情耗时

    ANDROID_ENTER_CAMP_PRO("enter_camp_pro"),//【性能监控】【API请求】进入训练营详情页获取PRO课程列表

    ANDROID_ENTER_PERSONAL_CENTER("enter_presonal_center"),//【性能监控】【API请求】进入个人中心

    ANDROID_ENTER_SHOP("enter_shop_v2"),//【性能监控】【API请求】进入商店

    ANDROID_ENTER_TO_PLAY_LIVE("enter_to_play_live"),//【性能监控】【API请求】进入直播

    ANDROID_ENTER_IMAGE_TEXT("enter_to_image_text"),//【性能监控】【API请求】进入图文

    ANDROID_LOAD_COURSE_COMMENT("load_course_comment"),//【性能监控】【API请求】加载课程评论

    ANDROID_LOAD_COURSE_INTERACTION("load_course_interaction"),//【性能监控】【API请求】加载课程互动

    ANDROID_LOAD_COURSE_MATERIAL("load_course_material"),//【性能监控】【API请求】加载课程资料

    /**
     * The session entries share the session_ prefix; ANDROID_SESSION_PROJECTION follows that
     * pattern but carries no tag comment.
     */
    ANDROID_SESSION_LIVE("session_live_v2"),//【打点】【计数-time】直播Session

    ANDROID_SESSION_VIDEO("session_video"),//【打点】【计数-time】视频Session

    ANDROID_SESSION_AUDIO("session_audio"),//【打点】【计数-time】音频Session

    ANDROID_SESSION_DOWNLOAD("session_download"),//【打点】【计数-time】下载Session

    /**
     * The semicolon closes the constant list, so a new constant must go before it; placed after
     * it, the entry would not compile as a constant.
     */
    ANDROID_SESSION_PROJECTION("session_projection");

    /**
     * Returns the string passed to the constructor, not the enum's name; since eventName is
     * private, this is the only way to read it. For example, ANDROID_ENTER_PERSONAL_CENTER yields
     * "enter_presonal_center".
     */
    fun getEventName(): String {
        return eventName
    }
}
