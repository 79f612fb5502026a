/*
 * Holds the list answer as a data array of MyStudyItem. The array defaults to an empty list when
 * the key is absent, so callers can iterate without first checking for a missing key.
 */
package com.valvoza.app.sdk.core.service.consumer.mystudy.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** alive/xe.new.live.list: the lives and big-class lessons the user takes part in. */
@Keep
class MyStudyModel(
    @SerializedName("data") val data: List<MyStudyItem> = emptyList()
) {
    /**
     * Ids, titles, times and URLs default to empty strings and all states to 0. Only shop_id,
     * class_name, cover_url and image_url stay nullable. roles defaults to a fresh mutable list
     * for each instance, so adding to one item's roles leaves the others unchanged. room_id is
     * read as an Int, unlike the string ids.
     */
    @Keep
    data class MyStudyItem(
        @SerializedName("resource_type") val resourceType: Int = 0,
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("shop_id") val shopId: String? = null,
        @SerializedName("lesson_id") val lessonId: String = "",
        @SerializedName("content_id") val contentId: String = "",
        @SerializedName("class_id") val classId: String = "",
        @SerializedName("class_name") val className: String? = null,
        @SerializedName("class_type") val classType: Int = 0,
        @SerializedName("title") val title: String = "",
        @SerializedName("cover_url") val coverUrl: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("live_time") val liveTime: String = "",
        @SerializedName("start_time") val startTime: String = "",
        @SerializedName("video_url") val videoUrl: String = "",
        @SerializedName("live_state") val liveState: Int = 0,
        @SerializedName("living_state") val livingState: Int = 0,
        @SerializedName("playing_state") val playingState: Int = 0,
        @SerializedName("enter_state") val enterState: Int = 0,
        @SerializedName("role") val role: Int = 0,
        @SerializedName("roles") val roles: MutableList<Int> = mutableListOf(),
        @SerializedName("room_id") val roomId: Int = 0,
        @SerializedName("real_user_id") val realUserId: String = ""
    )
}
