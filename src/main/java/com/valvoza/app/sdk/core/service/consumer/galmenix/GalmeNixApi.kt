/*
 * Wraps a Retrofit interface of live-room endpoints behind suspend methods that each build a JSON
 * body with jsonOf, turn it into a request body with shopConcatToRequestBody, and post it through
 * one lazily created service. Body shapes differ by endpoint: some nest business fields under
 * "bizData", some under "buz_data" or "data", and others send them flat beside app_id. Methods
 * returning a value hand back the response's data, which may be null. Methods returning Unit
 * discard the response, and nothing here catches exceptions, so call failures reach the caller.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix

import app.net.ServiceFactory
import app.prize.model.LiveRoomInfo
import app.prize.model.LiveWelcomeInfo
import app.prize.model.RedpackListResponse
import app.shop.net.ApiResponse
import app.shop.net.jsonOf
import app.text.strings.nonBlankOrNull
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketingSaveResponse
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

/**
 * Holds no state besides the lazily built service, so one instance can serve every call in a room.
 */
class GalmeNixApi {

    /**
     * Retrofit resolves paths that start with a slash from the host root of the base URL, and
     * paths without one relative to the base URL's path, so both forms appear among these routes.
     */
    interface Api {
        /**
         * Returns this package's own LiveRoomInfo model, not the app.prize.model LiveRoomInfo that
         * getAliveRoom returns, so the two calls are not interchangeable.
         */
        @POST("/app/alive/xe.alive.room.info/1.0.0")
        suspend fun getLiveRoomInfo(@Body requestBody: RequestBody): ApiResponse<com.valvoza.app.sdk.core.service.consumer.galmenix.model.LiveRoomInfo>

        /**
         * The data payload is typed Any and saveMsg ignores the response entirely.
         */
        @POST("/app/alive/xe.alive.msg.save/1.0.0")
        suspend fun saveMsg(@Body requestBody: RequestBody): ApiResponse<Any>

        // 获取在线学员列表
        @POST("/app/alive/get_online_student_list")
        suspend fun getOnlineStudentList(
            @Body requestBody: RequestBody
        ): RedpackListResponse

        // 直播间欢迎语信息
        @POST("/app/alive/alive_welcome")
        suspend fun aliveWelcome(@Body requestBody: RequestBody): ApiResponse<LiveWelcomeInfo>

        // 直播间学员列表
        @POST("/app/alive/alive_student_list")
        suspend fun aliveStudentList(
            @Body requestBody: RequestBody
        ): RedpackListResponse

        // 允许用户发言
        @POST("app/alive/allowUserInfo")
        suspend fun allowUserInfo(@Body requestBody: RequestBody): ApiResponse<Any>

        // 删除我的直播间消息
        @POST("/app/alive/deleteMineMsg")
        suspend fun deleteMineMsg(@Body requestBody: RequestBody): ApiResponse<Any>

        // 删除用户信息
        @POST("/app/alive/deleteUserInfo")
        suspend fun deleteUserInfo(@Body requestBody: RequestBody): ApiResponse<Any>

        // 全员禁言/取消全员禁言
        @POST("/app/alive/xe.alive.all.talk.forbid/1.0.0")
        suspend fun forbidAllTalk(@Body requestBody: RequestBody): ApiResponse<Any>

        // 禁言用户
        @POST("app/alive/forbidUserInfo")
        suspend fun forbidUserInfo(@Body requestBody: RequestBody): ApiResponse<Any>

        // 获取直播间数据
        @POST("/app/alive/xe.alive.room.get/1.0.0")
        suspend fun getAliveRoom(@Body requestBody: RequestBody): ApiResponse<LiveRoomInfo>

        // 获取商品推荐信息
        @POST("app/alive/get_marketing_list")
        suspend fun getMarketGoodsList(@Body requestBody: RequestBody): GalmeNixMarketGoodsListResponse

        // 保存直播间营销信息
        @POST("/app/alive/save_alive_msg/1")
        suspend fun saveMarketGood(@Body requestBody: RequestBody): GalmeNixMarketingSaveResponse

        // 结束直播
        @POST("/app/alive/xe.alive.stop/1.0.0")
        suspend fun aliveStop(@Body requestBody: RequestBody): ApiResponse<Any>

        // 敏感词检测
        @POST("/app/alive/xe.alive.sensitive.scan/1.0.0")
        suspend fun scanSensitive(@Body requestBody: RequestBody): ApiResponse<Any>

        // 禁录屏幕
        @POST("/app/alive/xe.alive.can.record.set/1.0.0")
        suspend fun setCanRecord(@Body requestBody: RequestBody): ApiResponse<Any>

        // 设置上墙展示
        @POST("/app/alive/xe.alive.on.wall.set/1.0.0")
        suspend fun setOnWall(@Body requestBody: RequestBody): ApiResponse<Any>
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build the service once per
     * GalmeNixApi instance.
     */
    private val api by lazy {
        // The base URL is read only at first access, so a later change to
        // ServerConfig.clientBaseUrl does not reach an already created service.
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    /**
     * 直播间欢迎语信息
     */
    suspend fun aliveWelcome(appId: String): LiveWelcomeInfo? =
        api.aliveWelcome(
            jsonOf(
                "app_id" to appId
            ).shopConcatToRequestBody()
        ).data

    /**
     * 直播间学员列表
     */
    suspend fun aliveStudentList(
        appId: String,
        aliveId: String,
        roomId: String,
        page: Int,
        pageSize: Int = 10,
        searchKeyword: String? = null,
        selectForbidden: Boolean
    ): RedpackListResponse.Data? {
        // Example: page 2 with selectForbidden true sends bizData with page_index 2, page_size 10
        // (the default) and select_forbid 1. Only the data part of RedpackListResponse comes back,
        // so a missing payload gives null.
        return api.aliveStudentList(
            jsonOf(
                "app_id" to appId,
                "bizData" to jsonOf(
                    "alive_id" to aliveId,
                    "room_id" to roomId,
                    "page_index" to page,
                    "page_size" to pageSize,
                    "search" to searchKeyword,
                    "select_forbid" to if (selectForbidden) 1 else 0
                )
            ).shopConcatToRequestBody()
        ).data
    }

    /**
     * 获取在线学员列表
     */
    suspend fun getOnlineStudentList(appId: String, aliveId: String, roomId: String): RedpackListResponse.Data? {
        // The room id goes under the camel-case key roomId here, while aliveStudentList sends
        // room_id.
        return api.getOnlineStudentList(
            jsonOf(
                "app_id" to appId,
                "bizData" to jsonOf(
                    "alive_id" to aliveId,
                    "roomId" to roomId,
                )
            ).shopConcatToRequestBody()
        ).data
    }

    /**
     * 允许用户发言
     */
    suspend fun allowUserInfo(appId: String, roomId: String, targetUserId: String) {
        // Sends the same body as forbidUserInfo; only the endpoint chosen decides whether the user
        // is muted or unmuted.
        api.allowUserInfo(
            jsonOf(
                "app_id" to appId,
                "bizData" to jsonOf(
                    "user_id" to targetUserId,
                    "room_id" to roomId
                )
            ).shopConcatToRequestBody()
        )
    }

    /**
     * 禁止/取消禁止用户发言
     *
     * forbidUserInfo 禁言 allowUserInfo 取消
     */
    suspend fun forbidUserInfo(appId: String, roomId: String, targetUserId: String) {
        // Any error status inside the returned ApiResponse is dropped, so the caller only notices
        // a failure if the call throws.
        api.forbidUserInfo(
            jsonOf(
                "app_id" to appId,
                "bizData" to jsonOf(
                    "user_id" to targetUserId,
                    "room_id" to roomId
                )
            ).shopConcatToRequestBody()
        )
    }

    /**
     * 删除直播间消息
     */
    suspend fun deleteMineMsg(
        appId: String,
        userId: String,
        aliveId: String,
        roomId: String,
        msgUserId: String,
        msgCommentId: String
    ) {
        // user_id appears twice: the top-level one is the acting user, and the one inside bizData
        // is the author of the message named by comment_id.
        api.deleteMineMsg(
            jsonOf(
                "app_id" to appId,
                "user_id" to userId,
                "bizData" to jsonOf(
                    "alive_id" to aliveId,
                    "room_id" to roomId,
                    "user_id" to msgUserId,
                    "comment_id" to msgCommentId
                )
            ).shopConcatToRequestBody()
        )
    }

    /**
     * Takes the same arguments and sends the same body shape as deleteMineMsg; only the target
     * endpoint differs.
     */
    suspend fun deleteUserInfo(
        appId: String,
        userId: String,
        aliveId: String,
        roomId: String,
        msgUserId: String,
        msgCommentId: String
    ) {
        api.deleteUserInfo(
            jsonOf(
                "app_id" to appId,
                "user_id" to userId,
                "bizData" to jsonOf(
                    "alive_id" to aliveId,
                    "room_id" to roomId,
                    "user_id" to msgUserId,
                    "comment_id" to msgCommentId
                )
            ).shopConcatToRequestBody()
        )
    }

    /**
     * 全员禁言/取消全员禁言
     */
    suspend fun forbidAllTalk(
        appId: String,
        aliveId: String,
        roomId: String,
        isForbid: Boolean
    ) {
        // All fields are flat rather than nested. Example: isForbid true sends action 1 to mute
        // everyone, and false sends action 0 to lift it.
        api.forbidAllTalk(
            jsonOf(
                "app_id" to appId,
                "alive_id" to aliveId,
                "room_id" to roomId,
                "action" to if (isForbid) 1 else 0
            ).shopConcatToRequestBody()
        )
    }

    /** The live's kind (orientation, round table, enterprise) and state, as the teacher's router sorts it. */
    suspend fun getLiveRoomInfo(appId: String, aliveId: String): com.valvoza.app.sdk.core.service.consumer.galmenix.model.LiveRoomInfo? =
        api.getLiveRoomInfo(jsonOf("app_id" to appId, "alive_id" to aliveId).shopConcatToRequestBody()).data

    /**
     * 获取直播间信息
     */
    suspend fun getAliveRoom(appId: String, aliveId: String): LiveRoomInfo? {
        // Nests alive_id under buz_data. updateLiveStatus builds on this result and keeps pageData
        // only when its roomId argument is empty or equals pageData.roomId. For example, "r1"
        // against a page roomId of "r2" yields null.
        return api.getAliveRoom(
            jsonOf(
                "app_id" to appId,
                "buz_data" to jsonOf(
                    "alive_id" to aliveId
                )
            ).shopConcatToRequestBody()
        ).data
    }

    /** Reads the live's current state (the room as the server has it now) after the lecturer changed. */
    suspend fun updateLiveStatus(appId: String, aliveId: String, roomId: String): LiveRoomInfo.PageData? =
        getAliveRoom(appId, aliveId)?.pageData?.takeIf { roomId.isEmpty() || it.roomId == roomId }

    /**
     * 获取商品推荐
     */
    suspend fun getMarketGoodsList(
        aliveId: String,
        type: Int,
        appId: String,
        userId: String
    ): GalmeNixMarketGoodsListResponse? {
        // Returns the whole response instead of its data, with is_new always set to 1.
        return api.getMarketGoodsList(
            jsonOf(
                "app_id" to appId,
                "user_id" to userId,
                "buz_data" to jsonOf(
                    "type" to type,
                    "alive_id" to aliveId,
                    "is_new" to 1
                )
            ).shopConcatToRequestBody()
        )
    }


    /**
     * 保存营销信息
     *
     * @param abTestingAppId 应用id
     * @param buzData 业务数据
     * @param moreInfo 附加信息
     */
    suspend fun saveMarketData(
        abTestingAppId: String?,
        buzData: JSONObject,
        moreInfo: JSONObject
    ): GalmeNixMarketingSaveResponse.Data? {
        // Builds the body by hand with JSONObject instead of jsonOf, so app_id can be left out
        // entirely.
        return api.saveMarketGood(
            JSONObject().apply {
                // When nonBlankOrNull yields null, the app_id key is omitted rather than sent
                // empty.
                abTestingAppId.nonBlankOrNull()?.let { put("app_id", it) }
                // This writes into the caller's buzData object itself, so after the call that
                // object also carries more_info, and a second call replaces that key.
                buzData.put("more_info", moreInfo)
                put("buz_data", buzData)
            }.shopConcatToRequestBody()
        ).data
    }

    /**
     * 保存聊天
     */
    suspend fun saveMsg(message: JSONObject) {
        // Posts the caller's object unchanged, so it must already hold app_id and every other
        // field the endpoint expects.
        api.saveMsg(message.shopConcatToRequestBody())
    }

    /**
     * 直播状态切换
     */
    suspend fun aliveStop(
        appId: String,
        aliveId: String,
        roomId: String
    ) {
        // Stopping is signalled by the fixed action string stopAlive inside data; endLive
        // delegates straight to this method.
        api.aliveStop(
            jsonOf(
                "app_id" to appId,
                "data" to jsonOf(
                    "alive_id" to aliveId,
                    "room_id" to roomId,
                    "action" to "stopAlive"
                )
            ).shopConcatToRequestBody()
        )
    }

    /** 结束直播: the room's stop call. */
    suspend fun endLive(appId: String, aliveId: String, roomId: String) = aliveStop(appId, aliveId, roomId)

    /**
     * moreInfo defaults to an empty string, not null. The scan's verdict in the response is
     * discarded, so this method cannot tell the caller whether the content passed.
     */
    suspend fun scanSensitive(
        appId: String,
        msgContent: String,
        contentType: Int,
        moreInfo: Any? = ""
    ) {
        api.scanSensitive(
            jsonOf(
                "app_id" to appId,
                "msg_content" to msgContent,
                "content_type" to contentType,
                "more_info" to moreInfo
            ).shopConcatToRequestBody()
        )
    }

    /**
     * Sends only app_id, room_id and can_record, which is 1 when isEnabled is true and 0
     * otherwise.
     */
    suspend fun setCanRecord(
        appId: String,
        aliveId: String,
        roomId: String,
        isEnabled: Boolean
    ) {
        api.setCanRecord(
            jsonOf(
                "app_id" to appId,
                "room_id" to roomId,
                "can_record" to if (isEnabled) 1 else 0,
            ).shopConcatToRequestBody()
        )
    }

    /**
     * Mirrors setCanRecord, putting the 1 or 0 flag under show_on_wall.
     */
    suspend fun setOnWall(
        appId: String,
        aliveId: String,
        roomId: String,
        isEnabled: Boolean
    ) {
        api.setOnWall(
            jsonOf(
                "app_id" to appId,
                "room_id" to roomId,
                "show_on_wall" to if (isEnabled) 1 else 0,
            ).shopConcatToRequestBody()
        )
    }
}
