/*
 * Gson model for a red-packet IM payload; every field is a nullable String, so a missing key
 * leaves its field null, and values such as is_show have to be compared as text.
 */
package app.live.message

import com.google.gson.annotations.SerializedName

data class RedpackImRevData(

    /**
     * app_id
     */
    @SerializedName("app_id")
    val appId: String?,

    /**
     * 直播间ID
     */
    @SerializedName("alive_id")
    val aliveId: String?,

    /**
     * 红包ID
     */
    @SerializedName("red_packet_id")
    val redpacketId: String?,

    /**
     * red_packet_desc
     */
    @SerializedName("red_packet_desc")
    val redpacketDesc: String?,

    /**
     * callback_type
     */
    @SerializedName("callback_type")
    val callbackType: String?,

    /**
     * order_id
     */
    @SerializedName("order_id")
    val orderId: String?,

    /**
     * content_type
     */
    @SerializedName("content_type")
    val contentType: String?,

    /**
     * 用户微信昵称
     */
    @SerializedName("wx_nickname")
    val wxNickname: String?,

    /**
     * 用户微信头像
     */
    @SerializedName("wx_avatar")
    val wxAvatar: String?,

    /**
     * 是否展示
     */
    @SerializedName("is_show")
    val isShow: String?,

    /**
     * 发送用户
     */
    @SerializedName("send_user_id")
    val sendUserId: String?,

    /**
     * 领取人
     */
    @SerializedName("received_user_id")
    val receivedUserId: String?,


)
