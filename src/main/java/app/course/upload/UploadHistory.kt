/*
 * Describes one course history JSON object as an immutable Gson-mapped record holding course
 * details, media links and History entries keyed by string.
 */
package app.course.upload

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names, as in last_big_column_id to lastSolnoTecId; historyList
 * defaults to null, unlike the other fields.
 */
data class UploadHistory(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("id") val id: String ="",
    @SerializedName("historylist") val historyList: HashMap<String, History>? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("last_big_column_id") val lastSolnoTecId: String = "",
    @SerializedName("last_column_id") val lastColumnId: String = "",
    @SerializedName("last_resource_id") val lastResourceId: String = "",
    @SerializedName("course_title") val courseTitle: String = "",
    @SerializedName("course_type") val courseType: Int = 0,
    @SerializedName("audio_url") val audioUrl: String = "",
    @SerializedName("course_img_url") val courseImgUrl: String = ""
)
