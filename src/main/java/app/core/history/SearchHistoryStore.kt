/*
 * Wraps inherited BaseSearchHistoryApi history calls so that callers never pass a keyword type.
 * Each method forwards its argument to an inherited method and adds DEFAULT_KEYWORD_TYPE.
 */
package app.core.history

import app.core.history.SearchHistoryItem.Companion.DEFAULT_KEYWORD_TYPE
import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

/**
 * category and maxCount go straight to the base class, and maxCount is 10 unless the caller gives
 * another value.
 */
abstract class SearchHistoryStore(category: String, maxCount: Int = 10) : BaseSearchHistoryApi(category, maxCount) {

    suspend fun saveItem(category: String) {
        insertKeyword(category, DEFAULT_KEYWORD_TYPE)
    }


    /**
     * 清除未指定类型的全部历史数据
     */
    suspend fun clearDefaultHistory() {
        deleteItemsByKeywordType(DEFAULT_KEYWORD_TYPE)
    }

    suspend fun clearHistory(category: String) {
        deleteItem(category, DEFAULT_KEYWORD_TYPE)
    }

    /**
     * 查询一段历史记录
     */
    suspend fun queryItemsDescending(count: Int = getMaxCount()) : List<SearchHistoryItem> {
        return queryItemsByKeywordTypeDescending(DEFAULT_KEYWORD_TYPE, count)
    }

    /**
     * 刷新一条记录元素
     */
    suspend fun removeItem(category: String) {
        updateKeyword(category, DEFAULT_KEYWORD_TYPE)
    }
}
