/*
 * Maps one lesson entry from JSON through Gson, giving its shop, title, class type, and start and
 * stop times.
 */
package app.classroom.model

import com.google.gson.annotations.SerializedName

/**
 * The start and stop times stay raw strings, and nothing here parses them.
 */
data class ItemData(
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("class_type")
    val classType: Int = 0,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("lesson_start_at")
    val lessonStartAt: String = "",
    @SerializedName("lesson_stop_at")
    val lessonStopAt: String = "",
    @SerializedName("shop_logo")
    val shopLogo: String = "",
    @SerializedName("shop_name")
    val shopName: String = "",
    @SerializedName("title")
    val title: String = ""
)
