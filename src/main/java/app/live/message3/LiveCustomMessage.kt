/*
 * Holds one live-room chat message as a Gson-mapped data class, with JSON keys taken from the
 * SerializedName annotations. The seven identity fields have no defaults and must be passed. Every
 * other field has a default: message bodies default to an empty JSON string primitive, and reply
 * fields default to empty strings. The src reply fields are mostly vars so they can be filled in
 * after construction, and toRecvMessage reads them to build a nested reply.
 */
package app.live.message3

import app.live.message.generateRandomHex
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only to Kotlin constructor calls, and the commentId default runs on each call
 * that omits it. Gson has no no-arg constructor to use here, so it can create instances without
 * running these defaults, and absent keys may then read as null or 0.
 */
data class LiveCustomMessage(
    //一下为必传字段
    @SerializedName("app_id") val appId: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_title") val userTitle: String?,
    @SerializedName("wx_avatar") val wxAvatar: String?,
    @SerializedName("wx_nickname") val wxNickname: String?,
    @SerializedName("alive_id") val aliveId: String?,
    @SerializedName("room_id") val roomId: String?,
    // 以下为非必传字段
    @SerializedName("user_type") val userType: Int = 0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("content_type") val contentType: Int = 0,
    @SerializedName("msg_content") val msgContent: JsonElement? = JsonPrimitive(""),
    @SerializedName("alt_msg_content") val altMsgContent: String? = null,
    @SerializedName("more_info") var moreInfo: JsonElement? = JsonPrimitive(""),

    // 如果消息是回复给某人或回复问题
    @SerializedName("src_comment_id") var srcCommentId: String? = "",
    @SerializedName("src_user_id") var srcUserId: String? = "",
    @SerializedName("src_nick_name") var srcNickName: String? = "",
    @SerializedName("src_wx_avatar") var srcWxAvatar: String? = "",
    @SerializedName("src_msg_content") var srcMsgContent: JsonElement? = JsonPrimitive(""),
    @SerializedName("src_alt_msg_content") val srcAltMsgContent: String? = null,
    @SerializedName("src_type") var srcType: Int? = 0,
    @SerializedName("src_content_type") var srcContentType: Int = 0,

    // 以下为非必传字段
    @SerializedName("msg_state") val msgState: Int? = 0,
    @SerializedName("comment_id") val commentId: String? = generateRandomHex(),
    @SerializedName("show_type") val showType: Int = 0,
    @SerializedName("is_show") val isShow: Int? = 1
)
