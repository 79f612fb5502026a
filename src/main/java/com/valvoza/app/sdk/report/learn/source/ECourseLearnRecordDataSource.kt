/*
 * Keeps the highest learning progress for each user, product and resource as JSON strings in a
 * key-value table, under a key built by joining those three ids with hyphens. saveRecord writes
 * only when the new progress is not below the stored value. loadAll reads every entry back, and
 * the remove functions delete entries by key.
 */
package com.valvoza.app.sdk.report.learn.source

import com.google.gson.reflect.TypeToken
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.KeyValueTable
import com.valvoza.base.storage.table.getPreferences
import com.valvoza.base.storage.table.getTable
import app.json.getGson

internal object ECourseLearnRecordDataSource {

    /**
     * The table is opened on first access, so storage is not touched until a record is saved,
     * loaded or removed.
     */
    private val cache: KeyValueTable by lazy {
        Storage.getTable("xe_ecourse_record_position_cache")
    }

    /** 删除最大进度记录 */
    fun remove(key: String) {
        cache.remove(key)
    }

    /** 删除最大进度记录 */
    fun removeRecord(cUserId: String, productId: String, resourceId: String) {
        // Must match the key built in saveRecord: user u1, product p2 and resource r3 give
        // u1-p2-r3.
        val key = "$cUserId-$productId-$resourceId"
        remove(key)
    }

    /** 删除最大进度记录  */
    fun removeAll(keys: List<String>) {
        keys.forEach { remove(it) }
    }

    /**
     * Any failure while reading or parsing discards the whole map and returns null instead of a
     * partial result, including a stored value that is not a String.
     */
    fun loadAll() = cache.let { table ->
        try {
            HashMap<String, ECourseLearnRecord>().apply {
                val records = table.getPreferences().all
                for (key in records.keys) {
                    this[key] = getGson(true).fromJson(
                        records[key] as String,
                        object : TypeToken<ECourseLearnRecord?>() {}.type
                    )
                }
            }
        } catch (tr: Throwable) {
            tr.printStackTrace(); null
        }
    }

    fun saveRecord(
        appId: String,
        cUserId: String,
        resource_type: Int,
        resourceId: String,
        productId: String,
        progress: Int
    ) {
        val key = "$cUserId-$productId-$resourceId"
        // Stored JSON that fails to parse counts as no record, so the new value overwrites it.
        val current = cache.getPreferences().getString(key, null)?.let {
            try {
                getGson(true)
                    .fromJson<ECourseLearnRecord>(it, object : TypeToken<ECourseLearnRecord?>() {}.type)
            } catch (tr: Throwable) {
                tr.printStackTrace(); null
            }
        }

        // Equal progress still overwrites. With 40 stored, an incoming 30 returns here, while an
        // incoming 40 or 50 replaces it.
        if (current != null && current.progress > progress) {
            return
        }

        cache.put(
            key, ECourseLearnRecord(
                appId,
                cUserId,
                resource_type,
                resourceId,
                productId,
                progress
            )
        )
    }
}
