package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonElement
import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SearchResult
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.net.cache.CacheValidator
import com.valvoza.base.net.cache.type.CacheTypeToken
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import kotlinx.coroutines.flow.flow
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object BigclassApi {

    /**
     * Built once on first access, with the base URL read a single time.
     */
    private val api = ApiFactory.create(forWardApi::class.java, AppServices.baseUrl())

    /**
     * 搜索结果列表
     */
    suspend fun courseSearchListV2(
        isUseAI: Boolean,
        keyword: String,
        categoryOptional: List<String>? = null,
        contentTypeOptional: List<String>,
        pageIndex: Int,
        pageSize: Int
    ): SearchResult? {
        val params = JSONObject().apply {
            put("is_use_ai", isUseAI)
            put("keyword", keyword)
            // A null category list leaves the key out entirely. An empty list still sends [].
            if (categoryOptional != null) put("category_optional", JSONArray(categoryOptional))
            put("content_type_optional", JSONArray(contentTypeOptional))
            put("page_index", pageIndex)
            put("page_size", pageSize)
        }
        // The flow is cold, so the request runs only when ApiCache collects it.
        return ApiCache.fetch(
            source = flow { emit(api.courseSearchListV2(RequestBodyFactory.create(params = params))) },
            validator = RawResponseCodeValidator(),
            type = SearchResultTypeToken()
        )
    }

    /**
     * 获取课程数量
     */
    suspend fun lessonCount(
        searchTime: Int,
        searchKeyword: String,
        pageNum: Int,
        roundCount: Int
    ): ApiResponse<JsonElement>? {
        val params = JSONObject().apply {
            put("search_time", searchTime)
            put("search_keyword", searchKeyword)
            // The keys mix camelCase with snake_case and are sent exactly as written.
            put("pageNum", pageNum)
            put("roundCount", roundCount)
        }
        return ApiCache.fetch(
            source = flow { emit(api.lessonCount(RequestBodyFactory.create(params = params))) },
            validator = ResponseCodeValidator(),
            type = ResponseTypeToken()
        )
    }

    /**
     * 获取日历列表
     */
    suspend fun calendarList(): ApiResponse<JsonElement>? {
        val params = JSONObject().apply {
            put("page_num", 1)
            // This is a single page, so entries beyond the first 4000 are never fetched.
            put("page_size", 4000)
            put("ascending", 1)
        }
        return ApiCache.fetch(
            source = flow { emit(api.calendarList(RequestBodyFactory.create(params = params))) },
            validator = ResponseCodeValidator(),
            type = ResponseTypeToken()
        )
    }

    interface forWardApi {

        @POST("/clwj/mobile/course/calendarList")
        suspend fun calendarList(@Body body: RequestBody): ApiResponse<JsonElement>

        @POST("/youzan/xe.know.course.search.list.v2/1.0.0")
        suspend fun courseSearchListV2(@Body body: RequestBody): SearchResult

        @POST("/clwj/mobile/course/lessonCount")
        suspend fun lessonCount(@Body body: RequestBody): ApiResponse<JsonElement>
    }

    // ============================================= util =========================================================

    // 响应码为 0，或为 200 且 msg 为 OK 时视为有效
    private class ResponseCodeValidator : CacheValidator<ApiResponse<JsonElement>> {
        /**
         * The msg comparison is exact and case-sensitive, so a code of 200 with "ok" is rejected.
         */
        override fun isValid(data: ApiResponse<JsonElement>) = (data.code == 0) || (data.code == 200 && data.msg == "OK")
    }

    /**
     * Same rule as above, but it accepts any ApiResponse payload type.
     */
    private class RawResponseCodeValidator : CacheValidator<ApiResponse<*>> {
        override fun isValid(data: ApiResponse<*>) = (data.code == 0) || (data.code == 200 && data.msg == "OK")
    }

    /**
     * These named subclasses keep the full generic type available to the cache.
     */
    private class ResponseTypeToken : CacheTypeToken<ApiResponse<JsonElement>>()

    private class SearchResultTypeToken : CacheTypeToken<SearchResult>()
}
