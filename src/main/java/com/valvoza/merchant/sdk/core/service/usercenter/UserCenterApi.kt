/*
 * Gives the user-center screens suspend calls to two Retrofit service proxies: IMPL, created with
 * no explicit base URL, and IMPL_Consumer, created on ServerConfig.clientBaseUrl. Each wrapper
 * turns its arguments, plus session values read from RequestConfig.provider, into a JSON or
 * multipart body, calls one interface method and unwraps the reply. Feedback and image upload
 * exist for both hosts, and the proxy that is called decides which host gets the request. Most
 * wrappers return the reply's payload as is, so a null payload reaches the caller, while
 * updateShopOwnerInfo throws on a nonzero code. The functions share no state beyond the two
 * proxies and the provider.
 */
package com.valvoza.merchant.sdk.core.service.usercenter

import app.net.ServiceFactory
import teacher.live.portrait.service.core.net.ServerConfig
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import app.shop.net.RequestConfig
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.io.File
import app.shop.net.ApiResponse
import com.valvoza.merchant.ui.user.center.model.ShopOwnerInfo

object UserCenterApi {
    /**
     * Built once, when UserCenterApi is first used, and shared by every backend call below; no
     * base URL is passed, so the factory's own default applies.
     */
    val IMPL: innerUserCenterApi =
        ServiceFactory.create(innerUserCenterApi::class.java)

    /**
     * Same interface-to-proxy step, but bound to ServerConfig.clientBaseUrl, so the relative paths
     * in innerUserCenterApiConsumer resolve against that host.
     */
    val IMPL_Consumer: innerUserCenterApiConsumer =
        ServiceFactory.create(innerUserCenterApiConsumer::class.java, ServerConfig.clientBaseUrl)

    /**
     * Endpoints reached only through IMPL_Consumer; its uploadCImage has the same path as the one
     * in innerUserCenterApi, and only the proxy used decides which host answers.
     */
    interface innerUserCenterApiConsumer {

        /**上传图片到c端*/
        @Multipart
        @POST("/app/xe.update.user.img/1.0.0")
        suspend fun uploadCImage(
            @Part file: MultipartBody.Part,
            @Part("token") token: RequestBody
        ): UploadIconResponse

        /**
         * 用户反馈 c端
         */
        @POST("/app/xe.feed.add/1.0.0")
        suspend fun feedbackConsumer(@Body requestBody: RequestBody): FeedBackResponse

    }

    /**
     * Endpoints reached through IMPL; every request body is built by the wrapper functions below,
     * not by a Retrofit converter.
     */
    interface innerUserCenterApi {

        /**
         * 用户反馈
         */
        @POST("/shop/v1/user/get_shop_owner_info")
        suspend fun getShopOwnerInfo(@Body requestBody: RequestBody): ApiResponse<ShopOwnerInfo>

        /**
         * The reply carries no typed data; updateShopOwnerInfo reads only its code and msg.
         */
        @POST("/shop/v1/user/update_shop_owner_info")
        suspend fun updateShopOwnerInfo(@Body requestBody: RequestBody): ApiResponse<Any>

        /**
         * Shared by userFeedBack and submitFeedback, which differ only in which keys they put in
         * the body.
         */
        @POST("/shop/v1/operate_tool/add_merchant_feed")
        suspend fun feedback(@Body requestBody: RequestBody): FeedBackResponse

        /**
         * 获取用户消息推送列表
         */
        @POST("/shop/v2/message/switch_list")
        suspend fun getUserPushConfig(@Body requestBody: RequestBody): UserPushResponse


        /**
         * 设置用户消息推送
         */
        @POST("/shop/v1/message/set_switch")
        suspend fun setUserPushConfig(@Body requestBody: RequestBody): UserPushSetResponse


        /**上传图片*/
        @Multipart
        @POST("/app/xe.update.user.img/1.0.0")
        suspend fun uploadCImage(
            @Part file: MultipartBody.Part,
            @Part("token") token: RequestBody
        ): UploadIconResponse

        /**
         * 用于注销账号
         */
        @POST("/xe.user.login.out/1.0.0")
        suspend fun logoutAccount(@Body requestBody: RequestBody): LogoutResponse
    }

    /**
     * 用户反馈 -- c端
     */
    suspend fun userFeedBackConsumer(
        abTestingAppId: String?,
        content: String,
        contact: String,
        role_type: Int
    ): String? {
        val jsonObject = JSONObject()
        // A null id leaves the app_id key out entirely instead of sending a JSON null.
        if (abTestingAppId != null) {
            jsonObject.put("app_id", abTestingAppId)
        }
        jsonObject.put("context", content)
        jsonObject.put("concat", contact)
        jsonObject.put("role_type", role_type)
        // Uses the shop-side body converter; userFeedBack builds the same object but converts it
        // with concatToRequestBody.
        val requestBody = jsonObject.shopConcatToRequestBody()
        return IMPL_Consumer.feedbackConsumer(requestBody).payload
    }

    /**
     * 用户反馈 --后台
     */
    suspend fun userFeedBack(
        abTestingAppId: String?,
        content: String,
        contact: String,
        role_type: Int
    ): String? {
        val jsonObject = JSONObject()
        if (abTestingAppId != null) {
            jsonObject.put("app_id", abTestingAppId)
        }
        jsonObject.put("context", content)
        jsonObject.put("concat", contact)
        jsonObject.put("role_type", role_type)
        val requestBody = jsonObject.concatToRequestBody()
        return IMPL.feedback(requestBody).payload
    }

    /**
     * 反馈提交（后台）：带图片、类型、来源和端的反馈；返回服务端的结果。
     */
    suspend fun submitFeedback(
        appId: String?,
        content: String,
        contact: String?,
        roleType: Int,
        images: List<String>?,
        type: Int,
        source: Int,
        clientType: Int,
    ): String {
        val jsonObject = JSONObject()
        if (appId != null) {
            jsonObject.put("app_id", appId)
        }
        jsonObject.put("context", content)
        // A null contact is sent as an empty string, so the concat key is always present.
        jsonObject.put("concat", contact.orEmpty())
        jsonObject.put("role_type", roleType)
        // A null list omits the key; a list such as ["a.png", "b.png"] is sent as a JSON array of
        // those two strings.
        images?.let { jsonObject.put("images", org.json.JSONArray(it)) }
        jsonObject.put("type", type)
        jsonObject.put("source", source)
        jsonObject.put("client_type", clientType)
        // A null payload becomes "", so callers always get a non-null String.
        return IMPL.feedback(jsonObject.concatToRequestBody()).payload.orEmpty()
    }

    /**
     * 上传头像
     */
    suspend fun uploadPic(appId: String, filePath: String, token: String): UploadIconResponse.Data? {
        // OkHttp reads the file only when the body is written, so a missing path fails during the
        // call, not here.
        val imageBody =
            filePath.let { RequestBody.create(MediaType.parse("multipart/form-data"), File(it)) }
        // The part is named upload_file and carries the file's last path segment as filename, e.g.
        // /sdcard/pic/avatar.jpg gives avatar.jpg.
        val imageBodyPart = MultipartBody.Part.createFormData(
            "upload_file",
            File(filePath).name,
            imageBody
        )
        val tokenBody = RequestBody.create(MediaType.parse("text/plain"), token)
        val appIdBody = RequestBody.create(MediaType.parse("text/plain"), appId)
        // Only the image and token parts are sent, through IMPL, the proxy with the default host.
        return IMPL.uploadCImage(
            file = imageBodyPart,
            token = tokenBody,
        ).payload
    }

    /**
     * 上传头像（c端专用接口）
     */
    suspend fun uploadCTerminalPic(
        userId: String,
        filePath: String,
        token: String
    ): UploadIconResponse.Data? {
        val imageBody =
            filePath.let { RequestBody.create(MediaType.parse("multipart/form-data"), File(it)) }
        val imageBodyPart = MultipartBody.Part.createFormData(
            "upload_file",
            File(filePath).name,
            imageBody
        )
        val tokenBody = RequestBody.create(MediaType.parse("text/plain"), token)
        val userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId)
        // Same multipart request as uploadPic, but through IMPL_Consumer, so it goes to the
        // consumer base URL.
        return IMPL_Consumer.uploadCImage(
            file = imageBodyPart,
            token = tokenBody,
        ).payload
    }

    /**
     * 获取用户消息推送列表
     */
    suspend fun getUserPushConfig(appId: String): List<UserPushResponse.Data>? {
        val jsonObject = JSONObject()
        // b_user_id comes from the provider's getAppId and token from getUserAgent, both read at
        // call time, so they reflect whatever session is current.
        jsonObject.put("b_user_id", RequestConfig.provider.getAppId())
        // client_type is fixed at 1 for this request.
        jsonObject.put("client_type", 1)
        jsonObject.put("token", RequestConfig.provider.getUserAgent())
        jsonObject.put("app_id", appId)
        // The body is posted as UTF-8 JSON text built directly, not through the
        // concatToRequestBody helpers used elsewhere.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return (IMPL.getUserPushConfig(requestBody)).payload
    }

    /**
     * 设置用户消息推送
     */
    suspend fun setUserPushConfig(appId: String, classId: Int, pushState: Int): String? {
        val jsonObject = JSONObject()
        jsonObject.put("app_id", appId)
        jsonObject.put("b_user_id", RequestConfig.provider.getAppId())
        jsonObject.put("class_id", classId)
        // pushState and classId are passed through unchanged; their range is not checked here.
        jsonObject.put("push_state", pushState)
        jsonObject.put("token", RequestConfig.provider.getUserAgent())
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return (IMPL.setUserPushConfig(requestBody)).payload
    }

    /**
     * 用于注销账号
     */
    suspend fun logoutAccount(): List<Any>? {
        val jsonObject = JSONObject()
        // token is the only key sent, so the account affected is whichever session the provider
        // holds at call time.
        jsonObject.put("token", RequestConfig.provider.getUserAgent())
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return (IMPL.logoutAccount(requestBody)).payload
    }


    /** The shop owner's info of shop [appId]. */
    suspend fun getShopOwnerInfo(appId: String): ShopOwnerInfo =
        IMPL.getShopOwnerInfo(JSONObject().put("app_id", appId).concatToRequestBody()).parse()

    /** Saves one field: [field] is the key the server stores, [value] its new text. */
    suspend fun updateShopOwnerInfo(appId: String, field: String, value: String) {
        // field is used verbatim as a JSON key, so field "nickname" with value "Ann" posts
        // {"app_id": appId, "nickname": "Ann"}; a reply code of 0 returns normally, and any other
        // code throws ValvozaException with the server's code and msg.
        IMPL.updateShopOwnerInfo(JSONObject().put("app_id", appId).put(field, value).concatToRequestBody())
            .run { if (code != 0) throw com.valvoza.merchant.sdk.core.service.net.ValvozaException(code, msg) }
    }
}
