/*
 * Wraps four POST endpoints of the account service behind suspend functions on one singleton. Each
 * function builds a JSON body through RequestBodyFactory and calls the Retrofit interface Api,
 * which is created once from ApiFactory with the base URL from AppServices. The account calls nest
 * their fields under a "params" key and add the b_user_id from BUserIdProvider. The phone check
 * sends an empty object. The merge and update calls reduce the response to whether its code is 0,
 * while the batch check returns the response's data list.
 */
package com.valvoza.app.sdk.core.service.consumer.account

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CheckAccountResponse
import com.valvoza.base.net.ApiFactory
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import org.json.JSONArray
import retrofit2.http.Body
import retrofit2.http.POST

object AccountMergeApi {

    /**
     * Built during object initialisation, so baseUrl() is read once and the client keeps that
     * value for every later call.
     */
    private val api = ApiFactory.create(Api::class.java, AppServices.baseUrl())

    /**
     * 查询手机号是否可更改
     */
    suspend fun checkPhoneChangeAvailable() = api.checkAccount4ChangePhoneAvailable(RequestBodyFactory.create(params = JsonParams.of()))

    /**
     * 批量查询多个应用下的账号情况
     */
    suspend fun checkoutAccount(appIds: JSONArray): List<CheckAccountResponse.Data>? {
        // The b_user_id is fetched on each call rather than cached here. A null data field comes
        // back as null, not as an empty list.
        return api.checkoutAccount(RequestBodyFactory.create(params = JsonParams.of(
            "params" to JsonParams.of(
                "app_ids" to appIds,
                "b_user_id" to BUserIdProvider.getInstance().getBUserId()
            )
        ))).data
    }

    /**
     * 合并两个账号数据
     */
    suspend fun mergeAccount(
        appId: String,
        sourceUserId: String,
        targetUserId: String
    ): Boolean {
        // Only code 0 counts as success, so any other code returns false. Nothing here catches
        // exceptions, so a network or parse failure reaches the caller.
        return api.mergeAccount(
            RequestBodyFactory.create(params = JsonParams.of(
                "params" to JsonParams.of(
                    "b_user_id" to BUserIdProvider.getInstance().getBUserId(),
                    "app_id" to appId,
                    "source_user_id" to sourceUserId,
                    "target_user_id" to targetUserId
                )
            ))
        ).code == 0
    }

    /**
     * 合并两个账号数据
     */
    suspend fun mergeAccountNew(
        appId: String,
        sourceUserId: String,
        targetUserId: String
    ): Boolean {
        // Builds the same nested body as mergeAccount and posts it to the same endpoint, so both
        // give the same result for the same arguments.
        return api.mergeAccount(
            RequestBodyFactory.create(
                params = JsonParams.of(
                    "params" to JsonParams.of(
                        "b_user_id" to BUserIdProvider.getInstance().getBUserId(),
                        "app_id" to appId,
                        "source_user_id" to sourceUserId,
                        "target_user_id" to targetUserId
                    )
                )
            )
        ).code == 0
    }

    /**
     * 更新账号信息
     */
    suspend fun updateAccountInfo(appIds: JSONArray, wxNickname: String, wxAvatar: String): Boolean {
        // The function returns true only when the code is 0.
        return api.updateAccountInfo(RequestBodyFactory.create(params =
            JsonParams.of(
                "params" to JsonParams.of(
                    "app_ids" to appIds,
                    "b_user_id" to BUserIdProvider.getInstance().getBUserId(),
                    "wx_nickname" to wxNickname,
                    "wx_avatar" to wxAvatar
                )
            ))).code == 0
    }

    interface Api {

        @POST("/app/account/xe.batch.checkout.account/1.0.0")
        suspend fun checkoutAccount(@Body body: RequestBody): CheckAccountResponse

        @POST("/app/account/xe.merge.account/1.0.0")
        suspend fun mergeAccount(@Body body: RequestBody): ApiResponse<Any>

        @POST("/app/account/xe.update.account.info/1.0.0")
        suspend fun updateAccountInfo(@Body body: RequestBody): ApiResponse<Any>

        @POST("/app/xe.user.change.phone.check/1.0.0")
        suspend fun checkAccount4ChangePhoneAvailable(@Body body: RequestBody): ApiResponse<Any>
    }
}
