package app.prize.model

import com.google.gson.annotations.SerializedName

/**
 * 直播间信息实体类
 */
data class LiveRoomInfo(
    @SerializedName("pageData")
    val pageData: PageData?
) {

    /**
     * Differs from the generated toString only in its prefix, "GalmeNixRoomInfo", which is not the
     * class name. A null pageData prints as "pageData=null". Otherwise the text comes from
     * PageData's generated toString, so it lists every field, including userSign, trtcSign,
     * trtcPcSign and pushUrl, plus the nested AliveConf values. Every PageData parameter has a
     * default, so Kotlin emits a no-arg constructor and Gson fills absent keys with those
     * defaults. An explicit JSON null can still land in a non-null field.
     */
    override fun toString(): String = "GalmeNixRoomInfo(pageData=$pageData)"

    /**
     * 直播间可用性信息
     */
    data class AvailableInfo(
        @SerializedName("available")
        val available: Boolean = false
    )

    /**
     * 页面数据
     */
    data class PageData(
        @SerializedName("wy_roomid")
        val wyRoomid: String = "",

        @SerializedName("app_version_type")
        val appVersionType: Int = 0,

        @SerializedName("user_sign")
        val userSign: String = "",

        @SerializedName("sdk_app_id")
        val sdkAppId: Int = 0,

        @SerializedName("group_id")
        val groupId: String = "",

        @SerializedName("title")
        val title: String = "",

        @SerializedName("img_url")
        val imgUrl: String = "",

        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String = "",

        @SerializedName("alive_id")
        val aliveId: String = "",

        @SerializedName("room_id")
        val roomId: String = "",

        @SerializedName("pushzb_start_at")
        val pushzbStartAt: String = "",

        @SerializedName("forbid_talk")
        val forbidTalk: Int = 0,

        @SerializedName("view_count")
        val viewCount: Int = 0,

        @SerializedName("live_room_url")
        val live_room_url: String? = "",

        @SerializedName("wx_avatar")
        val wxAvatar: String = "",

        @SerializedName("wx_nickname")
        val wxNickname: String = "",

        @SerializedName("user_id")
        val userId: String = "",

        @SerializedName("app_id")
        val appId: String = "",

        @SerializedName("user_type")
        val userType: Int = 0,

        @SerializedName("user_title")
        val userTitle: String = "",

        @SerializedName("is_can_exceptional")
        val isCanExceptional: Int = 0,

        @SerializedName("is_show")
        val isShow: Int = 0,

        @SerializedName("alive_show_prize")
        val aliveShowPrize: Boolean = false,

        @SerializedName("show_on_wall")
        val showOnWall: Int = 0,

        @SerializedName("can_record")
        val canRecord: Int = 0,

        @SerializedName("push_url")
        val pushUrl: String = "",

        @SerializedName("wx_app_name")
        val wxAppName: String = "",

        @SerializedName("is_takegoods")
        val isTakegoods: Int = 0,

        @SerializedName("alive_conf")
        val aliveConf: AliveConf = AliveConf(),

        @SerializedName("channel_id")
        val channelId: String = "",

        @SerializedName("trtc_sign")
        val trtcSign: String = "",

        @SerializedName("trtc_sdk_app_id")
        val trtcSdkAppId: String = "",

        @SerializedName("trtc_pc_sdk_app_id")
        val trtcPcSdkAppId: String = "",

        @SerializedName("trtc_pc_sign")
        val trtcPcSign: String = ""
    )

    /**
     * 直播配置
     */
    data class AliveConf(
        @SerializedName("is_coupon_on")
        val isCouponOn: Int = 0,

        @SerializedName("is_card_on")
        val isCardOn: Int = 0,

        @SerializedName("is_prize_on")
        val isPrizeOn: Int = 0
    )
}
