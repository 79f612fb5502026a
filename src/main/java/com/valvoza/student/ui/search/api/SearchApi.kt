/*
 * Wraps a Retrofit service for course, shop and resource search and for an account sync call. Each
 * public suspend function builds a JSON body from its arguments, and in some cases from current
 * shop or account state. It then calls the matching Api endpoint and returns the response's data,
 * or a success flag for the sync call. Every failure is logged and rethrown, so callers must
 * handle exceptions themselves.
 */
package com.valvoza.student.ui.search.api

import com.valvoza.app.sdk.core.service.AppServices
import com.valvoza.base.log.Logger
import com.valvoza.base.net.ApiFactory
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.toJsonBody
import com.valvoza.student.ui.search.model.DiscoverCourseSearchResponse
import com.valvoza.student.ui.search.model.SearchResponse
import com.valvoza.student.ui.search.model.SyncShopAndCourseResponse
import com.valvoza.student.ui.search.model.ValvozaCourseSearchResponse
import com.valvoza.student.ui.search.model.ValvozaShopSearchResponse
import com.valvoza.student.ui.search.presenter.SearchPresenterDefaults
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal object SearchApi {

    /**
     * Created on first access, so AppServices.baseUrl() is read once at that moment and later
     * changes to it are not picked up.
     */
    private val api by lazy {
        ApiFactory.create(Api::class.java, AppServices.baseUrl())
    }

    interface Api {

        /**
         * Only this endpoint carries the token header annotation.
         */
        @Headers("XE-Require-Token:true")
        @POST("/xe.app.course/my.all.discovery.course.search/1.0.0")
        suspend fun getDiscoverCourseSearchResult(@Body body: RequestBody): DiscoverCourseSearchResponse

        /**
         * Takes the same request body as the typed discovery search but posts to a different path,
         * and its response is left untyped.
         */
        @POST("/xe.app.course/course/my.all.discovery.course.search/1.0.0")
        suspend fun getDiscoverAnySearchResult(@Body body: RequestBody): ApiResponse<Any?>

        @POST("/app/xe.resource.search.list.get/1.0.0")
        suspend fun getShopInnerSearchResult(@Body body: RequestBody): SearchResponse

        @POST("/app/my.all.course.lists.search/1.0.0")
        suspend fun getValvozaCourseSearchResult(@Body body: RequestBody): ValvozaCourseSearchResponse

        @POST("/app/my.all.shop.lists.search/1.0.0")
        suspend fun getValvozaShopSearchResult(@Body body: RequestBody): ValvozaShopSearchResponse

        @POST("/app/my.all.shop.lists.set/1.0.0")
        suspend fun getSyncShopAndCourseData(@Body body: RequestBody): SyncShopAndCourseResponse
    }

    suspend fun getDiscoverCourseSearchResult(
        keyword: String,
        @DiscoverCourseSearchType searchType: Int,
        page: Int? = 1, // 非必须
        pageSize: Int? = SearchPresenterDefaults.defaultPageSize(), // 非必须
    ) = try {
        // Paging fields sit at the top level here, unlike the two Valvoza searches, which nest
        // them under data.
        val body = JsonParams.of(
            "keyword" to keyword,
            "search_type" to searchType,
            "page" to page,
            "page_size" to pageSize,
        ).toJsonBody()
        // Only the data field is returned; the rest of the response is dropped here.
        api.getDiscoverCourseSearchResult(body).data
    } catch (e: Throwable) {
        // Throwable is caught, so coroutine cancellation is also logged, and rethrowing lets it
        // propagate as usual.
        Logger.logError(e)
        throw e
    }

    suspend fun getDiscoverCourseSearchResultTest(
        keyword: String,
        @DiscoverCourseSearchType searchType: Int,
        page: Int? = 1, // 非必须
        pageSize: Int? = SearchPresenterDefaults.defaultPageSize(), // 非必须
    ) = try {
        val body = JsonParams.of(
            "keyword" to keyword,
            "search_type" to searchType,
            "page" to page,
            "page_size" to pageSize,
        ).toJsonBody()
        // The data is typed Any?, so callers must cast or inspect it themselves.
        api.getDiscoverAnySearchResult(body).data
    } catch (e: Throwable) {
        Logger.logError(e)
        throw e
    }

    suspend fun getShopInnerSearchResult(
        keyword: String,
        @ResourceType searchType: Int,
        page: Int? = 1,
        pageSize: Int? = SearchPresenterDefaults.defaultPageSize(),
    ) = try {
        // The app and user IDs are read from UserShopManager at call time, so results follow
        // whichever shop is current when the search runs.
        val body = JsonParams.of(
            "app_id" to UserShopManager.currentAppIdOrEmpty,
            "c_use_id" to UserShopManager.currentCUserIdOrEmpty,
            "search_content" to keyword,
            "resource_type" to searchType,
            "page" to page,
            "page_size" to pageSize,
        ).toJsonBody()
        api.getShopInnerSearchResult(body).data
    } catch (e: Throwable) {
        Logger.logError(e)
        throw e
    }

    suspend fun getValvozaCourseSearchResult(keyword: String, page: Int? = 1, pageSize: Int? = SearchPresenterDefaults.defaultPageSize(),
    ) = try {
        // Paging is nested, producing {"keyword": k, "data": {"page": 1, "page_size": n}} with the
        // defaults.
        val body = JsonParams.of(
                "keyword" to keyword,
                "data" to JsonParams.of(
                    "page" to page,
                    "page_size" to pageSize)).toJsonBody()

        api.getValvozaCourseSearchResult(body).data
    } catch (e: Throwable) {
        Logger.logError(e)
        throw e
    }

    suspend fun getValvozaShopSearchResult(keyword: String, page: Int? = 1, pageSize: Int? = SearchPresenterDefaults.defaultPageSize()
    ) = try {
        // The body has the same shape as the course search; only the endpoint and the response
        // type differ.
        val body = JsonParams.of(
                "keyword" to keyword,
                "data" to JsonParams.of(
                    "page" to page,
                    "page_size" to pageSize)).toJsonBody()

        api.getValvozaShopSearchResult(body).data
    } catch (e: Throwable) {
        Logger.logError(e)
        throw e
    }

    suspend fun syncShopAndCourseData(
    ) = try {
        // Identity comes from the current consumer account, so the call takes no arguments, and
        // getAccountInfo() is invoked once per field.
        val body = JsonParams.of(
                "union_id" to ConsumerAccountManager.getAccountInfo().unionId,
                "phone" to ConsumerAccountManager.getAccountInfo().phone_name
            ).toJsonBody()

        // Yields true only when the response code is exactly 0; any other code returns false
        // instead of throwing.
        api.getSyncShopAndCourseData(body).code == 0
    } catch (e: Throwable) {
        // Network and parsing errors still throw after logging, so false means only that the
        // server answered with a non-zero code.
        Logger.logError(e)
        throw e
    }
}
