/*
 * Sends a user's courseware-box requests (listing, summary, upload and delete, plus a second
 * upload/delete pair on the courseware endpoints) as JSON POST bodies through a Retrofit service.
 * Each suspend function builds a JSON object with jsonOf, converts it with
 * shopConcatToRequestBody, and posts it through the one Api instance created when the object is
 * first used. Some functions return only the response's data field, which may be null, while
 * others return the whole response.
 */
package com.valvoza.app.sdk.core.service.consumer.fsize

import app.net.ServiceFactory
import app.shop.net.jsonOf
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxResp
import com.valvoza.app.sdk.core.service.consumer.fsize.model.UploadFileNoResp
import com.valvoza.app.sdk.core.service.consumer.fsize.model.UploadFileResp
import com.valvoza.base.tools.json.jsonArrayOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import org.json.JSONArray
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object FileBoxApi {
    /**
     * Because every path in Api starts with a slash, Retrofit resolves it against the host of
     * clientBaseUrl and drops any path segment the base URL carries.
     */
    private val api = ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)

    suspend fun getFileBoxList(
        isBindPhone: Boolean,
        keyWords: String,
        pageIndex: Int,
        pageSize: Int,
        userId: String,
        materialId: String? = null
    ): FileBoxListResp.Data? {
        // The single flag sets two fields together: a bound phone sends is_bind_phone 1 with type
        // 2, otherwise is_bind_phone 0 with type 1. The other fields are the same in both
        // branches.
        val json = if (isBindPhone) {
            jsonOf(
                "is_bind_phone" to 1,
                "type" to 2,
                "keyword" to keyWords,
                "page" to pageIndex,
                "page_size" to pageSize,
                "b_user_id" to userId,
                "deal_state" to materialId,
            )
        } else {
            jsonOf(
                "is_bind_phone" to 0,
                "type" to 1,
                "keyword" to keyWords,
                "page" to pageIndex,
                "page_size" to pageSize,
                "b_user_id" to userId,
                "deal_state" to materialId,
            )
        }
        val body = json.shopConcatToRequestBody()
        // The data field of the list response is returned as-is, so a missing data field gives
        // null to the caller.
        return api.getFileBoxList(body).data
    }

    suspend fun getMaterialSummary(isBindPhone: Boolean, userId: String): FileBoxResp.Data? {
        // Only the is_bind_phone value differs between the two branches.
        val json = if (isBindPhone) {
            jsonOf(
                "is_bind_phone" to 1,
                "b_user_id" to userId)
        } else {
            jsonOf("is_bind_phone" to 0,
                "b_user_id" to userId
            )
        }
        val body = json.shopConcatToRequestBody()
        return api.getMaterialSummary(body).data
    }

    suspend fun uploadCourseware(
        type: Int, title: String, url: String, fileId: String?,
        size: Double?, width: Long?, height: Long?, length: Double?, bUserID: String): UploadFileResp {
        // The body nests two levels: title, url and material_size go inside data, and the media
        // properties go one level deeper inside material_property. type and b_user_id stay at the
        // top level. Nullable size, dimension, length and fileId values are passed to jsonOf
        // unchanged.
        val json = jsonOf("type" to type,
            "data" to jsonOf("title" to title, "url" to url, "material_size" to size, "material_property" to jsonOf(
                "width" to width, "height" to height, "length" to length, "file_id" to fileId
            )), "b_user_id" to bUserID
        )
        return api.uploadCourseware(json.shopConcatToRequestBody())
    }

    suspend fun delCourseware(materialId: Array<String>, bUserID: String): UploadFileResp {
        // The ids are copied in order into a JSONArray so that material_id is sent as a JSON
        // array. An empty input array sends an empty array.
        val array = JSONArray()
        for (index in materialId.indices) {
            array.put(materialId[index])
        }
        val json = jsonOf("material_id" to array, "b_user_id" to bUserID)
        return api.deleteCourseware(json.shopConcatToRequestBody())
    }

    suspend fun uploadCoursewareNo(appId:String, classId:String, lessonId:String, fileName:String, fileSize:Double?,
                                     fileUrl:String, fileType: Int,bUserID: String): UploadFileNoResp.Data? {
        // Unlike uploadCourseware, this body is flat, with every field at the top level.
        val json = jsonOf(
            "app_id" to appId, "class_id" to classId, "lesson_id" to lessonId, "file_name" to fileName,
            "file_size" to fileSize, "file_url" to fileUrl, "file_type" to fileType, "b_user_id" to bUserID
        )
        return api.uploadCoursewareNo(json.shopConcatToRequestBody()).data
    }

    suspend fun delCoursewareNo(ids: Array<String>,bUserID: String): UploadFileResp {
        // Same array building as delCourseware, but the ids are sent under the key ids.
        val array = JSONArray()
        for (index in ids.indices) {
            array.put(ids[index])
        }
        val json = jsonOf("ids" to array, "b_user_id" to bUserID)
        return api.deleteCoursewareNo(json.shopConcatToRequestBody())
    }

    /**
     * Passes its arguments straight through in the same order.
     */
    suspend fun deleteCourseware(materialIds: Array<String>, userId: String) = delCourseware(materialIds, userId)

    suspend fun deleteCoursewareNo(ids: Array<String>, userId: String) = delCoursewareNo(ids, userId)

    interface Api {

        @POST("/big_class/v1/user/xe.big_class.user.courseware_list")
        suspend fun getFileBoxList(
            @Body requestBody: RequestBody
        ): FileBoxListResp

        @POST("/big_class/v1/user/xe.big_class.user.get_material_summary")
        suspend fun getMaterialSummary(
            @Body requestBody: RequestBody
        ): FileBoxResp


        @POST("/big_class/v1/user/xe.big_class.user.upload_courseware")
        suspend fun uploadCourseware(
            @Body requestBody: RequestBody
        ): UploadFileResp

        @POST("/big_class/v1/user/xe.big_class.user.del_courseware")
        suspend fun deleteCourseware(
            @Body requestBody: RequestBody
        ): UploadFileResp

        // The upload in uploadCoursewareNo posts to the create_transcode endpoint under the
        // courseware path, not the user path.
        @POST("/big_class/v1/courseware/xe.big_class.class.create_transcode")
        suspend fun uploadCoursewareNo(
            @Body requestBody: RequestBody
        ): UploadFileNoResp


        @POST("/big_class/v1/courseware/xe.big_class.class.del_courseware")
        suspend fun deleteCoursewareNo(
            @Body requestBody: RequestBody
        ): UploadFileResp

    }
}
