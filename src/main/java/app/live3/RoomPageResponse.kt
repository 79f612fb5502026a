/*
 * Describes the JSON body of a live room page request for Gson to parse: RoomPageResponse fixes
 * ApiResponse's payload type to Data, Data holds PageData, and PageData nests AliveConf. Every
 * constructor parameter has a default, so Kotlin also generates a no-argument constructor for each
 * class, and keys missing from the JSON keep those defaults.
 */
package app.live3

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class RoomPageResponse : ApiResponse<RoomPageResponse.Data>() {
    /**
     * A response without "pageData" yields an all-default PageData rather than null, so callers
     * can read its fields without a null check.
     */
    data class Data(
        @SerializedName("pageData") val pageData: PageData = PageData()
    )

    /**
     * Numeric codes stay as the server's Int values and read 0 when absent. live_room_url is the
     * only nullable field, so it can hold null as well as its "" default.
     */
    data class PageData(
        @SerializedName("wy_roomid") val wyRoomid: String = "",
        @SerializedName("app_version_type") val appVersionType: Int = 0,
        @SerializedName("user_sign") val userSign: String = "",
        @SerializedName("sdk_app_id") val sdkAppId: Int = 0,
        @SerializedName("group_id") val groupId: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("img_url") val imgUrl: String = "",
        @SerializedName("img_url_compressed") val imgUrlCompressed: String = "",
        @SerializedName("alive_id") val aliveId: String = "",
        @SerializedName("room_id") val roomId: String = "",
        @SerializedName("pushzb_start_at") val pushzbStartAt: String = "",
        @SerializedName("forbid_talk") val forbidTalk: Int = 0,
        @SerializedName("view_count") val viewCount: Int = 0,
        @SerializedName("live_room_url") val live_room_url: String? = "",
        @SerializedName("wx_avatar") val wxAvatar: String = "",
        @SerializedName("wx_nickname") val wxNickname: String = "",
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("user_type") val userType: Int = 0,
        @SerializedName("user_title") val userTitle: String = "",
        @SerializedName("is_can_exceptional") val isCanExceptional: Int = 0,
        @SerializedName("is_show") val isShow: Int = 0,
        @SerializedName("alive_show_prize") val aliveShowPrize: Boolean = false,
        @SerializedName("show_on_wall") val showOnWall: Int = 0,
        @SerializedName("can_record") val canRecord: Int = 0,
        @SerializedName("push_url") val pushUrl: String = "",
        @SerializedName("wx_app_name") val wxAppName: String = "",
        @SerializedName("is_takegoods") val isTakegoods: Int = 0,
        @SerializedName("alive_conf") val aliveConf: AliveConf = AliveConf(),
        @SerializedName("channel_id") val channelId: String = "",
        @SerializedName("trtc_sign") val trtcSign: String = "",
        @SerializedName("trtc_sdk_app_id") val trtcSdkAppId: String = "",
        @SerializedName("trtc_pc_sdk_app_id") val trtcPcSdkAppId: String = "",
        @SerializedName("trtc_pc_sign") val trtcPcSign: String = ""
    )

    /**
     * The nested "alive_conf" object carries one Int per room feature, each 0 when the key is
     * absent.
     */
    data class AliveConf(
        @SerializedName("is_coupon_on") val isCouponOn: Int = 0,
        @SerializedName("is_card_on") val isCardOn: Int = 0,
        @SerializedName("is_prize_on") val isPrizeOn: Int = 0,
        @SerializedName("is_red_packet_on") val isRedpackOn: Int = 0
    )

    /**
     * Declared here but not used by Data or PageData; its available flag reads false when the key
     * is missing.
     */
    data class AvailableInfo(
        @SerializedName("available") val available: Boolean = false
    )
}
