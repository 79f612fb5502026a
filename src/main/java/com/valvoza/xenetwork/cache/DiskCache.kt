/*
 * Backs CacheStore with a DiskLruCache in the xenetwork folder under cacheDir, holding one string
 * per entry: strings are stored as they are and other values as Gson JSON. Each operation catches
 * exceptions and reports false or null.
 */
package com.valvoza.xenetwork.cache

import android.content.Context
import com.google.gson.Gson
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File

/** Disk side of CacheManager: values stored as JSON text under the app's cache folder. */
class DiskCache(context: Context) : CacheStore {

    private val directory = File(context.cacheDir, "xenetwork")

    private var lruInstance: DiskLruCache? = null

    private val lru: DiskLruCache
        /**
         * Reopens the cache when it is unset or closed, as after clearAll's delete, and is
         * synchronized so two threads do not open it twice. The capacity is fifty times size(), 50
         * MiB with the default of 1 shl 20.
         */
        @Synchronized get() = lruInstance?.takeIf { !it.isClosed }
            ?: DiskLruCache.open(directory, 1, 1, size().toLong() * 50).also { lruInstance = it }

    override fun <T> putCache(key: String, value: T): Boolean {
        if (key.isEmpty() || value == null) return false
        var editor: DiskLruCache.Editor? = null
        return try {
            // edit returns null while another editor holds the key, and that case gives false.
            editor = lru.edit(key) ?: return false
            editor.set(0, if (value is String) value else Gson().toJson(value))
            editor.commit()
            lru.flush()
            true
        } catch (e: Exception) {
            editor?.abortUnlessCommitted()
            false
        }
    }

    override fun getCache(key: String): Any? {
        if (key.isEmpty()) return null
        return try {
            lru.get(key)?.use { it.getString(0) }
        } catch (e: Exception) {
            null
        }
    }

    override fun removeCache(key: String): Boolean = try {
        lru.remove(key)
    } catch (e: Exception) {
        false
    }

    override fun clearAll(): Boolean = try {
        lru.delete()
        true
    } catch (e: Exception) {
        false
    }

    fun folderSize(): Long = directory.walk().filter { it.isFile }.sumOf { it.length() }
}
