/*
 * Maps a course list reply for Gson: ApiResponse carries Data, Data holds the courses with a row
 * count and state, and each Course nests SKU details made of effect and spec parts. All properties
 * are nullable with defaults, so readers must null-check every field.
 */
package app.course.link.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CourseListResponse: ApiResponse<CourseListResponse.Data>() {
    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor; keys missing from
     * the JSON keep these defaults, but an explicit JSON null still sets the field to null.
     */
    data class Data(
        @SerializedName("list") val list: List<Course>? = listOf(),
        @SerializedName("row_count") val rowCount: Int? = 0,
        @SerializedName("state") val state: String? = "",
    ) {
        /**
         * state is the only var in these models, so it can be changed after parsing; every other
         * field is read-only.
         */
        data class Course(
            @SerializedName("app_id") val appId: String? = "",
            @SerializedName("course_offline_id") val courseOfflineId: String? = "", // 线下课id
            @SerializedName("course_type") val courseType: Int? = 0, // 课程类型
            @SerializedName("purchase_name") val purchaseName: String? = "", // 购买名称
            @SerializedName("record_id") val recordId: String? = "",
            @SerializedName("resource_id") val resourceId: String? = "",
            @SerializedName("resource_img_url") val resourceImgUrl: String? = "",
            @SerializedName("resource_type") val resourceType: Int? = 0,
            @SerializedName("resource_type_name") val resourceTypeName: String? = "", // 类型名称
            @SerializedName("sku_info") val skuInfo: SkuInfo? = SkuInfo(),
            @SerializedName("student_id") val studentId: String? = "", // 学员 id
            @SerializedName("student_name") val studentName: String? = "", // 学员 name
            @SerializedName("target_url") val targetUrl: String? = "",
            @SerializedName("teaching_model") val teachingModel: Int? = 0,
            @SerializedName("course_state") var state: Int? = 0,
        )
    }

    /**
     * Declared on the response rather than inside Data; Course reaches it through the enclosing
     * scope.
     */
    data class SkuInfo(
        @SerializedName("effect_info") val effectInfo: EffectInfo? = EffectInfo(),
        @SerializedName("spec_info") val specInfo: SpecInfo? = SpecInfo(),
    )

    data class EffectInfo(
        @SerializedName("effect_desc") val effectDesc: String? = "",
        @SerializedName("effect_type") val effectType: Int? = 0,
        @SerializedName("effect_value") val effectValue: String? = "",
    )

    data class SpecInfo(
        @SerializedName("spec_desc") val specDesc: String? = "",
        @SerializedName("spec_type") val specType: Int? = 0,
        @SerializedName("spec_value") val specValue: String? = "",
    )
}
