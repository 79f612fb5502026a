/*
 * Wraps the live-room HTTP endpoints behind one lazily built Retrofit client. The nested Api
 * interface declares each POST route, and the object's internal suspend functions turn plain
 * arguments into JSON or multipart bodies before calling it. Most reads send a JSON body holding
 * only "alive_id"; the online-user read adds a time window, and the qualification check sends
 * "gray_app_id" instead. The plain read functions hand the response to its parse(), while the
 * variants suffixed 2 return the response's data field, which may be null. Creating and editing a
 * live nest their fields under "params", and the image upload sends the file and its metadata as
 * multipart parts.
 */
package com.valvoza.merchant.sdk.core.service.livemanage.detail

import com.valvoza.app.sdk.core.service.AppServices.AppServiceProvider
import com.valvoza.base.net.ApiFactory
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.merchant.sdk.core.service.net.putParam
import com.valvoza.merchant.sdk.core.service.net.toJsonRequestBody
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Holds no per-call state beyond the shared api client, so its functions can be called from any
 * coroutine in any order; each call builds its own request body.
 */
internal object LiveDetailApi {
    /**
     * Retrofit interface whose methods are all suspend functions returning the decoded response
     * object. Paths starting with a slash resolve from the host root of the base URL, while those
     * without one (create, edit, qualification) resolve relative to the base URL's path, so the
     * two forms reach the same place only when the base URL has no path segment.
     */
    interface Api {
        /**
         * 创建直播
         * @param [body] 直播参数
         * @return [CreateAliveResponse]
         */
        @POST("alive/xe.creat_alive/1.0.0")
        suspend fun createAlive(@Body body: RequestBody): CreateAliveResponse

        /**
         * 修改直播信息
         * @param [body] 直播参数
         * @return [EditAliveResponse]
         */
        @POST("alive/xe.edit_alive/1.0.0")
        suspend fun editAlive(@Body body: RequestBody): EditAliveResponse

        /**
         * 获取直播基础统计信息
         * @param [body] [RequestBody] "alive_id" 直播ID
         * @return [AliveBasicStatisticsResponse]
         */
        @POST("/alive/xe.alive_basic_statistics/1.0.0")
        suspend fun getAliveBasicStatistics(@Body body: RequestBody): AliveBasicStatisticsResponse

        /**
         * 获取直播精简信息
         * @param [body] [RequestBody] "alive_id" 直播ID
         * @return [AliveRoughInfoResponse]
         */
        @POST("/alive/xe.alive_rough_info/1.0.0")
        suspend fun getAliveRoughInfo(@Body body: RequestBody): AliveRoughInfoResponse

        /**
         * 获取直播订阅列表
         * @param [body] [RequestBody] "alive_id" 直播ID
         * @return [SubscriptionListResponse]
         */
        @POST("/alive/xe.get_spec_resource/1.0.0")
        suspend fun getAliveSubscriptionList(@Body body: RequestBody): SubscriptionListResponse

        /**
         * 获取直播信息
         * @param [body] [RequestBody] "alive_id" 直播ID
         * @return [AliveInfoResponse]
         */
        @POST("/alive/xe.alive_info/1.0.0")
        suspend fun getAliveInfo(@Body body: RequestBody): AliveInfoResponse

        /**
         * 获取直播互动基础数据
         * @param [body] [RequestBody] "alive_id" 直播ID
         * @return [InteractiveBaseResponse]
         */
        @POST("/alive/xe.get_interactive_base/1.0.0")
        suspend fun getInteractiveBase(@Body body: RequestBody): InteractiveBaseResponse

        /**
         * 获取直播在线人数
         * @param [body] [RequestBody] "alive_id" 直播ID
         * "start_at" 起始时间
         * "stop_at" 结束时间
         * @return [OnlineUserResponse]
         */
        @POST("/alive/xe.get_online_user/1.0.0")
        suspend fun getOnlineUser(@Body body: RequestBody): OnlineUserResponse

        /**
         * 获取直播取货留资
         * @param [body] [RequestBody] "alive_id" 直播ID
         * @return [TakeGoodsProfileResponse]
         */
        @POST("/alive/xe.take_goods_profile/1.0.0")
        suspend fun getTakeGoodsProfile(@Body body: RequestBody): TakeGoodsProfileResponse

        /**
         * 查询直播资格
         * @param [body] [RequestBody] "gray_app_id" String
         * @return [AliveQualificationResponse]
         */
        @POST("alive/xe.is_alive_qualification/1.0.0")
        suspend fun aliveQualification(@Body body: RequestBody): AliveQualificationResponse

        /**
         * 上传图片
         * @param [app_id] app_id
         * @param [token] token
         * @param [image] image
         * @param [material_size] material_size 素材大小
         * @param [width] width 宽度
         * @param [height] height 高度
         * @return [UploadImageResponse]
         */
        @Multipart
        @POST("/xe.upload_img/2.0.0")
        suspend fun uploadCImage(
            @Part image: MultipartBody.Part,
            @Part("token") token: RequestBody,
            @Part("app_id") app_id: RequestBody? = null,
            @Part("material_size") material_size: RequestBody,
            @Part("width") width: RequestBody,
            @Part("height") height: RequestBody,
        ): UploadImageResponse
    }

    /**
     * Built once, on the first call of any function below; the base URL is read at that moment, so
     * a later change to AppServiceProvider.baseUrl() does not reach this client.
     */
    private val api by lazy {
        ApiFactory.create(Api::class.java, AppServiceProvider.baseUrl())
    }

    /*---------------------------------------------------------------------------------------------
    * 创建直播
    * @param [params] [AliveParams] 直播参数
    * @return [CreateAliveResponse]
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun createAlive2(params: AliveParams): CreateAliveResponse {
        // Sends a single top-level key "params" whose value holds the live's fields, with
        // alive_mode nested one level deeper under "module_conf". imgUrl fills three fields at
        // once (img_url, alive_img_url and aliveroom_img_url), and "descrb" is always sent as an
        // empty string. No alive_id, start_at or state flags are sent, unlike the edit request.
        return api.createAlive(
            jsonObjectOf( //  1. 直播参数
                "params" to jsonObjectOf( // 2. 基础直播参数
                    "is_public" to params.isPublic,
                    "title" to params.title,
                    "img_url" to params.imgUrl,
                    "piece_price" to params.piecePrice,
                    "line_price" to params.linePrice,
                    "payment_type" to params.paymentType,
                    "have_password" to params.havePassword,
                    "resource_password" to params.resourcePassword,
                    "module_conf" to jsonObjectOf( // 3. 直播模式 (直播版型)
                        "alive_mode" to params.aliveMode
                    ),
                    "summary" to params.summary,
                    "alive_type" to params.aliveType,
                    "alive_img_url" to params.imgUrl, // 使用与封面相同图片
                    "zb_start_at" to params.zbStartAt,
                    "zb_stop_at" to params.zbStopAt,
                    "aliveroom_img_url" to params.imgUrl, // 使用与封面相同图片
                    "descrb" to "", // 默认不填
                    "org_content" to params.orgContent
                )
            ).toJsonRequestBody()
        )
    }

    /*---------------------------------------------------------------------------------------------
    * 修改直播信息
    * @param [params] [AliveParams] 直播参数
    * @param [aliveId] [String] 直播Id
    * @return [EditAliveResponse]
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun editAlive2(params: AliveParams, aliveId: String): EditAliveResponse {
        // Same shape as the create request, plus alive_id and the sale, display, recycle-bin and
        // start_at fields. The two room images fall back to the cover: with aliveImgUrl "" and
        // imgUrl "c.png", alive_img_url is sent as "c.png", while a non-empty aliveImgUrl "r.png"
        // is sent as is. isNotEmpty() treats only the zero-length string as missing, so a blank
        // value such as " " is sent unchanged.
        return api.editAlive(
            jsonObjectOf( //  1. 直播参数
                "params" to jsonObjectOf( // 2. 基础直播参数
                    "is_public" to params.isPublic,
                    "is_stop_sell" to params.isStopSell,
                    "display_state" to params.displayState,
                    "recycle_bin_state" to params.recycleBinState,
                    "start_at" to params.startAt,
                    "alive_id" to aliveId,
                    "title" to params.title,
                    "img_url" to params.imgUrl,
                    "piece_price" to params.piecePrice,
                    "line_price" to params.linePrice,
                    "payment_type" to params.paymentType,
                    "have_password" to params.havePassword,
                    "resource_password" to params.resourcePassword,
                    "module_conf" to jsonObjectOf( // 3. 直播模式 (直播版型)
                        "alive_mode" to params.aliveMode
                    ),
                    "summary" to params.summary,
                    "alive_type" to params.aliveType,
                    "alive_img_url" to if (params.aliveImgUrl.isNotEmpty()) params.aliveImgUrl else params.imgUrl,
                    "zb_start_at" to params.zbStartAt,
                    "zb_stop_at" to params.zbStopAt,
                    "aliveroom_img_url" to if (params.aliveroomImgUrl.isNotEmpty()) params.aliveroomImgUrl else params.imgUrl, // 为空时使用封面图片
                    "descrb" to "", // 默认不填
                    "org_content" to params.orgContent
                )
            ).toJsonRequestBody()
        )
    }

    /*---------------------------------------------------------------------------------------------
    * 获取基础统计信息
    * @param [aliveId] String 直播Id
    * @return [AliveBasicStatisticsResponse.BasicStatistics] 基础统计信息
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getAliveBasicStatistics(aliveId: String): AliveBasicStatisticsResponse.BasicStatistics {
        // Calls the same endpoint as getAliveBasicStatistics2 but returns whatever the response's
        // parse() yields, rather than the nullable data field.
        return api.getAliveBasicStatistics(
            JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 查询直播信息
    * @param [aliveId] String 直播Id
    * @return [AliveInfoResponse.AliveInfo] 直播信息
    *--------------------------------------------------------------------------------------------*/
    /** The live's settings for the edit page, null when the answer holds none. */
    internal suspend fun getAliveInfo2(aliveId: String): AliveInfoResponse.AliveInfo? =
        api.getAliveInfo(JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()).data

    /** The statistics, the sales and the viewers of a day as the live's detail reads them: null when the answer holds none. */
    internal suspend fun getAliveBasicStatistics2(aliveId: String): AliveBasicStatisticsResponse.BasicStatistics? =
        api.getAliveBasicStatistics(JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()).data

    /**
     * Returns the response's data field directly, so callers must handle null; getTakeGoodsProfile
     * on the same endpoint goes through parse() instead.
     */
    internal suspend fun getTakeGoodsProfile2(aliveId: String): TakeGoodsProfileResponse.TakeGoodsProfile? =
        api.getTakeGoodsProfile(JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()).data

    /**
     * startAt and stopAt are passed through as given, with no format check or ordering check
     * between them; the result is the nullable data field.
     */
    internal suspend fun getOnlineUser2(aliveId: String, startAt: String, stopAt: String): OnlineUserResponse.OnlineUser? =
        api.getOnlineUser(
            JSONObject().putParam("alive_id", aliveId).putParam("start_at", startAt).putParam("stop_at", stopAt).toJsonRequestBody()
        ).data

    /**
     * Same endpoint and body as getAliveInfo2; only the unwrapping differs, here through parse()
     * with a non-null return type.
     */
    internal suspend fun getAliveInfo(aliveId: String): AliveInfoResponse.AliveInfo {
        return api.getAliveInfo(
            JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 查询直播资格
    * @param [grayAppId] String
    * @return [AliveQualificationResponse.AliveQualification]
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getAliveQualification(grayAppId: String): AliveQualificationResponse.AliveQualification {
        // Keyed by "gray_app_id" rather than a live id, so it can be called before any live
        // exists, for example ahead of createAlive2.
        return api.aliveQualification(
            JSONObject().putParam("gray_app_id", grayAppId).toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 获取直播精简信息
    * @param [aliveId] String 直播Id
    * @return [AliveRoughInfoResponse.AliveRoughInfo] 直播精简信息
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getAliveRoughInfo(aliveId: String): AliveRoughInfoResponse.AliveRoughInfo {
        // Body holds only "alive_id"; the response is unwrapped through parse().
        return api.getAliveRoughInfo(
            JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 获取订阅列表
    * @param [aliveId] String 直播Id
    * @return [SubscriptionListResponse.SubscriptionList] 订阅列表
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getAliveSubscriptionList(aliveId: String): SubscriptionListResponse.SubscriptionList {
        // Routed to the "get_spec_resource" endpoint with just the live id; parse() supplies the
        // subscription list.
        return api.getAliveSubscriptionList(
            JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 获取直播互动基础数据
    * @param [aliveId] String 直播Id
    * @return [InteractiveBaseResponse.InteractiveBase] 互动基础数据
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getInteractiveBase(aliveId: String): InteractiveBaseResponse.InteractiveBase {
        // Single-key "alive_id" body; the interactive figures come back through parse().
        return api.getInteractiveBase(
            JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 获取在线人数
    * @param [aliveId] String 直播Id
    * @param [startAt] String 起始时间
    * @param [stopAt] String 结束时间
    * @return [OnlineUserResponse.OnlineUser]
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getOnlineUser(aliveId: String, startAt: String, stopAt: String): OnlineUserResponse.OnlineUser {
        // The three keys are chained onto one JSONObject, so the body is {"alive_id", "start_at",
        // "stop_at"}; the window strings are sent exactly as passed.
        return api.getOnlineUser(
            JSONObject().putParam("alive_id", aliveId)
                .putParam("start_at", startAt)
                .putParam("stop_at", stopAt)
                .toJsonRequestBody()
        ).parse()
    }

    /*---------------------------------------------------------------------------------------------
    * 获取取货留资
    * @param [aliveId] String 直播Id
    * @return [TakeGoodsProfileResponse.TakeGoodsProfile]
    *--------------------------------------------------------------------------------------------*/
    internal suspend fun getTakeGoodsProfile(aliveId: String): TakeGoodsProfileResponse.TakeGoodsProfile {
        // Non-null counterpart of getTakeGoodsProfile2, unwrapped through parse().
        return api.getTakeGoodsProfile(
            JSONObject().putParam("alive_id", aliveId).toJsonRequestBody()
        ).parse()
    }

    /**
     * 上传图片
     * @param [path] 图片文件路径
     * @param [token] token
     * @param [materialSize] 素材大小
     * @param [width] 宽度
     * @param [height] 高度
     * @return [UploadImageResponse]
     */
    internal suspend fun uploadImage(
        path: String,
        token: String,
        app_id: String? = null,
        materialSize: String,
        width: String,
        height: String
    ): UploadImageResponse {
        // OkHttp's file-backed body reads the file from disk only when the request is written, so
        // a missing or unreadable path fails at send time inside the api call, not on this line.
        val imageRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))
        // The form field is "upload_file", and the file name is the last path segment:
        // "/sdcard/pics/cover.jpg" is sent as "cover.jpg". Retrofit needs this ready-made Part
        // because the matching @Part parameter has no name.
        val imageBodyPart = MultipartBody.Part.createFormData("upload_file", File(path).name, imageRequestBody)
        // Each text field becomes its own plain-text part whose name comes from the @Part
        // annotation in Api.
        val tokenBody = RequestBody.create(MediaType.parse("text/plain"), token)
        // A null app_id stays null, and Retrofit skips null @Part values, so the request then
        // carries no "app_id" part at all rather than an empty one.
        val appIdBody: RequestBody? = if (app_id == null) null else RequestBody.create(
            MediaType.parse("text/plain"), app_id
        )
        // Size, width and height arrive as strings and are sent verbatim; no numeric parsing or
        // range check happens here.
        val materialSizeBody = RequestBody.create(MediaType.parse("text/plain"), materialSize)
        val widthBody = RequestBody.create(MediaType.parse("text/plain"), width)
        val heightBody = RequestBody.create(MediaType.parse("text/plain"), height)

        // Named arguments keep each body paired with its part name, since token, material_size,
        // width and height all share the type RequestBody and positional order would not catch a
        // swap.
        return api.uploadCImage(
            image = imageBodyPart,
            token = tokenBody,
            app_id = appIdBody,
            material_size = materialSizeBody,
            width = widthBody,
            height = heightBody,
        )
    }
}
