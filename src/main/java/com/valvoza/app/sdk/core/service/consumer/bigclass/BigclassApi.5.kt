package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonElement
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassResponse
import com.valvoza.base.net.RetrofitClient
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import app.json.jsonObjectOf
import com.valvoza.merchant.sdk.core.service.net.toRequestBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

// Suspend calls that read and save big-class lesson data.
object BigclassApi {
    const val FLAG_ZERO = 0
    const val FLAG_TWO = 2
    const val FLAG_FOUR = 4
    const val FLAG_FOUR_EXTRA = 4

    private val forwardApi: forWardApi = RetrofitClient.create(forWardApi::class.java)

    private val reportApi: bigClassReportApi = RetrofitClient.create(bigClassReportApi::class.java)

    /**
     * Returns null when the response carries no data.
     */
    suspend fun baseInfo(appId: String, lessonId: String): BigclassResponse.BigclassData? {
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "terminal_type" to "3",
        ))

        val dataEntity = forwardApi.baseInfo(body).data
        return dataEntity
    }

    suspend fun savePlatformStatus(
        appId: String,
        userId: String,
        lessonId: String,
        state: Boolean,
        isOperationOne: Boolean,
        isOperationTwo: Boolean
    ): Any? {
        // isOperationOne is checked first, so if both flags are true the server gets 1, and if
        // neither is set it gets 0.
        val operationObject = when {
            isOperationOne -> 1
            isOperationTwo -> 2
            else -> 0
        }
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "state" to if (state) 1 else 0,
            "operation_object" to operationObject,
        ))

        return forwardApi.savePlatformStatus(body).data
    }

    suspend fun baseInfoOnlySearch(
        appId: String,
        lessonId: String,
        universalUnionId: String
    ): BigclassResponse.BigclassData? {
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "universal_union_id" to universalUnionId,
        ))

        val dataEntity = forwardApi.baseInfoOnlySearch(body).data
        return dataEntity
    }

    suspend fun beforeTest(appId: String, lessonId: String): Any? {
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
        ))

        return forwardApi.beforeTest(body).data
    }

    suspend fun saveReNameStatus(
        appId: String,
        lessonId: String,
        roomId: String,
        switchOn: Boolean
    ): Any? {
        // The server takes booleans as 1 or 0, not true or false.
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "room_id" to roomId,
            "switch" to if (switchOn) 1 else 0,
        ))

        return forwardApi.saveReNameStatus(body).data
    }

    suspend fun beginRecord(appId: String, userId: String, lessonId: String): Any? {
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "user_id" to userId,
            "lesson_id" to lessonId,
        ))

        return forwardApi.beginRecord(body).data
    }

    suspend fun saveVideoExpand(appId: String, lessonId: String, isVideoExpand: Boolean): Any? {
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "type" to if (isVideoExpand) 1 else 0,
        ))

        return forwardApi.saveVideoExpand(body).data
    }

    suspend fun calendarList(date: String, roleState: Int): Flow<CacheResult<ApiResponse<JsonElement>>>? {
        // Start and end are the same date, so only that one day is asked for. A single page of
        // 1000 means lessons past the first 1000 on that day are not fetched.
        val params = jsonObjectOf(
            "role_state"    to roleState,
            "lesson_state"  to -1,
            "page"          to 1,
            "page_size"     to 1000,
            "start_time"    to date,
            "end_time"      to date,
        )
        // The request is made only when the returned flow is collected, not when calendarList is
        // called.
        val request = flow {
            emit(forwardApi.calendarList(toRequestBody(params)))
        }
        // The parameters' string form is part of the method name, so each date and role state gets
        // its own cache entry instead of overwriting one shared entry.
        val apiMethod = "xe.big_class.lesson.user.list.calendar$params"
        val strategy = CacheStrategy.create()
        // The account union id and app id lead the cache key, so a cached calendar from one user
        // or app is never served to another.
        val unionId = ConsumerAccountManager.getInstance().unionId
        val appId = NetHelper.getAppId()
        val api = RequestApi(request)
        // Cache key: user, app and request method with its parameters
        val uniqueKey = StringBuilder()
            .append(unionId)
            .append(appId)
            .append(apiMethod)
        return api.cacheKey(uniqueKey.toString())
            .needCache(true)
            .cacheStrategy(strategy)
            .cacheType(CalendarCacheType())
            .request(CalendarResultType())
            .flowOn(Dispatchers.IO)
    }

    suspend fun saveWordsStatus(
        appId: String,
        userId: String,
        lessonId: String,
        isForbidWord: Boolean,
        isAll: Boolean,
        isOperationObject: Boolean
    ): Any? {
        // Here operation_object is only ever 0 or 1, unlike savePlatformStatus, which can also
        // send 2.
        val body = toRequestBody(jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "is_all" to if (isAll) 1 else 0,
            "is_forbid_word" to if (isForbidWord) 1 else 0,
            "operation_object" to if (isOperationObject) 1 else 0,
        ))

        return forwardApi.saveWordsStatus(body).data
    }

}
