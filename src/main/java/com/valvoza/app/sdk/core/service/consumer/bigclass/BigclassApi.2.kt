package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonElement
import com.valvoza.app.sdk.core.service.AppServiceProvider
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChannelIdResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.LearnRecordResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.LessonListResponse
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.merchant.sdk.core.service.net.toQueryMap
import com.valvoza.merchant.sdk.core.service.net.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *      大班课网络库
 */
object BigclassApi {

    private var defaultRoleValue = 2

    /**
     * The role is read from BigclassSettings on every call, so a changed provider takes effect
     * immediately.
     */
    fun defaultRole(): Int = BigclassSettings.defaultRoleProvider()

    interface bigClassReportApi {
        // 上报学习记录
        @FormUrlEncoded
        @POST("/v1/learnRecord/pushData")
        suspend fun learnRecord(@FieldMap params: HashMap<String, Any>): LearnRecordResponse

        @POST("/v1/learnRecord/getChannelId")
        suspend fun getChannelId(): ChannelIdResponse
    }

    /**
     * Both clients are built when BigclassApi is first accessed, each against its own base URL.
     */
    private val forwardApi: forWardApi =
        ApiFactory.create(forWardApi::class.java, AppServiceProvider.forwardApiUrl())

    private val reportApi: bigClassReportApi =
        ApiFactory.create(bigClassReportApi::class.java, AppServiceProvider.reportApiUrl())

    @JvmStatic
    fun getForwardApi(): forWardApi {
        return forwardApi
    }

    /**
     * 获取 cos 文件上传签名
     * @return CosToken.Data?
     */
    suspend fun get_cos_token(): CosToken.Data? = forwardApi.get_cos_token(JsonParams.of().toQueryMap()).data

    /**
     * 判断课程是否是新版大班
     * @param universalUnionId String
     * @return Boolean?
     */
    suspend fun isNewBigClass(universalUnionId: String): Boolean? {
        // A request failure, missing data or a missing has_new_lesson field all yield false, never
        // null.
        return try {
            forwardApi.hasNewLesson(JsonParams.of("universal_union_id" to universalUnionId).toRequestBody())
                .data
                ?.get("has_new_lesson")
                ?.asBoolean ?: false
        } catch (e: Throwable) {
            false
        }

    }

    /**
     * 小班课是否可用
     *
     */
    suspend fun isSmallClassAvailable(): Boolean? {
        // Any exception is turned into false, so callers never get null even though the type is
        // Boolean?.
        return try {
            val isMerge = forwardApi.isSmallClassAvailable(JsonParams.of().toQueryMap()).data
            // An is_merge value of true means small class is unavailable. A missing data object or
            // field gives false.
            isMerge?.get("is_merge")?.let {
                !it.asBoolean
            } ?: false
        } catch (e: Throwable) {

            false
        }
    }


    /**
     * 获取学习进度保存接口
     * @param userId String
     * @param resourceId String
     * @param resourceType Int
     * @param productId String
     * @param display_state Int
     * @param content_app_id String
     * @param progress String
     * @param org_learn_progress String
     * @param lesson_state Int
     * @return LearnRecordResponse
     */
    suspend fun saveLearnRecord(
        appId: String = "",
        userId: String = "",
        resourceId: String = "",
        resourceType: Int = 35,
        productId: String = "0",
        display_state: Int = 0,
        content_app_id: String = "0",
        isFirst: Int = 0,
        progress: String = "100",
        channelId: String = "",
        org_learn_progress: String = "0",
        lesson_state: Int = 1,
        role: Int = 1
    ): LearnRecordResponse {
        // With FormUrlEncoded, each value is sent as a form field in its string form. For example,
        // resourceType 35 is sent as "35".
        val params = HashMap<String, Any>()
        params["app_id"] = appId
        params["user_id"] = userId
        params["resource_id"] = resourceId
        params["resource_type"] = resourceType
        params["product_id"] = productId
        // agent_type is fixed at 14 for every report and cannot be set by the caller.
        params["agent_type"] = 14
        params["display_state"] = display_state
        params["content_app_id"] = content_app_id
        params["is_first"] = isFirst
        params["progress"] = progress
        params["channel_id"] = channelId
        params["org_learn_progress"] = org_learn_progress
        params["lesson_state"] = lesson_state
        params["role"] = role
        return reportApi.learnRecord(params)
    }


    /**
     * 获取课程数量
     * @param startTime String
     * @param endTime String
     * @param roleState Int
     * @return Flow<CacheResult<ApiResponse<JsonElement>>>?
     */
    suspend fun lessonCount(
        startTime: String,
        endTime: String,
        roleState: Int
    ): Flow<CacheResult<ApiResponse<JsonElement>>>? {
        // Only page 1 is requested, with up to 1000 lessons, in a single call.
        val params: JSONObject = JsonParams.of(
            "role_state" to roleState,
            "lesson_state" to -1,
            "start_time" to startTime,
            "end_time" to endTime,
            "page" to 1,
            "page_size" to 1000
        )
        // This flow is cold, so the request runs only when the returned flow is collected, and
        // flowOn moves it onto the IO dispatcher.
        val global = flow {
            emit(forwardApi.lessonCount2(params.toRequestBody()))
        }
        // Appending the JSONObject adds its serialized parameters, so each distinct time range or
        // role state gets its own cache entry.
        val cacheKey =
            "xe.big_class.lesson.user.list.count" + params
        val strategy = CacheStrategy.defaultStrategy()
        val unionId = ConsumerAccountManager.getInstance().unionId
        val sessionKey = NetHelper.sessionKey()
        val requestApi = RequestApi(global)
        // 缓存键由用户、会话与请求参数组成
        val uniqueKey = StringBuilder().append(unionId).append(sessionKey).append(cacheKey)
        // The cache entry is keyed by union id, then session key, then the request key, so another
        // user or a new session never reads an earlier entry.
        return requestApi.uniqueKey(uniqueKey.toString()).cacheable(true).cache(strategy)
            .response(JsonResponseCodeValidator()).parse(JsonResponseTypeToken())
            .flowOn(Dispatchers.IO)
    }


    /**
     * 获取用户课表接口
     * @return LessonListResponse.Data?
     */
    suspend fun lessonList(
        appId: String,
        classId: String,
        lesson_state: Int,
        pageIndex: Int,
        pageSize: Int,
        roleState: Int
    ): LessonListResponse.Data? {
        val params: JSONObject = JsonParams.of(
            "app_id" to appId,
            "class_id" to classId,
            "lesson_state" to lesson_state,
            "role_state" to roleState,
            "page_index" to pageIndex,
            "page_size" to pageSize
        )
        // Unlike the availability checks, network and parsing exceptions propagate to the caller
        // here.
        return forwardApi.lessonList(params.toRequestBody()).data
    }

    /**
     * 获取课堂状态
     * @param appId String
     * @param lesson_id String
     * @param lesson_state Int
     * @return JsonElement?
     */
    suspend fun lessonState(
        appId: String,
        lesson_id: String,
        lesson_state: Int
    ): JsonElement? {
        val params: JSONObject = JsonParams.of(
            "app_id" to appId,
            "lesson_id" to lesson_id,
            "lesson_state" to lesson_state
        )

        return forwardApi.lessonState(params.toRequestBody()).data
    }

    const val FLAG_ZERO = 0
    const val MODE_A = 1
    const val MODE_B = 2
    const val FLAG_TWO = 2
    const val FLAG_FOUR = 4

    const val MODE_ALT = 1
    const val MODE_ALT2 = 2
    const val FLAG_FOUR_B = 4
}
