/*
 * Maps a JSON response holding one page of class or live-room entries, with Gson filling the Data
 * payload through the ApiResponse<Data> wrapper. Data carries the entry list and a total, and each
 * Item is one entry. Because every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor, so a key missing from the JSON keeps its default value.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 直播间list数据
 */
class ClassListResponse2 : ApiResponse<ClassListResponse2.Data>() {


    /**
     * The list falls back to empty and total to 0 when their keys are absent. total is read as its
     * own field and is not computed from list.size, so the two can differ, for example on a later
     * page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<Item> = emptyList(),

        @SerializedName("total")
        val total: Int = 0
    )

    data class Item(
        @SerializedName("actual_start_time")
        val actualStartTime: String = "",

        @SerializedName("actual_stop_time")
        val actualStopTime: String = "",

        @SerializedName("app_id")
        val appId: String = "",

        @SerializedName("auto_platform")
        val autoPlatform: Int = 0,

        @SerializedName("class_id")
        val classId: String = "",

        @SerializedName("class_size")
        val classSize: Int = 0,

        @SerializedName("class_title")
        val classTitle: String = "",

        @SerializedName("class_type")
        val classType: Int = 0,

        @SerializedName("created_at")
        val createdAt: String = "",

        @SerializedName("display_state")
        val displayState: Int = 0,

        @SerializedName("global_forbid_board")
        val globalForbidBoard: Int = 0,

        @SerializedName("global_forbid_microphone")
        val globalForbidMicrophone: Int = 0,

        @SerializedName("group_id")
        val groupId: Int = 0,

        @SerializedName("id")
        val id: String = "",

        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String = "",

        @SerializedName("img_url_compressed_larger")
        val imgUrlCompressedLarger: String = "",

        @SerializedName("is_charge")
        val isCharge: Int = 0,

        @SerializedName("is_close_loop")
        val isCloseLoop: Int = 0,

        @SerializedName("last_record_task_id")
        val lastRecordTaskId: String = "",

        @SerializedName("lesson_state")
        val lessonState: Int = 0,

        @SerializedName("order_weight")
        val orderWeight: Int = 0,

        @SerializedName("platform_user")
        val platformUser: Int = 0,

        @SerializedName("play_url")
        val playUrl: String = "",

        @SerializedName("room_id")
        val roomId: Int = 0,

        @SerializedName("shop_name")
        val shopName: String? = "",

        @SerializedName("start_time")
        val startTime: String = "",

        @SerializedName("stop_time")
        val stopTime: String = "",

        @SerializedName("title")
        val title: String = "",

        @SerializedName("updated_at")
        val updatedAt: String = "",

        @SerializedName("current_time")
        val current_time: String = "",

        @SerializedName("shop_logo")
        val shop_logo: String? = "",

        @SerializedName("isAllowEnterRoom")
        val isAllowEnterRoom: Boolean = true,

        @SerializedName("refused_join_content")
        val refused_join_content: String? = "",

        @SerializedName("before_time")
        val before_time: Int = 0,

        @SerializedName("role")
        val role: Int = 0
    )
}
