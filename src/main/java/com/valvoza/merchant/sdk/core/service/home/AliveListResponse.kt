/*
 * Describes one list payload as typed Kotlin objects. Gson reads each array element into a Data
 * instance by matching the JSON keys named in @SerializedName. The outer class binds that list as
 * the type argument of ApiResponse. Nothing here has behavior; callers only read properties, and
 * any of them may be null.
 */
package com.valvoza.merchant.sdk.core.service.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

/**
 * The class adds no members and only fixes ApiResponse's type parameter to List<Data>. Reflection
 * can recover that element type from this subclass's generic supertype, where a bare generic type
 * would lose it to erasure.
 */
class AliveListResponse : ApiResponse<List<AliveListResponse.Data>>() {
    @Keep
    data class Data(
        @SerializedName("actual_stop_time")
        val actualStopTime: String? = "",
        @SerializedName("alive_state")
        val aliveState: Int? = 0,
        @SerializedName("app_id")
        val appId: String? = "",
        @SerializedName("assistants")
        val assistants: Any? = Object(),
        @SerializedName("before_time")
        val beforeTime: Int? = 0,
        @SerializedName("c_user_id")
        val cUserId: String? = "",
        @SerializedName("class_id")
        val classId: String? = "",
        @SerializedName("class_title")
        val classTitle: String? = "",
        @SerializedName("content_app_id")
        val contentAppId: String? = "",
        @SerializedName("current_time")
        val currentTime: String? = "",
        @SerializedName("date")
        val date: String? = "",
        @SerializedName("h5_url")
        val h5Url: String? = "",
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("img_url")
        val imgUrl: String? = "",
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String? = "",
        @SerializedName("isAllowEnterRoom")
        val isAllowEnterRoom: Boolean? = false,
        @SerializedName("is_assistant")
        val isAssistant: Boolean? = false,
        @SerializedName("is_close_loop")
        val isCloseLoop: Int? = 0,
        @SerializedName("is_enter")
        val isEnter: Int? = 0,
        @SerializedName("is_hidden_video")
        val isHiddenVideo: Int? = 0,
        @SerializedName("is_lock")
        val isLock: Int? = 0,
        @SerializedName("is_lookback")
        val isLookback: Int? = 0,
        @SerializedName("is_show_timeline")
        val isShowTimeline: Boolean? = false,
        @SerializedName("is_teacher")
        val isTeacher: Boolean? = false,
        @SerializedName("is_user")
        val isUser: Boolean? = false,
        @SerializedName("level")
        val level: List<Int?>? = listOf(),
        @SerializedName("parents")
        val parents: Any? = Object(),
        @SerializedName("platform_user")
        val platformUser: Int? = 0,
        @SerializedName("play_url")
        val playUrl: String? = "",
        @SerializedName("push_state")
        val pushState: Int? = 0,
        @SerializedName("real_user_id")
        val realUserId: String? = "",
        @SerializedName("record_play_url")
        val recordPlayUrl: String? = "",
        @SerializedName("refused_join_content")
        val refusedJoinContent: String? = "",
        @SerializedName("resource_type")
        val resourceType: Int? = 0,
        @SerializedName("role")
        val role: Int? = 0,
        @SerializedName("room_id")
        val roomId: String? = "",
        @SerializedName("shop_logo")
        val shopLogo: String? = "",
        @SerializedName("shop_name")
        val shopName: String? = "",
        @SerializedName("start_at")
        val startAt: String? = "",
        @SerializedName("start_hour")
        val startHour: String? = "",
        @SerializedName("state")
        val state: Int? = 0,
        @SerializedName("stop_at")
        val stopAt: String? = "",
        @SerializedName("stop_hour")
        val stopHour: String? = "",
        @SerializedName("teachers")
        val teachers: Any? = Object(),
        @SerializedName("title")
        val title: String? = "",
        @SerializedName("type")
        val type: Int? = 0,
        @SerializedName("unlock_product")
        val unlockProduct: Any? = Object(),
        @SerializedName("user_created_at")
        val userCreatedAt: String? = "",
        @SerializedName("user_start_time")
        val userStartTime: String? = ""
    )
}
