/*
 * Builds JSON request bodies for live-room endpoints, sends them through two Retrofit service
 * interfaces and returns only each response's payload. Both service proxies are created once, when
 * the object initializes: one uses the configured client base URL and the other a fixed report
 * host. Each suspend helper assembles a JSONObject, converts it with shopConcatToRequestBody,
 * awaits the call and unwraps payload. The error-report helper is the exception: it encodes its
 * body directly as UTF-8 JSON. No helper catches errors, so failures from the calls reach the
 * coroutine caller.
 */
package com.valvoza.merchant.sdk.core.service.live_new

import app.net.ServiceFactory
import app.shop.net.appendAny
import app.text.strings.nonBlankOrNull
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

object LiveNewApi {

    @JvmField
    val IMPL_NEW: innerNewApi =
        ServiceFactory.create(innerNewApi::class.java, ServerConfig.clientBaseUrl)

    @JvmField
    val IMPL_REPORT: innerReportApi =
        ServiceFactory.create(innerReportApi::class.java, "https://report.h5.xeknow.com")

    /**
     * Used as the default "state" value that fetchAliveList sends.
     */
    const val DEFAULT_ACTION: String = "action"
    const val STATE_STOPPED: String = "stopped"

    /**
     * Every endpoint takes a prebuilt RequestBody, so the shape of each JSON body is decided only
     * by the helper functions below.
     */
    interface innerNewApi {


        @POST("/app/alive/alive_welcome")
        suspend fun alive_notice(
            @Body body: RequestBody,
        ): LiveNoticeResponse


        /**
         * 查询直播中\拟定时的列表
         *
         * @return 当前以及预告中的直播列表
         */
        @POST("/app/alive/xe.alive.list.get/1.0.1")
        suspend fun getAliveNewList(
            @Body body: RequestBody,
        ): LiveCurrentResponse


        /**
         * 获取直播间信息
         */
        @POST("/app/alive/xe.alive.room.get/1.0.0")
        suspend fun getAliveNewRoom(
            @Body body: RequestBody,
        ): LiveRoomNewResponse


        /**
         * 弹幕列表
         */
        @POST("/app/alive/xe.alive.msg.more.get/1.0.0")
        suspend fun getBarrageList(
            @Body body: RequestBody,
        ): LiveBarrageListResponse


        @POST("/app/alive/get_marketing_list")
        suspend fun getMarketGoodList(
            @Body body: RequestBody,
        ): MarketListResponse


        @POST("/app/alive/end_alive_msg")
        suspend fun getQLiveEndInfo(
            @Body body: RequestBody,
        ): QLiveEndInfoResponse


        /**
         * 保存营销商品数据
         */
        @POST("/app/alive/save_alive_msg/1")
        suspend fun saveMarketGood(
            @Body body: RequestBody,
        ): PliveSaveResponse


        /**
         * 直播结束
         */
        @POST("/app/alive/xe.alive.stop/1.0.0")
        suspend fun stopAliveNew(
            @Body body: RequestBody,
        ): LiveEndResponse
    }

    interface innerReportApi {
        /**
         * 错误日志上传
         * */
        @POST("/error_report")
        suspend fun sendLiveErrorMSG(
            @Body body: RequestBody,
        ): LiveErrorReportResponse
    }

    /**
     * Sends {"app_id", "buz_data": {"alive_id", "app_user_type": 1}}, with app_user_type always
     * fixed at 1.
     */
    suspend fun fetchAliveRoom(app_id: String, alive_id: String): LiveRoomNewResponse.Data? {
        return IMPL_NEW.getAliveNewRoom(
            JSONObject().put("app_id", app_id)
                .put("buz_data", JSONObject().put("alive_id", alive_id).put("app_user_type", 1))
                .shopConcatToRequestBody()
        ).payload
    }

    suspend fun fetchAliveList(
        abTestingAppId: String? = "",
        state: String = DEFAULT_ACTION,
        isFilterOutRoundTable: Boolean = false,
        page: Int = 1,pageSize: Int = 5
    ): List<LiveCurrentResponse.Data>?{
        return IMPL_NEW.getAliveNewList(
            JSONObject()
                .also {
                    // Only null omits app_id. The default empty string is still sent as "app_id":
                    // "", unlike saveMarketData, which also drops blank ids.
                    if (abTestingAppId != null) {
                        it.put("app_id", abTestingAppId)
                    }
                }
                .put("state", state)
                .put("is_filter_out_round_table", if (isFilterOutRoundTable) 1 else 0)
                .put("page", page)
                .put("page_size", pageSize)
                .shopConcatToRequestBody()
        ).payload
    }

    suspend fun fetchAliveNotice(appId: String):LiveNoticeResponse.Data?{
        return IMPL_NEW.alive_notice(
            JSONObject()
                .apply {
                    appendAny("app_id", appId)
                }
                .shopConcatToRequestBody()
        ).payload
    }
    /**
     * The caller's object is nested under "data", not "buz_data", so its inner fields must already
     * match the barrage endpoint.
     */
    suspend fun fetchBarrageList(appId: String, data: JSONObject): LiveBarrageListResponse.Data? {
        return IMPL_NEW.getBarrageList(
            JSONObject()
                .put("app_id",appId)
                .put("data",data)
                .shopConcatToRequestBody()
        ).payload
    }
    /**
     * user_id goes at the top level, while alive_id and type go inside buz_data together with a
     * fixed is_new of 1.
     */
    suspend fun fetchMarketList(alive_id: String, type: Int, app_id: String, user_id:String):MarketListResponse.Data? {
        return IMPL_NEW.getMarketGoodList(
            JSONObject()
                .put("app_id",app_id)
                .put("user_id",user_id)
                .put("buz_data",JSONObject()
                    .put("alive_id",alive_id)
                    .put("type",type)
                    .put("is_new",1)
                )
                .shopConcatToRequestBody()
        ).payload
    }

    suspend fun saveMarketData(
        abTestingAppId: String?,
        buz_data:JSONObject,
        more_info:JSONObject
    ):PliveSaveResponse.Data? {
        return IMPL_NEW.saveMarketGood(
            JSONObject()
                .apply {
                    // A null or blank id leaves app_id out of the body entirely.
                    abTestingAppId.nonBlankOrNull()?.let {
                        put("app_id", it)
                    }
                }
                .put("buz_data",buz_data
                    .put("more_info",more_info))
                .shopConcatToRequestBody()
        ).payload
    }

    /**
     * As in fetchBarrageList, the caller's data is nested under "data" next to app_id.
     */
    suspend fun stopAlive(
        appId: String,
        data: JSONObject
    ):LiveEndResponse.Data?{
        return IMPL_NEW.stopAliveNew(
            JSONObject()
                .put("app_id",appId)
                .put("data",data)
                .shopConcatToRequestBody()
        ).payload
    }

    suspend fun fetchQLiveEndInfo(appId: String, aliveId: String):QLiveEndInfoResponse.Data? {
        return IMPL_NEW.getQLiveEndInfo(
            JSONObject()
                .apply {
                    appendAny("app_id",appId)
                    // appId is sent twice, once at the top level and once inside buz_data next to
                    // alive_id.
                    appendAny("buz_data", JSONObject()
                        .put("app_id",appId)
                        .put("alive_id",aliveId))
                }
                .shopConcatToRequestBody()
        ).payload
    }

    /**
     * Bypasses shopConcatToRequestBody and sends the three fields as a plain UTF-8 JSON string to
     * the report host.
     */
    suspend fun sendLiveErrorReport(apiData:JSONObject,commonData:JSONObject,reportType:Int):String?{
        return IMPL_REPORT.sendLiveErrorMSG(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                JSONObject()
                    .put("api_data",apiData)
                    .put("common_data",commonData)
                    .put("report_type",reportType)
                    .toString()
            )
        ).payload

    }
}
