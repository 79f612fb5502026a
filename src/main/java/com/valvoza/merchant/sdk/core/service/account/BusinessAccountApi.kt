/*
 * Wraps the merchant account HTTP endpoints (SMS, password and WeChat login, registration, SMS
 * code sending and checking, and phone/WeChat binding) behind suspend functions. Each function
 * puts its fields into a JSONObject, turns it into a RequestBody, calls the matching method on
 * IMPL, and usually returns only the response's data field. The shared state is the object-level
 * channel and channel_noMap, both keyed by RequestConfig.provider.baseUrl, plus the provider's
 * appId and userAgent, which serve as defaults. Every call must run inside a coroutine.
 */
package com.valvoza.merchant.sdk.core.service.account

import app.net.ServiceFactory
import app.shop.net.RequestConfig
import app.shop.net.appId
import app.shop.net.baseUrl
import app.shop.net.userAgent
import app.shop.net.appendAny
import app.shop.net.appendInt
import app.shop.net.jsonOf
import com.google.gson.JsonElement
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object BusinessAccountApi {

    /**
     * Maps a channel name, looked up by RequestConfig.provider.baseUrl, to a channel number.
     * withDefault only affects getValue, not the [] operator, so register still needs its own ?:
     * fallback. For example, "xiaomi" gives "8315-8317", while an unlisted key gives null through
     * [].
     */
    val channel_noMap = mapOf<String, String>(
        "appstore" to "8315-8316",
        "applestore" to "8315-8316",
        "xiaomi" to "8315-8317",
        "huawei" to "8315-8318",
        "yingyongbao" to "8315-8319",
        "qihu360" to "8315-8320",
        "wandoujia" to "8315-8321",
        "ali" to "8315-9547",
        "valvoza" to "8315-9546"
    ).withDefault { "8315-9546" }

    /**
     * 渠道名为空、unknown 或 prod 时使用默认渠道
     */
    val channel: String =
        if (!RequestConfig.provider.baseUrl.isBlank()
            && RequestConfig.provider.baseUrl != "unknown"
            && RequestConfig.provider.baseUrl != "prod")
            /**
             * Evaluated once, when the object is first initialized, so later changes to the
             * provider's baseUrl are not seen. For example, "huawei" is kept as it is, while
             * "prod" becomes "valvoza".
             */
            RequestConfig.provider.baseUrl
        else
            "valvoza"

    /**
     * Created once per process through ServiceFactory, and shared by every wrapper function below.
     */
    val IMPL: innerAccountApi = ServiceFactory.create(innerAccountApi::class.java)

    /**
     * Each method posts an already-built body and returns the parsed response. bindPhone and
     * bindWeChat post to the same path, and the server can only tell them apart by bind_type in
     * the body: 0 from loginAndBindPhone, 1 from loginAndBindWX.
     */
    interface innerAccountApi {

        /**
         * 检查微信绑定状态
         */
        @POST("/xe.user.account.bind.wx/1.0.0")
        suspend fun liveCheckBindWeChat(@Body requestBody: RequestBody): LoginResponse

        /**
         * 验证码登录
         */
        @POST("/xe.user.login/1.0.0")
        suspend fun loginWithPhone(@Body requestBody: RequestBody): LoginResponse

        /**
         * 密码登录
         */
        @POST("/xe.user.login.pwd/1.0.1")
        suspend fun loginWithPsw(@Body requestBody: RequestBody): LoginResponse

        /**
         * 手机验证码登录
         */
        @POST("/xe.user.login.phone/1.0.1")
        suspend fun loginWithSMS(@Body requestBody: RequestBody): LoginResponse


        /**
         * 微信登录
         */
        @POST("/xe.user.login.wx/1.0.1")
        suspend fun loginWithWeChat(@Body requestBody: RequestBody): LoginResponse

        /**
         * 微信授权登录
         */
        @POST("/xe.user.wx.login/1.0.0")
        suspend fun loginWithWx(@Body requestBody: RequestBody): LoginResponse

        /**
         * 注册
         */
        @POST("/xe.user.register.phone/1.0.0")
        suspend fun register(@Body requestBody: RequestBody): LoginResponse

        /**
         * 发送验证码
         */
        @POST("/xe.send.sms.code/1.0.0")
        suspend fun sendMessageCode(@Body requestBody: RequestBody): SendCodeResponse

        /**
         * 微信+手机号验证码绑定方式登陆
         */
        @POST("/xe.user.wx.bind.phone/1.0.0")
        suspend fun weChatBindPhone(@Body requestBody: RequestBody): LoginResponse


        /**
         * 微信+手机号验证码绑定方式登陆
         */
        @POST("/xe.wx.phone.bind/1.0.0")
        suspend fun bindPhone(@Body requestBody: RequestBody): LoginResponse

        /**
         * 微信授权方式登录
         */
        @POST("/xe.wx.phone.bind/1.0.0")
        suspend fun bindWeChat(@Body requestBody: RequestBody): LoginResponse

        /**
         * 校验验证码
         */
        @POST("/xe.verify.sms.code/1.0.0")
        suspend fun codeVerify(@Body requestBody: RequestBody): JsonElement

    }


    /**
     * 检查微信绑定状态
     */
    suspend fun checkBindWeChat(
        wx_code: String,
        use_case: Int = 0,
        b_user_id: String = RequestConfig.provider.appId,
        token: String = RequestConfig.provider.userAgent,
        phone: String = "",
        password: String = ""
    ): LoginResponse.Data? {
        // The defaults for b_user_id and token are read from the provider on each call, not once.
        // The object-level channel is always added, and empty phone and password strings are still
        // sent as fields.
        return IMPL.liveCheckBindWeChat(JSONObject()
            .appendAny("wx_code", wx_code)
            .appendInt("use_case", use_case)
            .appendAny("b_user_id", b_user_id)
            .appendAny("token", token)
            .appendAny("phone", phone)
            .appendAny("password", password)
            .appendAny("channel", channel)
            .concatToRequestBody()).data
    }


    /**
     * 校验短信验证码
     */
    suspend fun codeVerify(phoneNum: String, code: String): Any {

        // Sends only phone and code, with no channel.
        val json = JSONObject()
            .appendAny("phone", phoneNum)
            .appendAny("code", code)

        // Returns the raw JsonElement without unwrapping a data field, so callers must inspect the
        // result themselves.
        return IMPL.codeVerify(json.concatToRequestBody())
    }


    /**
     * 手机号验证码绑定并登录
     */
    suspend fun loginAndBindPhone(
        phoneNum: String,
        smsCode: String,
        wxInfo: String,
        channel: String
    ): LoginResponse.Data? {

        // The channel parameter shadows the object's channel property, so the caller's value is
        // what gets sent.
        val json = JSONObject()
        json.put("phone", phoneNum)
        json.put("bind_type", 0)
        json.put("sms_code", smsCode)
        json.put("wx_info", wxInfo)
        json.put("channel", channel)


        json.concatToRequestBody()
        // The body sent is built directly from json.toString() with a UTF-8 JSON media type,
        // rather than taken from concatToRequestBody.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        // Returns the response's data field, which is typed as nullable.
        return IMPL.bindPhone(body).data
    }


    /**
     * 手机号绑定微信并登录
     */
    suspend fun loginAndBindWX(
        phoneNum: String,
        wxCode: String,
        channel: String
    ): LoginResponse.Data? {

        // bind_type 1 tells the shared bind endpoint that this is a WeChat bind, as opposed to the
        // phone bind in loginAndBindPhone. The channel parameter here also shadows the object
        // property.
        val json = JSONObject()
        json.put("phone", phoneNum)
        json.put("bind_type", 1)
        json.put("wx_code", wxCode)
        json.put("channel", channel)


        json.concatToRequestBody()
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        return IMPL.bindWeChat(body).data
    }

    /**
     * 手机号+验证码登录
     */
    suspend fun loginWithPhone(
        phoneNum: String,
        code: String,
        channel: String
    ): LoginResponse.Data? {

        // Here too the caller-supplied channel is sent, not the object-level one.
        val json = JSONObject()
        json.put("phone", phoneNum)
        json.put("code", code)
        json.put("channel", channel)


        json.concatToRequestBody()
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        return IMPL.loginWithPhone(body).data
    }


    /**
     * 手机号+密码
     */
    suspend fun loginWithPsw(phoneNum: String, password: String): LoginResponse.Data? {

        // Sends only phone and password, with no channel field, unlike the bind and phone-login
        // calls.
        val json = JSONObject()
            .appendAny("phone", phoneNum)
            .appendAny("password", password)

        return IMPL.loginWithPsw(json.concatToRequestBody()).data
    }


    /**
     * 手机号+验证码登录
     */
    suspend fun loginWithSms(phoneNum: String, code: String): LoginResponse.Data? {

        // Goes to the phone login path with the same two fields that codeVerify sends.
        val json = JSONObject()
            .appendAny("phone", phoneNum)
            .appendAny("code", code)

        return IMPL.loginWithSMS(json.concatToRequestBody()).data
    }


    /**
     * 微信号登录
     */
    suspend fun loginWithWeChat(wx_code: String): LoginResponse.Data? {

        // Sends the WeChat code alone; loginWithWx does the same but posts to a different path.
        val json = JSONObject()
            .appendAny("wx_code", wx_code)

        return IMPL.loginWithWeChat(json.concatToRequestBody()).data
    }

    /**
     * 微信登录
     */
    suspend fun loginWithWx(wxCode: String): LoginResponse.Data? {

        // Builds the body with jsonOf instead of chained appends.
        return IMPL.loginWithWx(jsonOf(
            "wx_code" to wxCode
        ).concatToRequestBody()).data
    }


    /**
     * 注册
     */
    suspend fun register(
        phone: String,
        code: String,
        role_type: Int,
        password: String
    ): LoginResponse.Data? {

        // Sends the object-level channel, while channel_no is looked up separately from the
        // provider's baseUrl.
        val json = JSONObject()
            .appendAny("phone", phone)
            .appendAny("code", code)
            .appendInt("role_type", role_type)
            .appendAny("password", password)
            .appendAny("channel", channel)

        // Uses [], which returns null for unlisted keys, hence the fallback below. For example, a
        // baseUrl of "oppo" yields null, so "8315-9546" is sent.
        val channelNo = channel_noMap[RequestConfig.provider.baseUrl]

        // platform is fixed to "android" for every registration.
        return IMPL.register(json
            .appendAny("channel_no", channelNo ?: "8315-9546")
            .appendAny("platform", "android")
            .concatToRequestBody()).data
    }


    /**
     * 获取验证码
     */
    suspend fun sendMessageCode(
        phoneNum: String,
        type: Int
    ): SendCodeResponse.Data? {

        // type is passed through as an integer, unchanged, to choose the kind of code the server
        // sends.
        val json = JSONObject()
            .appendAny("phone", phoneNum)
            .appendInt("type", type)

        return IMPL.sendMessageCode(json.concatToRequestBody()).data
    }


    /**
     * 微信和手机号绑定
     */
    suspend fun weChatBindPhone(
        wx_info: String,
        phone: String,
        code: String
    ): LoginResponse.Data? {

        // wx_info is sent as a plain string, the same field name that loginAndBindPhone uses.
        val json = JSONObject()
            .appendAny("wx_info", wx_info)
            .appendAny("phone", phone)
            .appendAny("code", code)

        return IMPL.weChatBindPhone(
            json.concatToRequestBody()
        ).data
    }


    /** A WeChat code's account details (token and open id), from the same lookup as the consumer side. */
    suspend fun getWxDetail(code: String) = com.valvoza.client.sdk.core.service.account.AccountApi.getWxDetail(code)

    /**
     * Delegates to wxCodeDetail in the consumer-side AccountApi, passing the code through
     * unchanged.
     */
    suspend fun fetchBusinessAccountInfo(code: String) = com.valvoza.client.sdk.core.service.account.AccountApi.wxCodeDetail(code)
}
