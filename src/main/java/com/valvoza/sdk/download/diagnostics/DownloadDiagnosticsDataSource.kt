/*
 * Stores per-download data in one storage table keyed by download URL. The table is shared by all
 * methods. getAllRecords parses every entry as a JSON DownloadRecordModel, while getRecordTime
 * parses one entry as a Long.
 */
package com.valvoza.sdk.download.diagnostics

import com.google.gson.reflect.TypeToken
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.StorageTableFactory as TableFactory
import app.json.gson

internal object DownloadDiagnosticsDataSource {

    /**
     * The table is created on first access, not when the object loads.
     */
    private val cache by lazy { TableFactory.create(Storage.default, "xe_download_speed_record_cache") }

    fun removeRecord(downloadUrl: String) {
        cache.remove(downloadUrl)
    }

    fun getAllRecords(): HashMap<String, DownloadRecordModel>? {
        val table = cache
        return try {
            val all = table.preferences().all
            val records = HashMap<String, DownloadRecordModel>()
            for (key in all.keys) {
                // A non-string value fails the cast, and so does bad JSON; either one lands in the
                // catch below.
                records[key] =
                    gson(true).fromJson(all[key] as String, object : TypeToken<DownloadRecordModel>() {}.type)
            }
            records
        } catch (e: Throwable) {
            e.printStackTrace()
            // One bad entry makes the whole result null, with no partial map. An empty table gives
            // an empty map.
            null
        }
    }

    fun getRecordTime(downloadUrl: String): Long? {
        // A URL with no entry gives null here, so time stays null.
        val recordStr = cache.preferences().getString(downloadUrl, null)
        var time: Long? = null
        if (recordStr != null) {
            try {
                // If parsing fails, the error is only printed and null is returned.
                time = gson(true).fromJson(recordStr, object : TypeToken<Long>() {}.type)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return time
    }

    fun putRecordTime(downloadUrl: String, time: Long) {
        // Overwrites any earlier entry for the same URL.
        cache.put(downloadUrl, time)
    }
}
