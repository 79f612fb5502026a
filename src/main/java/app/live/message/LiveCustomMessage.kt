package app.live.message

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

/**
 * @description IM自定义消息
 **/
internal data class LiveCustomMessage(
        /**
         * app id
         */
        @SerializedName("app_id")
        val appId: String?,

        /**
         * 回复评论发起人id
         */
        @SerializedName("user_id")
        val userId: String?,
        /**
         * 用户vip标签
         */
        @SerializedName("user_title")
        val userTitle: String?,
        /**
         * 用户头像
         */
        @SerializedName("wx_avatar")
        val wxAvatar: String?,
        /**
         * 回复评论发起人昵称
         */
        @SerializedName("wx_nickname")
        val wxNickname: String?,
        @SerializedName("alive_id")
        val aliveId: String?,
        @SerializedName("room_id")
        val roomId: String?,
        @SerializedName("user_type")
        val userType: Int = 0,//用户类型
        @SerializedName("type")
        val type: Int = 0,//1系统消息2优品（弃用）3优惠券 4 系统通知-警告消息 5系统通知-警报消息
        /**
         * 弃用
         */
        @SerializedName("content_type")
        val contentType: Int = 0,
        /**
         * 消息内容移动，弃用改原值，
         */
        @SerializedName("msg_content")
        val msgContent: JsonElement? = JsonPrimitive(""),
        /**
         * 消息内容，原弃用
         */
        @SerializedName("alt_msg_content")
        val altMsgContent: String? = null,
        @SerializedName("more_info")
        var moreInfo: JsonElement? = JsonPrimitive(""),
        /**
         * 评论id
         */
        @SerializedName("src_comment_id")
        var srcCommentId: String? = "",
        /**
         * 回复评论发起人id
         */
        @SerializedName("src_user_id")
        var srcUserId: String? = "",
        /**
         * 回复评论发起人nickname
         */
        @SerializedName("src_nick_name")
        var srcNickName: String? = "",
        /**
         * 回复评论发起人头像
         */
        @SerializedName("src_wx_avatar")
        var srcWxAvatar: String? = "",
        /**
         * 评论内容移动，弃用改原值，
         */
        @SerializedName("src_msg_content")
        var srcMsgContent: JsonElement? = JsonPrimitive(""),
        /**
         * 评论内容，原弃用
         */
        @SerializedName("src_alt_msg_content")
        val srcAltMsgContent: String? = null,
        @SerializedName("src_type")
        var srcType: Int = 0,//1系统消息2优品 3优惠券
        @SerializedName("src_content_type")
        var srcContentType: Int = 0,
        @SerializedName("msg_state")
        val msgState: Int? = 0,// 0正常1禁言4点赞
        /**
         * 评论id
         */
        @SerializedName("comment_id")
        val commentId: String? = generateRandomHex(),
        @SerializedName("show_type")
        val showType: Int = 0,//消息显示类型类型 0无动画，1缩放高亮
        @SerializedName("is_show")
        val isShow: Int? = 1,//通知是否显示，0不显示，默认1
        @SerializedName("send_user_id")
        val sendUserId: String?,//发送id
        @SerializedName("data")
        val data: List<RedpackImRevData>?
)
