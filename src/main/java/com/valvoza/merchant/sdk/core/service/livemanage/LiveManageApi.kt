/*
 * Wraps the live-stream management endpoints as suspend functions. Each public method packs its
 * arguments into a request body with RequestBodies.build and posts it through the nested Retrofit
 * Api interface. It then returns either the parsed payload or the response message. The Api proxy
 * is built lazily and shared by all calls on one instance, so no method depends on another having
 * run first. The companion object holds integer codes for the state, play-state and mode
 * parameters.
 */
package com.valvoza.merchant.sdk.core.service.livemanage

import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.sdk.core.service.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.RequestBodies
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class LiveManageApi {

    /**
     * Created by ApiFactory on the first request and reused afterwards. Kotlin's default lazy is
     * synchronized, so concurrent first calls still build a single proxy.
     */
    private val api: Api by lazy { ApiFactory.create(Api::class.java) }


    /**
     * 获取直播列表
     *
     * page：页数
     * pageSize：每页数量
     * state：直播状态，0：未开始，1：直播中：2：已结束
     * search_alive_type：直播类型，1：音频，2：视频
     * create_mode：创建方式，外链alive1和教育alive2open_iframe有值
     * alive_play_state：播放状态，1为直播，2为回放状态，3,4为已结束状态，5为转码中状态
     */
    suspend fun getLiveList(
        page: Int,
        pageSize: Int,
        state: Int,
        alivePlayState: Int
    ): LiveListResponse.LiveListPage {
        // Map keys are the server's field names, so renaming one changes the request. create_mode
        // and search_alive_type are sent as fixed values, so callers cannot narrow the list by
        // creation mode or by audio/video type.
        val body = RequestBodies.build(
            "page" to page,
            "pageSize" to pageSize,
            "state" to state,
            "alive_play_state" to alivePlayState,
            "create_mode" to "",
            "search_alive_type" to -1
        )
        return api.getLiveList(body).parse()
    }

    /**
     *  搜索直播结果内容
     *
     * page: 页数
     * pageSize：每页数量
     * state：直播状态，0：未开始，1：直播中：2：已结束
     * search_alive_type：直播类型，1：音频，2：视频
     * search_content：搜索内容
     * create_mode：创建方式，外链alive1和教育alive2open_iframe有值
     *  alive_play_state：播放状态，1为直播，2为回放状态，3,4为已结束状态，5为转码中状态
     */

    suspend fun getLiveSearchResults(
        searchContent: String,
        page: Int,
        pageSize: Int,
        state: Int,
        alivePlayState: Int
    ): LiveListResponse.LiveListPage {
        // Uses the same endpoint and fixed fields as getLiveList and only adds the search_content
        // key. A search is therefore a filtered list page and comes back in the same LiveListPage
        // shape.
        val body = RequestBodies.build(
            "page" to page,
            "pageSize" to pageSize,
            "state" to state,
            "alive_play_state" to alivePlayState,
            "create_mode" to "",
            "search_alive_type" to -1,
            "search_content" to searchContent
        )
        return api.getLiveList(body).parse()
    }

    /**
     *  后台获取 OBS 推流地址
     *  alive_id: 直播ID
     */

    suspend fun getObsUrlLive(aliveId: String): ObsUrlResponse.ObsUrlData {
        val body = RequestBodies.build("alive_id" to aliveId)
        return api.getObsUrlLive(body).parse()
    }


    /**
     *  后台获取 alive_url
     *  alive_id: 直播ID
     */
    suspend fun getAliveUrlLive(aliveId: String): AliveUrlResponse.AliveUrlData {
        val body = RequestBodies.build("alive_id" to aliveId)
        return api.getAliveUrlLive(body).parse()
    }


    /**
     *  结束直播接口
     *  alive_id: 直播ID
     */
    suspend fun stopLive(aliveId: String): String {
        val body = RequestBodies.build("alive_id" to aliveId)
        // Returns the msg field of ApiResponse instead of parsing the data payload, which is typed
        // Any and discarded. resumeLive, deleteLive and withdrawnLive follow the same pattern.
        return api.stopLive(body).msg
    }

    /**
     *  立即复播接口
     *  alive_id: alive_id
     *  zb_start_at: 开始时间
     *  zb_stop_at: 结束时间
     */
    suspend fun resumeLive(aliveId: String, zbStartAt: String, zbStopAt: Int): String {
        // zb_start_at is sent as the given string and zb_stop_at as an integer, both passed
        // through unchanged.
        val body = RequestBodies.build(
            "alive_id" to aliveId,
            "zb_start_at" to zbStartAt,
            "zb_stop_at" to zbStopAt
        )
        return api.resumeLive(body).msg
    }

    /**
     * 删除直播
     * alive_id: alive_id
     */
    suspend fun deleteLive(aliveId: String): String {
        val body = RequestBodies.build("alive_id" to aliveId)
        return api.deleteLive(body).msg
    }

    /**
     * 直播上架/下架。
     * alive_id: alive_id
     * state: 0下架，1上架
     */
    suspend fun withdrawnLive(aliveId: String, state: Int): String {
        val body = RequestBodies.build(
            "alive_id" to aliveId,
            "state" to state
        )
        // Posts to the up_or_down endpoint; per the doc above, state 0 takes the live down and 1
        // puts it up.
        return api.upOrDownLive(body).msg
    }

    /**
     * 直播分享流程
     * aliveId：直播ID
     * alive_mode：0默认，1alt, 2三屏
     * query：links链接
     */
    suspend fun shareLive(aliveId: String, aliveMode: Int, query: String): List<String> {
        // aliveMode follows the MODE_ codes in the companion object. For example, passing MODE_ALT
        // sends alive_mode 1.
        val body = RequestBodies.build(
            "alive_id" to aliveId,
            "alive_mode" to aliveMode,
            "query" to query
        )
        return api.shareLive(body).parse()
    }

    /**
     * 获取直播助教邀请码短链接
     *  aliveId：直播ID
     */

    suspend fun getInviteShortUrlLive(aliveId: String): InviteShortUrlResponse.InviteShortUrlData {
        val body = RequestBodies.build("alive_id" to aliveId)
        return api.getInviteShortUrlLive(body).parse()
    }

    /**
     * Retrofit interface behind the lazy api field. Each endpoint is a POST carrying the prebuilt
     * body, and both list methods above share get_resource_list.
     */
    interface Api {
        @POST("/alive/xe.get_resource_list/1.0.0")
        suspend fun getLiveList(@Body body: RequestBody): LiveListResponse

        @POST("/alive/xe.go_to_alive/1.0.0")
        suspend fun getObsUrlLive(@Body body: RequestBody): ObsUrlResponse

        @POST("/alive/xe.go_alive_url/1.0.0")
        suspend fun getAliveUrlLive(@Body body: RequestBody): AliveUrlResponse

        @POST("/alive/xe.end_alive/1.0.0")
        suspend fun stopLive(@Body body: RequestBody): ApiResponse<Any>

        @POST("/alive/xe.resume_alive/1.0.0")
        suspend fun resumeLive(@Body body: RequestBody): ApiResponse<Any>

        @POST("/alive/xe.delete_alive/1.0.0")
        suspend fun deleteLive(@Body body: RequestBody): ApiResponse<Any>

        @POST("/alive/xe.up_or_down/1.0.0")
        suspend fun upOrDownLive(@Body body: RequestBody): ApiResponse<Any>

        @POST("/alive/xe.get_elive_little_program_qrcode/1.0.0")
        suspend fun shareLive(@Body body: RequestBody): ShareLiveResponse

        @POST("/alive/xe.get_invite_short_url/1.0.0")
        suspend fun getInviteShortUrlLive(@Body body: RequestBody): InviteShortUrlResponse
    }

    companion object {
        /**
         * Codes 0 to 2 match the state parameter documented on getLiveList: not started, live,
         * ended.
         */
        const val LIVE_STATE_NONE = -1
        const val LIVE_STATE_PENDING = 0
        const val LIVE_STATE_ACTIVE = 1
        const val LIVE_STATE_ENDED = 2

        const val PLAY_STATE_NONE = -1
        const val PLAY_STATE_IDLE = 0
        const val PLAY_STATE_PLAYING = 1
        const val PLAY_STATE_PAUSED = 2

        /**
         * Match the alive_mode values documented on shareLive: 0 default, 1 alt, 2 three-screen.
         */
        const val MODE_NONE = -1
        const val MODE_DEFAULT = 0
        const val MODE_ALT = 1
        const val MODE_THIRD = 2

        /**
         * Values 1 through 5 cover the alive_play_state codes listed on getLiveList.
         */
        const val STATE_ONE = 1
        const val STATE_TWO = 2
        const val STATE_THREE = 3
        const val STATE_FOUR = 4
        const val STATE_FIVE = 5
    }
}
