/*
 * Keeps a per-user list of search keywords in a storage table as JSON, newest first and capped at
 * 20. The key is fixed from the user id when the object is built, so refreshHistoryKey must run
 * after the user changes.
 */
package com.valvoza.student.ui.search.dao

import android.util.Log
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.getTable
import com.valvoza.base.storage.table.getPreferences
import app.json.getGson
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider

private const val SEARCH_HISTORY_KEY = "xe_search_history_cache"

/**
 * 搜索历史数据源
 */
class SearchDataSource(){
    private var historyKey="searchHistory-${BUserIdProvider.getInstance().getUserId()}"
    private val cache by lazy { Storage.getTable(SEARCH_HISTORY_KEY) }
    /**
     * 清空历史搜索
     */
    fun clear() {
        cache.clear()
    }

    /**
     * 通过Gson加载历史搜索
     */
    fun loadHistory():List<String>{
        // A missing key gives null, so the result is an empty list.
        val cacheString=cache.getPreferences().getString(historyKey,null)
        val history=cacheString?.let {
            try {
                // Malformed JSON is printed and treated as no history instead of throwing.
                getGson(true).fromJson<List<String>>(it,
                    SearchHistoryListType().type)
            }catch (error:Throwable){
                error.printStackTrace()
                null
            }
        }
        return history?:emptyList()
    }

    /**
     * 添加收索历史逻辑
     */
    fun addKeyword(keyword: String):List<String>{
        // Returns the history as it was loaded, before this keyword was added.
        loadHistory().also {
            val result = mutableListOf<String>()
            result.add(keyword)
            for (histroy in it) {
                // Entries are compared by their first 20 characters, so a matching older entry is
                // dropped and the keyword moves to the front.
                val currentHistory = if (histroy.length > 20) histroy.take(20) else histroy
                if(currentHistory != keyword){
                    result.add(histroy)
                    // The new keyword counts, so at most 19 old entries are kept.
                    if (result.size == 20){
                        break
                    }
                }
            }
            cache.put(historyKey,result)
            return it
        }
    }

    fun refreshHistoryKey(){
        Log.d("tester00001111","olad key=$historyKey")
        historyKey="searchHistory-${BUserIdProvider.getInstance().getUserId()}"
        Log.d("tester00001111","new key=$historyKey")
    }
}
