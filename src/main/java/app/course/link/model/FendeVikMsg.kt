/*
 * Holds course data parsed from JSON by Gson, each property bound to its snake_case key;
 * lastSolnoTecId reads last_big_column_id.
 */
package app.course.link.model

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted Kotlin emits a no-argument constructor, so keys absent from the
 * JSON keep these defaults.
 */
data class FendeVikMsg(
    @SerializedName("audio_url")
    val audioUrl: String? = "",
    @SerializedName("course_img_url")
    val courseImgUrl: String? = "",
    @SerializedName("course_title")
    val courseTitle: String? = "",
    @SerializedName("course_type")
    val courseType: Int? = 0,
    @SerializedName("last_big_column_id")
    val lastSolnoTecId: String? = "",
    @SerializedName("last_column_id")
    val lastColumnId: String? = "",
    @SerializedName("last_resource_id")
    val lastResourceId: String? = ""
)
