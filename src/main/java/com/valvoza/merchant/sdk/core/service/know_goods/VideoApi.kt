/*
 * Wraps one Retrofit service for merchant resource management: creating and editing resources,
 * looking up resource info, getting upload credentials, and registering uploaded courseware. Each
 * public suspend function follows the same steps. It builds a JSON map with JsonParams, turns it
 * into a body with RequestBodyFactory, and calls the matching endpoint on one shared, lazily built
 * client. Most functions pass the response through parse() and return its Data. The two
 * KnowGoodsInfo functions return the response object as is. The only shared state is that lazy
 * client, and no call here has to come before another.
 */
package com.valvoza.merchant.sdk.core.service.know_goods

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosTokenResponse
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.tools.json.toJsonString
import com.valvoza.merchant.sdk.core.service.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Holds no mutable state of its own, so every caller shares the single client below.
 */
object VideoApi {

    /**
     * Every path starts with "/", so Retrofit resolves it against the host root of the base URL
     * and drops any path segment the base URL carries.
     */
    interface Api {
        @POST("/goods_upload_resource/1.0.0")
        suspend fun createAudio(@Body body: RequestBody): ApiResponse<Any>


        /**
         * Shares ApiResponse<Any> with createAudio, so the response body gets no typed model.
         */
        @POST("/edit_resource/1.0.0")
        suspend fun editAudioInfo(@Body body: RequestBody): ApiResponse<Any>


        /**
         * 获取cos TOKEN凭证
         */
        @POST("/xe.get_cos_token/1.0.0")
        suspend fun get_cos_token(@Body body: RequestBody): CosTokenResponse

        /**
         * 获取音频信息
         */
        @POST("/getData/1.0.0")
        suspend fun getAudioInfo(@Body body: RequestBody): AudioInfoResponse

        /**
         * Unlike the other paths, this one has no version suffix. It is called with an empty JSON
         * object as its body.
         */
        @POST("/getsigv4")
        suspend fun getsigv4(@Body body: RequestBody): SigV4Response


        /**
         * Both uploadCourseware and uploadCourseware2 post to this endpoint, but with different
         * field sets.
         */
        @POST("/api/material/upload")
        suspend fun uploadCourseware(@Body body: RequestBody): CoursewareUploadResponse
    }

    /**
     * Built on first use, and AppServices.baseUrl() is read only at that moment. A base URL
     * changed later does not reach this client.
     */
    private val api by lazy {
        ApiFactory.create(Api::class.java, AppServices.baseUrl())
    }


    /**
     * Sends resource_type 3 and upload_channel_type 1 as fixed values, so only resourceId changes
     * between calls, even though it uses the audio-info endpoint.
     */
    suspend fun getVideoInfo(resourceId: String): AudioInfoResponse.Data {
        return api.getAudioInfo(RequestBodyFactory.create(JsonParams.of(
            "resource_type" to 3,
            "upload_channel_type" to 1,
            "resource_id" to resourceId
        ))).parse()
    }

    suspend fun getsigv4(): SigV4Response.Data {
        return api.getsigv4(RequestBodyFactory.create(JsonParams.of())).parse()
    }

    /**
     * The server receives "data" as a JSON string rather than a nested object, because the inner
     * map is serialized with toJsonString first. The nullable size and dimension arguments are
     * placed in the map as given.
     */
    suspend fun uploadCourseware(
        type: Int,
        categoryId: Int,
        title: String,
        url: String,
        fileId: String?,
        materialSize:Double?,
        width:Long?,
        height:Long?,
        length:Double?

    ): CoursewareUploadResponse.Data {
        return api.uploadCourseware(RequestBodyFactory.create(JsonParams.of(
            "type" to type,
            "category_id" to categoryId,
            "data" to toJsonString(JsonParams.of(
                "title" to title,
                "url" to url,
                "material_size" to materialSize,
                "material_property" to JsonParams.of(
                    "width" to width,
                    "height" to height,
                    "length" to length,
                    "file_id" to fileId
                )
            ))
        ))).parse()
    }

    /** Registers an uploaded file (its parts, checksum, length, size) as courseware. */
    suspend fun uploadCourseware2(
        type: Int, partCount: Int, fileName: String, filePath: String, fileMd5: String?,
        duration: Double?, fileSize: Long?, createTime: Long?, rate: Double?
    ): CoursewareUploadResponse.Data {
        // Uses flat top-level keys with no nested "data" string, unlike uploadCourseware. A
        // maintainer must keep each caller on the variant the server expects for that upload.
        return api.uploadCourseware(RequestBodyFactory.create(JsonParams.of(
            "type" to type,
            "part_count" to partCount,
            "file_name" to fileName,
            "file_path" to filePath,
            "file_md5" to fileMd5,
            "duration" to duration,
            "file_size" to fileSize,
            "create_time" to createTime,
            "rate" to rate
        ))).parse()
    }
    /**
     * 获取cos凭证
     */
    suspend fun getCosToken(): CosToken.Data {
        // Sends an empty JSON object. The result is the Data of the shared CosTokenResponse model,
        // not a type defined in this package.
        return api.get_cos_token(RequestBodyFactory.create(JsonParams.of())).parse()
    }


    /**
     * 创建音频资源
     */
    suspend fun createAudio2(knowGoodsInfo: KnowGoodsInfo): Any {
        // Returns the ApiResponse unparsed and typed as Any, so callers must check success
        // themselves. Price, password and visibility fields are sent exactly as set on
        // knowGoodsInfo, with no isPriceEnabled gating as in editAudioInfo2. This is also the only
        // one of the two methods that sends "descrb".
        return api.createAudio(RequestBodyFactory.create(JsonParams.of(
            "params" to JsonParams.of(
                "id" to "", //id === "" 代表新增资源包
                "title" to knowGoodsInfo.title,
                "img_url" to knowGoodsInfo.imgUrl,
                "img_url_compressed" to knowGoodsInfo.imgUrlCompressed,

                "piece_price" to knowGoodsInfo.piecePrice,
                "line_price" to knowGoodsInfo.linePrice,
                "payment_type" to knowGoodsInfo.paymentType,
                "have_password" to knowGoodsInfo.havePassword,//是否有加密密码
                "resource_password" to knowGoodsInfo.resourcePassword,

                "is_public" to knowGoodsInfo.isPublic,

                "file_name" to knowGoodsInfo.fileName,
                "video_url" to knowGoodsInfo.videoUrl,
                "cover_img_url" to knowGoodsInfo.coverImgUrl, //视频封面地址

                "descrb" to knowGoodsInfo.description,
                "org_content" to knowGoodsInfo.orgContent,
                "can_select" to knowGoodsInfo.canSelect,
                "entertaining_diversions_switch" to knowGoodsInfo.entertainingDiversionsSwitch,
                "patch_img_url" to knowGoodsInfo.patchImgUrl,
                "patch_img_url_compressed" to knowGoodsInfo.patchImgUrlCompressed

            ),
            "resource_type" to knowGoodsInfo.resourceType,
            "upload_channel_type" to knowGoodsInfo.uploadChannelType,
            "package_id_before" to knowGoodsInfo.packageIdBefore,
            "package_id_after" to knowGoodsInfo.packageIdAfter,

            "term_data_before" to knowGoodsInfo.termDataBefore,
            "term_data_after" to knowGoodsInfo.termDataAfter,

            "resource_params" to JsonParams.of(
                "public_video" to knowGoodsInfo.publicVideo,
                "public_size_text" to knowGoodsInfo.publicSizeText
            ),
            "display_state" to knowGoodsInfo.displayState
        )))
    }

    /**
     * 编辑音频资源
     */
    suspend fun editAudioInfo2(knowGoodsInfo: KnowGoodsInfo): Any {
        // Returns the raw ApiResponse as Any, like createAudio2. Its outer keys match creation,
        // but "params" adds id, recycle_bin_state, start_at and is_stop_sell. When isPriceEnabled
        // is false, five fields are overridden. For example, a piecePrice of 990 with pricing
        // disabled goes out as piece_price 0, with line_price 0, payment_type 3, have_password 0
        // and is_public 1. resource_password is still sent unchanged in that case.
        return api.editAudioInfo(
            RequestBodyFactory.create(
                JsonParams.of(
                    "params" to JsonParams.of(
                        "title" to knowGoodsInfo.title,
                        "img_url" to knowGoodsInfo.imgUrl,
                        "img_url_compressed" to knowGoodsInfo.imgUrlCompressed,

                        "recycle_bin_state" to knowGoodsInfo.recycleBinState,

                        "start_at" to knowGoodsInfo.startAt,

                        // 未启用价格设置时，价格与售卖方式字段发送固定值
                        "piece_price" to if (knowGoodsInfo.isPriceEnabled) { knowGoodsInfo.piecePrice } else { 0 },
                        "line_price" to if (knowGoodsInfo.isPriceEnabled) { knowGoodsInfo.linePrice } else { 0 },
                        "payment_type" to if (knowGoodsInfo.isPriceEnabled) { knowGoodsInfo.paymentType } else { 3 },
                        "is_stop_sell" to knowGoodsInfo.isStopSell,
                        "id" to knowGoodsInfo.id,
                        "have_password" to if (knowGoodsInfo.isPriceEnabled) { knowGoodsInfo.havePassword } else { 0 },
                        "resource_password" to knowGoodsInfo.resourcePassword,
                        "is_public" to if (knowGoodsInfo.isPriceEnabled) { knowGoodsInfo.isPublic } else { 1 },

                        "file_name" to knowGoodsInfo.fileName,
                        "video_url" to knowGoodsInfo.videoUrl, //视频地址
                        "org_content" to knowGoodsInfo.orgContent,
                        "can_select" to knowGoodsInfo.canSelect,
                        "entertaining_diversions_switch" to knowGoodsInfo.entertainingDiversionsSwitch,
                        "cover_img_url" to knowGoodsInfo.coverImgUrl,
                        "patch_img_url" to knowGoodsInfo.patchImgUrl,
                        "patch_img_url_compressed" to knowGoodsInfo.patchImgUrlCompressed
                    ),
                    "resource_type" to knowGoodsInfo.resourceType,
                    "upload_channel_type" to knowGoodsInfo.uploadChannelType,
                    "package_id_before" to knowGoodsInfo.packageIdBefore,
                    "package_id_after" to knowGoodsInfo.packageIdAfter,

                    "term_data_before" to knowGoodsInfo.termDataBefore,
                    "term_data_after" to knowGoodsInfo.termDataAfter,

                    "resource_params" to JsonParams.of(
                        "public_video" to knowGoodsInfo.publicVideo,
                        "public_size_text" to knowGoodsInfo.publicSizeText
                    ),
                    "display_state" to knowGoodsInfo.displayState
                )
            )
        )
    }


}
