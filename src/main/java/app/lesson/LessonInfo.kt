/*
 * Describes one lesson as Gson parses it from JSON: its identifiers, times, images, state, and the
 * class and shop it belongs to.
 */
package app.lesson

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with no default, so any missing key arrives as null. Times stay raw
 * strings, and id and cloud_lesson_id are Int while lesson_id and class_id are String.
 */
data class LessonInfo(
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("cloud_lesson_id")
    val cloudLessonId: Int?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("stop_time")
    val stopTime: String?,
    @SerializedName("class_id")
    val classId: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("img_url_compressed_larger")
    val imgUrlCompressedLarger: String?,
    @SerializedName("img_url_compressed")
    val imgUrlCompressed: String?,
    @SerializedName("lesson_state")
    val lessonState: String?,
    @SerializedName("class_type")
    val classType: String?,
    @SerializedName("lesson_id")
    val lessonId: String?,
    @SerializedName("class_title")
    val classTitle: String?,
    @SerializedName("shop_name")
    val shopName: String?,
    @SerializedName("shop_logo")
    val shopLogo: String?

)
