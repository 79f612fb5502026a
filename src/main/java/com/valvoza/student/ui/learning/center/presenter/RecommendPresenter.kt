/*
 * Loads one page of discovery entries for a module and column as a DiscoverPage. It returns either
 * that page or the caught failure in a pair.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.home.HomeApi
import com.valvoza.student.ui.learning.center.model.DiscoverPage
import kotlinx.coroutines.flow.map

class RecommendPresenter : BasePresenter() {

    /**
     * Returns the discovery page paired with the failure, if any.
     */
    suspend fun getShopDiscoveryFlow(
        module: String, page: Int, columnId: Int = 10
    ): Pair<DiscoverPage?, Throwable?> {
        var result: Pair<DiscoverPage?, Throwable?> = null to null
        runCatching {
            val resultList = arrayListOf<DiscoverResponse.Data.Discover>()
            var isLast = false
            HomeApi.getShopDiscoveryFlow(module, page, columnId)
                .map { it.data?.parse() }
                .collect {
                    // isLast is true only when the parsed value equals 1, so 0 or null gives
                    // false.
                    isLast = it?.isLast == 1
                    // Each emission replaces the list, so only the last emitted page survives. A
                    // null or empty list leaves it empty.
                    resultList.clear()
                    if (it?.list.orEmpty().isNotEmpty()) {
                        resultList.addAll(it?.list ?: listOf())
                    }
                }
            result = DiscoverPage().apply {
                this.list = resultList
                this.isLast = isLast
            } to null
        }.onFailure {
            result = null to it
        }
        return result
    }

}
