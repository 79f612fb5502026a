/*
 * Links one user, by id and universal ids, to a class, a lesson and a role, parsed by Gson from
 * JSON.
 */
package app.lesson

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, id included, unlike LessonInfo where id is Int, so a
 * missing key yields null.
 */
data class LessonUserInfo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("universal_union_id")
    val universalUnionId: String?,
    @SerializedName("universal_open_id")
    val universalOpenId: String?,
    @SerializedName("class_id")
    val classId: String?,
    @SerializedName("lesson_id")
    val lessonId: String?,
    @SerializedName("role")
    val role: String?,
    @SerializedName("user_name")
    val userName: String?
)
