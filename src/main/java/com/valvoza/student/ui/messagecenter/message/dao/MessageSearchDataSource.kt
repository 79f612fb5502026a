/*
 * Keeps a per-user search history as a list of strings in a storage table, under a key that embeds
 * the user id read when the key was last built. loadHistory and recordSearch both use the current
 * searchKey. Call refreshSearchKey after the user changes, or reads and writes keep using the
 * previous user's entry.
 */
package com.valvoza.student.ui.messagecenter.message.dao

import com.google.gson.reflect.TypeToken
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.StorageTableFactory
import com.valvoza.base.storage.table.getPreferences
import app.json.getGson
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider

class MessageSearchDataSource {

    /**
     * Built from the user id at construction time; it is only changed again by updateSearchKey or
     * refreshSearchKey.
     */
    private var searchKey = "msgSearchHistory-${BUserIdProvider.getInstance().getUserId()}"

    private val cache by lazy {
        StorageTableFactory.create(Storage.instance, "xe_msg_search_history_cache")
    }


    fun clear() {
        cache.clear()
    }

    /**
     * Returns an empty list if no value is stored under searchKey or if the stored string fails to
     * parse as a JSON string list.
     */
    fun loadHistory(): List<String> {
        val string = cache.getPreferences().getString(searchKey, null)
        // 无缓存
        val history = string?.let {
            try {
                getGson(true).fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        return history ?: emptyList()
    }

    fun getSearchKey(): String {
        return searchKey
    }

    fun updateSearchKey(key: String) {
        searchKey = key
    }

    /**
     * Moves the new term to the front, drops its older copy and keeps at most 20 entries. Example:
     * with 25 stored terms that do not include it, the term plus the first 19 old ones are saved.
     * The list returned is the history as it was before this call.
     */
    fun recordSearch(history: String): List<String> {
        val oldHistory = loadHistory()

        val newHistory = mutableListOf<String>()
        newHistory.add(history)
        for (record in oldHistory) {
            if (record != history) {
                newHistory.add(record)
            }
            if (newHistory.size == 20) break
        }

        cache.put(searchKey, newHistory)
        return oldHistory
    }

    fun refreshSearchKey() {
        searchKey = "msgSearchHistory-${BUserIdProvider.getInstance().getUserId()}"
    }

}
