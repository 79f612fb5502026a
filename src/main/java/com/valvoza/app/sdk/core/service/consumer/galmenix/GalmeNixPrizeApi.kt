/*
 * Wraps six POST endpoints for prizes in a live session as suspend functions, which callers run
 * inside a coroutine. Each public method builds a JSON object with app_id and user_id at the top
 * level. A nested bizData object holds alive_id plus the fields that call needs. The object
 * becomes a request body through shopConcatToRequestBody and goes out through the lazily built
 * Retrofit Api. Query methods return only the response's data field, while setDrawTime and draw
 * return nothing.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix

import teacher.live.portrait.service.core.net.ServerConfig
import app.prize.model.PrizeCardInfo
import app.prize.model.PrizeItem
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixPrizeCardResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixPrizeInitialResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixPrizeResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixWinnerResponse
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class GalmeNixPrizeApi {

    /**
     * Every endpoint takes a finished RequestBody, so the field names and nesting are decided only
     * in the outer methods below.
     */
    interface Api {
        @POST("/app/alive/prize_activitys")
        suspend fun prizeActivitys(@Body requestBody: RequestBody): GalmeNixPrizeResponse

        @POST("/app/alive/get_prize_card_info")
        suspend fun getPrizeCardInfo(@Body requestBody: RequestBody): GalmeNixPrizeCardResponse

        @POST("/app/alive/get_win_users")
        suspend fun getWinUsers(@Body requestBody: RequestBody): GalmeNixWinnerResponse

        @POST("/app/alive/init_prize_data")
        suspend fun initPrizeData(@Body requestBody: RequestBody): GalmeNixPrizeInitialResponse

        @POST("/app/alive/set_draw_time_v2")
        suspend fun setDrawTime(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/alive/draw")
        suspend fun draw(@Body requestBody: RequestBody): BaseResponse<Any>
    }

    /**
     * Kotlin's lazy creates this once per instance on first use, not at construction, and reads
     * ServerConfig.clientBaseUrl at that moment.
     */
    private val api: Api by lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    /**
     * Returns null when the response has no data; exceptions thrown by the call reach the caller
     * unchanged.
     */
    suspend fun getPrizeActivities(appId: String, userId: String, aliveId: String): List<PrizeItem>? {
        val body = jsonOf(
            "app_id" to appId,
            "user_id" to userId,
            "bizData" to jsonOf("alive_id" to aliveId)
        ).shopConcatToRequestBody()
        return api.prizeActivitys(body).data
    }

    /**
     * Same envelope as getPrizeActivities, with prize_id added beside alive_id inside bizData.
     */
    suspend fun getPrizeCardInfo(appId: String, userId: String, aliveId: String, prizeId: String): PrizeCardInfo? {
        val body = jsonOf(
            "app_id" to appId,
            "user_id" to userId,
            "bizData" to jsonOf("alive_id" to aliveId, "prize_id" to prizeId)
        ).shopConcatToRequestBody()
        return api.getPrizeCardInfo(body).data
    }

    /**
     * page and page_size are sent as given, with no range check, so the server decides how they
     * count.
     */
    suspend fun getWinnerList(
        appId: String,
        userId: String,
        aliveId: String,
        prizeId: String,
        page: Int,
        pageSize: Int
    ): GalmeNixWinnerResponse.Data? {
        val body = jsonOf(
            "app_id" to appId,
            "user_id" to userId,
            "bizData" to jsonOf("alive_id" to aliveId, "prize_id" to prizeId, "page" to page, "page_size" to pageSize)
        ).shopConcatToRequestBody()
        return api.getWinUsers(body).data
    }

    suspend fun getPrizeInitialData(appId: String, userId: String, aliveId: String): GalmeNixPrizeInitialResponse.Data? {
        val body = jsonOf(
            "app_id" to appId,
            "user_id" to userId,
            "bizData" to jsonOf("alive_id" to aliveId)
        ).shopConcatToRequestBody()
        return api.initPrizeData(body).data
    }

    suspend fun setDrawTime(
        appId: String,
        userId: String,
        aliveId: String,
        prizeId: String,
        seconds: Long,
        isCountdown: Boolean
    ) {
        // time_type is 0 for a countdown and 1 otherwise. minutes uses Long division, so 150
        // seconds gives 2 and 59 gives 0. draw_date always gets the raw seconds value.
        val body = jsonOf(
            "app_id" to appId,
            "user_id" to userId,
            "bizData" to jsonOf(
                "alive_id" to aliveId,
                "prize_id" to prizeId,
                "time_type" to if (isCountdown) 0 else 1,
                "minutes" to seconds / 60,
                "draw_date" to seconds
            )
        ).shopConcatToRequestBody()
        // The returned BaseResponse is not read, so the caller sees only thrown exceptions.
        api.setDrawTime(body)
    }

    suspend fun draw(appId: String, userId: String, aliveId: String, prizeId: String) {
        val body = jsonOf(
            "app_id" to appId,
            "user_id" to userId,
            "bizData" to jsonOf("alive_id" to aliveId, "prize_id" to prizeId)
        ).shopConcatToRequestBody()
        // As in setDrawTime, the reply is dropped and only exceptions reach the caller.
        api.draw(body)
    }
}
