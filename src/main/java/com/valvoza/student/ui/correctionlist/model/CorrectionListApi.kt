/*
 * Fetches one page of the current account's correction list. The Retrofit service is built lazily
 * against the app base URL on first use. gatCorrectionList packs the account's union id and phone
 * with the paging values into a JSON body, posts it, and returns only the response's data field.
 */
package com.valvoza.student.ui.correctionlist.model

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object CorrectionListApi {

    private val apiDelegate: Api by lazy {
        ApiFactory.create(
            Api::class.java,
            AppServices.getBaseUrl()
        )
    }

    private fun getApi() = apiDelegate

    suspend fun gatCorrectionList(
        page: Int = 1,
        pageSize: Int
    ): CorrectionListModel.CorrectionList {
        // Account info is read twice for each request. page defaults to 1, so a caller asking for
        // the first page can pass only pageSize.
        return getApi().gatCorrectionList(
            params = RequestBodyFactory.create(
                JsonParams.of(
                    "union_id" to ConsumerAccountManager.getAccountInfo().unionId,
                    "phone" to ConsumerAccountManager.getAccountInfo().phone_name,
                    "page" to page,
                    "page_size" to pageSize
                )
            )
        ).data
    }

    interface Api {
        @POST("/app/xe.error.book.list.get/1.0.0")
        suspend fun gatCorrectionList(@Body params: RequestBody): CorrectionListResponse
    }

}
