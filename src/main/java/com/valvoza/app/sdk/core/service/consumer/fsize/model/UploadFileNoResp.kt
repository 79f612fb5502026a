/*
 * Describes the JSON response body of a file record for Gson. The envelope comes from ApiResponse,
 * and the payload is the nested Data class, whose properties take their values from the snake_case
 * keys named in each SerializedName.
 */
package com.valvoza.app.sdk.core.service.consumer.fsize.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/**
 * The type argument tells the generic ApiResponse that its payload is Data.
 */
class UploadFileNoResp : ApiResponse<UploadFileNoResp.Data>() {
    /**
     * Keep stops shrinking from removing or renaming Data, whose fields Gson fills by reflection.
     * Fields typed Any take whatever JSON value appears: an object, array, string, number, boolean
     * or null.
     */
    @Keep
    data class Data(
        @SerializedName("app_id")
        var appId: String,
        @SerializedName("change_to_image_state")
        var changeToImageState: Int,
        @SerializedName("class_id")
        var classId: String,
        @SerializedName("courseware_image")
        var coursewareImage: Any,
        @SerializedName("created_at")
        var createdAt: String,
        @SerializedName("current_preview_page")
        var currentPreviewPage: Int,
        @SerializedName("file_name")
        var fileName: String,
        @SerializedName("file_size")
        var fileSize: Int,
        @SerializedName("file_type")
        var fileType: Int,
        @SerializedName("file_url")
        var fileUrl: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("lesson_id")
        var lessonId: String,
        @SerializedName("page_count")
        var pageCount: Int,
        @SerializedName("request_id")
        var requestId: String,
        @SerializedName("resolution")
        var resolution: Any,
        @SerializedName("result_url")
        var resultUrl: Any,
        @SerializedName("state")
        var state: Int,
        @SerializedName("task_id")
        var taskId: String,
        @SerializedName("updated_at")
        var updatedAt: String,
        @SerializedName("uploader_union_id")
        var uploaderUnionId: String
    )
}
