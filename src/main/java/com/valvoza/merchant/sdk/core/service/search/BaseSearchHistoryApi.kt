/*
 * Stores and reads search history for one category through a Room DAO, keeping each keyword type's
 * list bounded. Each insert goes to the DAO and is followed by a trim that reads that type's full
 * list and deletes the surplus, while the string-based overloads build items with this category
 * and the current time.
 */
package com.valvoza.merchant.sdk.core.service.search

import app.core.history.SearchHistoryDao
import app.core.history.SearchHistoryItem

abstract class BaseSearchHistoryApi(
    private val category: String,
    val maxCount: Int = defaultMaxCount
) {
    /**
     * Resolved on first use, so the shared database is only opened once a history call actually
     * runs.
     */
    private val dao: SearchHistoryDao by lazy {
        SearchHistoryDatabase.getDatabase().searchHistoryItemDao()
    }
    
    private fun now(): Long {
        return System.currentTimeMillis()
    }
    
    /**
     * Trimming waits until the list exceeds twice maxCount, so deletions happen in batches rather
     * than after every insert.
     */
    private fun threshold(): Int {
        return maxCount * 2
    }
    
    suspend fun deleteItem(keyword: String, keywordType: String) {
        deleteItem(SearchHistoryItem(category, keyword, keywordType))
    }
    
    suspend fun deleteItem(vararg items: SearchHistoryItem) {
        dao.deleteItems(arrayOf(*items))
    }
    
    suspend fun deleteItemsByKeywordType(keywordType: String) {
        dao.deleteHistory(category, keywordType)
    }
    
    suspend fun insertItem(item: SearchHistoryItem) {
        dao.insertItem(item)
        trim(item.keywordType)
    }
    
    suspend fun insertItem(keyword: String, keywordType: String) {
        insertItem(SearchHistoryItem(category, keyword, keywordType, now()))
    }
    
    suspend fun queryItemsByKeywordTypeDescending(keywordType: String, limit: Int = maxCount):
        List<SearchHistoryItem> {
        return dao.queryHistory(category, keywordType, limit)
    }
    
    // Once more than threshold() items are stored, deletes all but the first maxCount of them.
    private suspend fun trim(keywordType: String) {
        val items = queryItemsByKeywordTypeDescending(keywordType, -1)
        if (items.size <= threshold()) return
        // Keeps the first maxCount items in the order the DAO returns; with maxCount 10 and 21
        // stored, 11 items are deleted and 10 remain.
        val trashList = items.takeLast(items.size - maxCount)
        deleteItem(*trashList.toTypedArray())
    }
    
    suspend fun updateItem(item: SearchHistoryItem) {
        dao.updateItem(item)
    }
    
    suspend fun updateItem(keyword: String, keywordType: String) {
        updateItem(SearchHistoryItem(category, keyword, keywordType, now()))
    }
    
    suspend fun insertKeyword(keyword: String, keywordType: String) = insertItem(keyword, keywordType)

    suspend fun updateKeyword(keyword: String, keywordType: String) = updateItem(keyword, keywordType)

    suspend fun deleteItems(items: Array<SearchHistoryItem>) = deleteItem(*items)

    /**
     * The property maxCount already gets a JVM getter named getMaxCount, so this function needs
     * another JVM name to avoid a clashing signature.
     */
    @JvmName("maxCountOf")
    fun getMaxCount() = maxCount

    companion object {
        
        const val defaultMaxCount = 10
    }
}
