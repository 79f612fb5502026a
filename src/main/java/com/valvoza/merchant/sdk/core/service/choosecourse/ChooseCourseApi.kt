/*
 * Fetches pages of course resources from one POST endpoint through a Retrofit interface that
 * ApiFactory builds on first use and that is then reused. Both public calls send the same fixed
 * JSON body, differing only in filter_text, which carries the search keyword or stays empty. Each
 * turns the returned BaseDownloadPopupController into a CorrectionListResult with parse().
 */
package com.valvoza.merchant.sdk.core.service.choosecourse

import com.valvoza.base.net.ApiFactory
import com.valvoza.base.tools.json.emptyJsonArray
import com.valvoza.merchant.sdk.core.service.net.RequestBodies
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object ChooseCourseApi {

    interface Api {
        @POST("/popup_resource_list_inter/1.0.0")
        suspend fun getChooseCourseList(@Body body: RequestBody): BaseDownloadPopupController
    }

    /**
     * Deferred so ApiFactory builds the proxy only when a request is first made; lazy's default
     * mode synchronizes that first creation across threads.
     */
    private val apiLazy = lazy {
        ApiFactory.create(Api::class.java)
    }

    private val api: Api get() = apiLazy.value

    suspend fun fetchChooseCourseList(
        pageIndex: Int,
        pageSize: Int,
        resType: Int,
    ): BaseDownloadPopupController.CorrectionListResult {
        // Only page_index, page_size and res_type vary per call; every other key is a constant,
        // with empty strings and an empty array for the unused filters.
        val body = RequestBodies.jsonBodyOf(
            "page_index" to pageIndex,
            "page_size" to pageSize,
            "res_type" to resType,
            "sub_res_id" to "",
            "filter_type" to "",
            "filter_text" to "",
            "sences_id" to 3,
            "sort_order" to 0,
            "sort_by" to 0,
            "filter_condition_first" to 1,
            "exclude_ids" to emptyJsonArray(),
            "is_public" to 0,
        )
        return api.getChooseCourseList(body).parse()
    }

    suspend fun searchCourses(
        keyword: String,
        pageIndex: Int,
        pageSize: Int,
        resType: Int,
    ): BaseDownloadPopupController.CorrectionListResult {
        // Identical to fetchChooseCourseList's body except that filter_text holds the keyword.
        val body = RequestBodies.jsonBodyOf(
            "page_index" to pageIndex,
            "page_size" to pageSize,
            "res_type" to resType,
            "sub_res_id" to "",
            "filter_type" to "",
            "filter_text" to keyword,
            "sences_id" to 3,
            "sort_order" to 0,
            "sort_by" to 0,
            "filter_condition_first" to 1,
            "exclude_ids" to emptyJsonArray(),
            "is_public" to 0,
        )
        return api.getChooseCourseList(body).parse()
    }
}
