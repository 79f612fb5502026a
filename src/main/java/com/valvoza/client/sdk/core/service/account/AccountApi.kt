/*
 * AccountApi sends the account calls behind sign-in, phone and WeChat binding, SMS codes, password
 * setup, account merging and device sessions to the server. Each public suspend function puts its
 * arguments into a JSON map with jsonOf, turns the map into a RequestBody, calls the matching Api
 * method and returns the response's data. Most functions let errors reach the caller;
 * binWx(wxCode), bindWx(openId, …) and wxCodeDetail catch them and return a code or null instead.
 * Some bodies take the session token from SessionConfig.apiToken() when called, while others use a
 * token the caller passes in.
 */
package com.valvoza.client.sdk.core.service.account

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import com.valvoza.merchant.sdk.core.service.net.shopSelConcatToRequestBody
import teacher.live.portrait.service.core.net.ServerConfig
import app.session.SessionConfig
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.jsonOf
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import kotlin.coroutines.cancellation.CancellationException

object AccountApi {

    /**
     * The service is built once, on first use, and then shared. The base URL is read only at that
     * moment, so later changes to ServerConfig.clientBaseUrl don't reach it.
     */
    private val apiLazy = lazy {
        ServiceFactory.CHECK_PRIVACY.create(
            Api::class.java,
            ServerConfig.clientBaseUrl
        )
    }

    /**
     * Every call goes through here, so the first call builds the service. Kotlin's default lazy is
     * synchronized, so concurrent first calls still build only one instance.
     */
    private fun getApi() = apiLazy.value


    // first: 0 on success or when the WeChat code can't be resolved, else the error code (-1 if unknown)
    suspend fun binWx(wxCode: String):Pair<Int, LoginResponse.Data?> {
        // wxCodeDetail turns any failure into null, so a failed code exchange ends here without
        // calling the bind endpoint.
        val wxUserInfo = wxCodeDetail(wxCode)
        if (wxUserInfo == null) {
            return Pair(0, null)
        }


        return try {
            val requestBody = jsonOf(
                "token" to SessionConfig.apiToken(),
                "access_token" to wxUserInfo.accessToken,
                "open_id" to wxUserInfo.openid
            ).shopConcatToRequestBody()
            // If the server answers with null data, the result is also (0, null), the same pair an
            // unresolved code gives.
            val data = getApi().bindWx(requestBody).data
            Pair(0,data)

        } catch (e: Throwable) {
            // Catching Throwable would also catch coroutine cancellation. Rethrowing it keeps a
            // cancelled caller from receiving an error pair.
            if (e is CancellationException) throw e
            // An error may arrive wrapped in BaseViewModel.Failure or as a bare ValvozaException;
            // any other throwable, or a null code, maps to -1.
            val code = ((e as? BaseViewModel.Failure)?.error as? ValvozaException) ?: (e as? ValvozaException)
            // For example, a Failure wrapping a ValvozaException with code 7 gives (7, null), a
            // bare ValvozaException with code 7 gives the same, and an IOException gives (-1,
            // null).
            Pair(code?.code?:-1,null)

        }
    }

    /**
     * The body has no token field, unlike the password calls further down. A server error is
     * thrown to the caller.
     */
    suspend fun bindPhone(phone: String, code: String): LoginResponse.Data? {
        val requestBody = jsonOf(
            "phone" to phone,
            "code" to code
        ).shopConcatToRequestBody()
        return getApi().bindPhone(requestBody).data
    }

    /**
     * The caller supplies the WeChat access token and open id, for example from wxCodeDetail's
     * result. No session token is added, which matches the no_login endpoint.
     */
    suspend fun bindPhoneForBusinessRegister(
        accessToken: String,
        openId: String,
        phone: String,
        code: String
    ): LoginResponse.Data? {
        val requestBody = jsonOf(
            "access_token" to accessToken,
            "open_id" to openId,
            "phone" to phone,
            "code" to code
        ).shopConcatToRequestBody()
        return getApi().bindPhoneForBusinessRegister(requestBody).data
    }

    /**
     * This is the only call that builds its body with shopSelConcatToRequestBody. The token is
     * read from SessionConfig at call time, so it reflects whatever session is stored then.
     */
    suspend fun getUserInfo(): LoginResponse.Data? {
        val requestBody = jsonOf(
            "token" to SessionConfig.apiToken()
        ).shopSelConcatToRequestBody()
        return getApi().getUserInfo(requestBody).data
    }

    /**
     * Like the other login calls, this returns the server's LoginResponse data and lets errors
     * propagate.
     */
    suspend fun phoneCodeLogin(phone: String, code: String): LoginResponse.Data? {
        val requestBody = jsonOf(
            "phone" to phone,
            "code" to code
        ).shopConcatToRequestBody()
        return getApi().phoneCodeLogin(requestBody).data
    }

    /** Carrier one-click sign-in: the verify SDK's token and session; the server looks the number up. */
    suspend fun phoneOneClickLogin(token: String, sessionId: String): LoginResponse.Data? =
        getApi().phoneOneClickLogin(jsonOf("token" to token, "session_id" to sessionId).shopConcatToRequestBody()).data

    /**
     * The phone and password go into the body exactly as passed.
     */
    suspend fun phonePswLogin(phone: String, password: String): LoginResponse.Data? {
        val requestBody = jsonOf(
            "phone" to phone,
            "password" to password
        ).shopConcatToRequestBody()
        return getApi().phonePswLogin(requestBody).data
    }

    /**
     * This uses the same endpoint as sendSmsCode but leaves out nation_code.
     */
    suspend fun sendCode(phone: String): Any? {
        val requestBody = jsonOf(
            "phone" to phone
        ).shopConcatToRequestBody()
        return getApi().sendCode(requestBody).data
    }

    /**
     * This shares Api.sendCode with sendCode and adds nation_code.
     */
    suspend fun sendSmsCode(phone: String, nationCode: String): Any? =
        getApi().sendCode(jsonOf("phone" to phone, "nation_code" to nationCode).shopConcatToRequestBody()).data

    /**
     * This only checks the code and returns the raw data. Unlike verifyChangePhoneCode, it
     * extracts no token.
     */
    suspend fun verifySmsCode(phone: String, code: String, nationCode: String): Any? =
        getApi().verifySmsCode(jsonOf("phone" to phone, "code" to code, "nation_code" to nationCode).shopConcatToRequestBody()).data

    /** Checks the code sent to the current phone for [scene]; the answer's token authorises the next step. */
    suspend fun verifyChangePhoneCode(phone: String, code: String, nationCode: String, scene: String): VerifyToken? =
        getApi().verifyChangePhoneCode(
            jsonOf("phone" to phone, "code" to code, "nation_code" to nationCode, "scene" to scene).shopConcatToRequestBody()
        ).data

    /**
     * token is nullable, so callers must still check it even when the response data is non-null.
     */
    class VerifyToken(val token: String?)

    /** Checks [code] sent to [phone] and associates the phone with the signed-in account. */
    suspend fun checkAssociatePhone(phone: String, code: String): Any? =
        getApi().associatePhone(jsonOf("phone" to phone, "code" to code).shopConcatToRequestBody()).data

    /**
     * Only the phone is sent, with no verification code.
     */
    suspend fun disAssociatePhone(phone: String): Any? =
        getApi().disAssociatePhone(jsonOf("phone" to phone).shopConcatToRequestBody()).data

    /** The courses tied to the account: `studentList` (shops it studies in) and `teacherList` (its lives). */
    suspend fun fetchAssociateCourseList(): com.google.gson.JsonElement? =
        getApi().associateCourseList(jsonOf().shopConcatToRequestBody()).data

    /**
     * nationCode falls back to "86" when omitted. This hits a different endpoint from sendCode and
     * sendSmsCode.
     */
    suspend fun sendCodeForBindPhone(phone: String, nationCode: String = "86"): Any? {
        val requestBody = jsonOf(
            "phone" to phone,
            "nation_code" to nationCode
        ).shopConcatToRequestBody()
        return getApi().sendCodeForBindPhone(requestBody).data
    }

    /**
     * The body carries only the session token and no phone number.
     */
    suspend fun sendCodeForSetPassword(): Any? {
        val requestBody = jsonOf(
            "token" to SessionConfig.apiToken()
        ).shopConcatToRequestBody()
        return getApi().sendCodeForSetPassword(requestBody).data
    }

    /**
     * The session token is read from SessionConfig when called, next to the new password.
     */
    suspend fun setPassword(password: String): Any? {
        val requestBody = jsonOf(
            "token" to SessionConfig.apiToken(),
            "password" to password
        ).shopConcatToRequestBody()
        return getApi().setPassword(requestBody).data
    }

    /**
     * This sends the phone and code together with the current session token.
     */
    suspend fun verifySetPassword(
        phone: String,
        code: String
    ): Any? {
        val requestBody = jsonOf(
            "phone" to phone,
            "code" to code,
            "token" to SessionConfig.apiToken()
        ).shopConcatToRequestBody()
        return getApi().verifySetPassword(requestBody).data
    }

    /** The WeChat account of [wxCode] as the server knows it: its user, open and union ids, bound phone. */
    suspend fun getWxDetail(wxCode: String): UserModels.WxDetail? =
        getApi().getWxDetail(jsonOf("code" to wxCode).shopConcatToRequestBody()).data

    /** Binds the WeChat account to the user signed in under [sessionToken]; a failure goes to [onError] and gives null. */
    suspend fun bindWx(openId: String, unionId: String, onError: (Throwable) -> Unit, sessionToken: String): UserModels.User? =
        runCatching {
            // runCatching catches whatever this call throws. The Throwable goes to onError before
            // getOrNull returns null, so only the callback separates a failure from a null result.
            getApi().bindWxAccount(
                jsonOf("open_id" to openId, "union_id" to unionId, "token" to sessionToken).shopConcatToRequestBody()
            ).data
        }.onFailure(onError).getOrNull()

    /** Whether the WeChat user [wxUserId] may be bound to business user [bUserId]: -1012 bound elsewhere, -1020 to merge. */
    suspend fun bindWxMergeCheck(wxUserId: String, bUserId: String, token: String): Any? =
        getApi().bindWxMergeCheck(
            jsonOf("wx_user_id" to wxUserId, "b_user_id" to bUserId, "token" to token).shopConcatToRequestBody()
        ).data

    /** Upgrades the old account of [phone] with the WeChat account [openId] (bound to [wxPhone]). */
    suspend fun oldAccountUpgradeForWechat(phone: String, accountId: String, openId: String, wxPhone: String, nationCode: String): Any? =
        getApi().oldAccountUpgradeForWechat(
            jsonOf("phone" to phone, "b_user_id" to accountId, "open_id" to openId, "wx_phone" to wxPhone, "nation_code" to nationCode)
                .shopConcatToRequestBody()
        ).data

    /** Merges the account of [phone] into the signed-in one. */
    suspend fun mergeAccount(phone: String, nationCode: String): Any? =
        getApi().mergeAccount(jsonOf("phone" to phone, "nation_code" to nationCode).shopConcatToRequestBody()).data

    /**
     * Network and server errors both become null here. binWx(wxCode) relies on this to return (0,
     * null).
     */
    suspend fun wxCodeDetail(wxCode: String): WxCodeDetailResponse.Data? {
        return runCatching {
            val requestBody = jsonOf(
                "code" to wxCode
            ).shopConcatToRequestBody()
            getApi().wxCodeDetail(requestBody).data
        }.getOrNull()
    }

    /**
     * roleType is sent as a JSON number. This calls the 1.0.2 version of the WeChat login path.
     */
    suspend fun wxLogin(
        accessToken: String,
        openId: String,
        roleType: Int
    ): LoginResponse.Data? {
        val requestBody = jsonOf(
            "access_token" to accessToken,
            "open_id" to openId,
            "role_type" to roleType
        ).shopConcatToRequestBody()
        return getApi().wxLogin(requestBody).data
    }


    /** Ends the session on the server. */
    suspend fun logout(): Any? = getApi().logout(jsonOf().concatToRequestBody()).data

    /** The devices the account is signed in on. */
    suspend fun getTokenList(): List<TokenListResponse.Data>? =
        getApi().getTokenList(jsonOf().concatToRequestBody()).data

    /** Signs the device holding [token] out. */
    suspend fun deleteToken(token: String): Any? =
        getApi().deleteToken(jsonOf("delete_token" to token).concatToRequestBody()).data

    /** The server's id for this install. */
    suspend fun getUuid(): String? = getApi().getUuid(jsonOf().concatToRequestBody()).data

    /**
     * The paths begin with "/", so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL has. Some methods return their own response types
     * (LoginResponse, TokenListResponse, WxCodeDetailResponse) rather than BaseResponse<T>, and
     * every caller reads only data.
     */
    interface Api {

        /**
         * Used by getWxDetail, which sends the WeChat code to get the server's WxDetail.
         */
        @POST("/app/xe.user.wx.detail/1.0.0")
        suspend fun getWxDetail(@Body body: RequestBody): BaseResponse<UserModels.WxDetail>

        /**
         * This is separate from bindWx below. It is used by the bindWx overload that takes open
         * and union ids plus an explicit token, and it returns a User rather than LoginResponse.
         */
        @POST("/app/xe.user.wx.bind/1.0.0")
        suspend fun bindWxAccount(@Body body: RequestBody): BaseResponse<UserModels.User>

        @POST("/app/xe.user.wx.merge.check/1.0.0")
        suspend fun bindWxMergeCheck(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.wx.upgrade/1.0.0")
        suspend fun oldAccountUpgradeForWechat(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.merge/1.0.0")
        suspend fun mergeAccount(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.uuid/1.0.0")
        suspend fun getUuid(@Body body: RequestBody): BaseResponse<String>

        /**
         * This is the only endpoint that returns a list, which getTokenList passes on directly.
         */
        @POST("/app/xe.user.token.list/1.0.0")
        suspend fun getTokenList(@Body body: RequestBody): TokenListResponse

        @POST("/app/xe.user.token.delete/1.0.0")
        suspend fun deleteToken(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.logout/1.0.0")
        suspend fun logout(@Body body: RequestBody): BaseResponse<Any>

        /**
         * Used by wxCodeDetail, whose result supplies the access token and open id for binWx.
         */
        @POST("/app/xe.user.wx.access.token/1.0.0")
        suspend fun wxCodeDetail(@Body body: RequestBody): WxCodeDetailResponse

        @POST("/app/xe.user.login.wx/1.0.2")
        suspend fun wxLogin(@Body body: RequestBody): LoginResponse

        @POST("/app/xe.user.info/1.0.0")
        suspend fun getUserInfo(@Body body: RequestBody): LoginResponse

        /**
         * This is shared by sendCode and sendSmsCode, which differ only in whether nation_code is
         * set.
         */
        @POST("/app/xe.send.sms.code/1.0.0")
        suspend fun sendCode(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.associate.phone/1.0.0")
        suspend fun associatePhone(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.disassociate.phone/1.0.0")
        suspend fun disAssociatePhone(@Body body: RequestBody): BaseResponse<Any>

        @POST("/app/xe.user.associate.course.list/1.0.0")
        suspend fun associateCourseList(@Body body: RequestBody): BaseResponse<com.google.gson.JsonElement>

        @POST("/app/xe.sms.code.verify/1.0.0")
        suspend fun verifySmsCode(@Body body: RequestBody): BaseResponse<Any>

        /**
         * Answers carry a VerifyToken, the only typed payload among the phone-verification
         * endpoints.
         */
        @POST("/app/xe.user.change.phone.verify/1.0.0")
        suspend fun verifyChangePhoneCode(@Body body: RequestBody): BaseResponse<VerifyToken>

        @POST("/app/xe.user.login.sms/1.0.2")
        suspend fun phoneCodeLogin(@Body body: RequestBody): LoginResponse

        @POST("/app/xe.user.login.pwd/1.0.2")
        suspend fun phonePswLogin(@Body body: RequestBody): LoginResponse

        /**
         * The body holds the verify SDK's token and session id and no phone number.
         */
        @POST("/app/xe.user.login.one_click/1.0.0")
        suspend fun phoneOneClickLogin(@Body body: RequestBody): LoginResponse

        @POST("/app/xe.user.bind.phone/1.0.0")
        suspend fun bindPhone(@Body body: RequestBody): LoginResponse

        /**
         * Used by binWx(wxCode) with the session token, access token and open id.
         */
        @POST("/app/xe.user.bind.wechat/1.0.0")
        suspend fun bindWx(@Body body: RequestBody): LoginResponse


        /**
         * sendCodeForBindPhone sends phone and nation_code here, with a default nation code.
         */
        @POST("/app/xe.user.bind.phone.sms/1.0.0")
        suspend fun sendCodeForBindPhone(@Body body: RequestBody): BaseResponse<Any>

        /**
         * Used by bindPhoneForBusinessRegister, whose body has no session token.
         */
        @POST("/app/xe.user.bind.phone.no_login/1.0.0")
        suspend fun bindPhoneForBusinessRegister(@Body body: RequestBody): LoginResponse

        /**
         * The body for this endpoint holds only the session token.
         */
        @POST("/app/xe.user.send.pwd.sms/1.0.0")
        suspend fun sendCodeForSetPassword(@Body body: RequestBody): BaseResponse<Any>

        /**
         * verifySetPassword sends phone, code and session token here.
         */
        @POST("/app/xe.user.verify.pwd.sms/1.0.0")
        suspend fun verifySetPassword(@Body body: RequestBody): BaseResponse<Any>

        /**
         * setPassword sends the session token and the new password here.
         */
        @POST("/app/xe.user.set.password/1.0.0")
        suspend fun setPassword(@Body body: RequestBody): BaseResponse<Any>


    }
}
