/*
 * Supplies KnowSearchHistoryApi objects through a function type, so callers can invoke it like a
 * lambda.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowSearchHistoryApi

/**
 * Creates the search history api.
 */
class SearchApiFactory : () -> KnowSearchHistoryApi {
    /**
     * Each call constructs a new api object.
     */
    override fun invoke(): KnowSearchHistoryApi {
       return KnowSearchHistoryApi()
    }

    companion object {
        val instance = SearchApiFactory()
    }
}
