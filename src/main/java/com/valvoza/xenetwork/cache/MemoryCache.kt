/*
 * Keeps entries in an Android LruCache with each value wrapped in MemoryCacheData. Capacity is
 * counted in characters of each wrapper's toString, not in number of entries. The LruCache is
 * built lazily on first use, after cacheSize has been fixed.
 */
package com.valvoza.xenetwork.cache

import android.util.Log
import android.util.LruCache

/**
 *desc: 内存缓存类
 */
class MemoryCache : CacheStore {

    private val TAG = "MemoryCache"

    /**
     * Twenty times the value that CacheStore's size() supplies; it becomes the LruCache maximum,
     * counted in the same units that sizeOf returns.
     */
    val cacheSize = 20 * size()

    private val lruCacheLazy: LruCache<String, MemoryCacheData<Any?>> by lazy{
        object : LruCache<String, MemoryCacheData<Any?>>(cacheSize) {

            override fun sizeOf(key: String?, value: MemoryCacheData<Any?>?): Int {
                return value.toString().length
            }

            override fun entryRemoved(
                evicted: Boolean,
                key: String?,
                oldValue: MemoryCacheData<Any?>?,
                newValue: MemoryCacheData<Any?>?
            ) {
                super.entryRemoved(evicted, key, oldValue, newValue)
            }
        }
    }

    override fun <T> putCache(key: String,value: T): Boolean {
        if (key.isNotEmpty() && value != null) {
            val data: MemoryCacheData<Any?> = MemoryCacheData(value)
            // LruCache.put returns the entry it replaced, or null, and this shadowing local keeps
            // that entry only for the log line.
            val value:MemoryCacheData<Any?>? = lruCacheLazy.put(key, data)
            Log.d(TAG, "putCache--key = $key " +
                    "--cacheSize = $cacheSize" +
                    "--size = ${lruCacheLazy.size()} " +
                    "-value = $value" +
                    "-- data =${lruCacheLazy.get(key)} " )
            return true
        }
        return false
    }

    override fun  getCache(key: String): Any? {
        if (key.isNotEmpty()) {
            // The get inside this log counts as an access, so it refreshes the entry's recency
            // before the real lookup below.
            Log.d(TAG, "getCache--key = $key " +
                    "--cacheSize = $cacheSize" +
                    "--size = ${lruCacheLazy.size()} " +
                    "--- data =${lruCacheLazy.get(key)} " )
            val data:MemoryCacheData<Any?>? = lruCacheLazy.get(key)
            data?.let {
                return data.getData()
            }
        }
        return null
    }

    override fun size(): Int {
       return super.size()
    }

    override fun removeCache(key: String): Boolean {
        if (key.isNotEmpty()) {
            lruCacheLazy.remove(key)
        }
        return true
    }

    override fun clearAll(): Boolean {
        lruCacheLazy.evictAll()
        return true
    }
}
