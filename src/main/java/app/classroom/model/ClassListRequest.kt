/*
 * Describes the JSON shape of a class-list response for Gson mapping. ClassListRequest binds
 * ApiResponse's type parameter to Data, Data holds the returned entries with a total count, and
 * each entry is a Bean. Every constructor parameter has a default, which gives Kotlin a
 * no-argument constructor, so keys missing from the JSON keep their defaults.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Declares no members of its own. Being a concrete subclass keeps Data recorded as the
 * superclass's generic argument, where reflection-based parsing can read it.
 */
class ClassListRequest : ApiResponse<ClassListRequest.Data>() {
    /**
     * total is mapped separately from list, so nothing here makes it equal list.size. A missing
     * list key leaves emptyList().
     */
    data class Data(
        @SerializedName("list")
        val list: List<Bean> = emptyList(),
        @SerializedName("total")
        val total: Int = 0
    ) {
        /**
         * Each SerializedName must match the JSON key exactly, including camelCase
         * isAllowEnterRoom among snake_case keys. Flags such as is_enter stay Int, not Boolean.
         * Time fields stay unparsed strings, except before_time, which is an Int.
         */
        data class Bean(
            @SerializedName("actual_stop_time")
            val actualStopTime: String = "",
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("before_time")
            val beforeTime: Int = 0,
            @SerializedName("class_id")
            val classId: String = "",
            @SerializedName("class_title")
            val classTitle: String = "",
            @SerializedName("class_type")
            val classType: Int = 0,
            @SerializedName("current_time")
            val currentTime: String = "",
            @SerializedName("id")
            val id: String = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String = "",
            @SerializedName("img_url_compressed_larger")
            val imgUrlCompressedLarger: String = "",
            @SerializedName("isAllowEnterRoom")
            val isAllowEnterRoom: Boolean = false,
            @SerializedName("is_close_loop")
            val isCloseLoop: Int = 0,
            @SerializedName("is_enter")
            val isEnter: Int = 0,
            @SerializedName("is_hidden_video")
            val isHiddenVideo: Int = 0,
            @SerializedName("lesson_state")
            val lessonState: Int = 0,
            @SerializedName("platform_user")
            val platformUser: Int = 0,
            @SerializedName("play_url")
            val playUrl: String = "",
            @SerializedName("record_play_url")
            val recordPlayUrl: String = "",
            @SerializedName("refused_join_content")
            val refusedJoinContent: String = "",
            @SerializedName("role")
            val role: Int = 0,
            @SerializedName("room_id")
            val roomId: Int = 0,
            @SerializedName("shop_logo")
            val shopLogo: String = "",
            @SerializedName("shop_name")
            val shopName: String = "",
            @SerializedName("start_time")
            val startTime: String = "",
            @SerializedName("stop_time")
            val stopTime: String = "",
            @SerializedName("title")
            val title: String = ""
        )
    }
}
