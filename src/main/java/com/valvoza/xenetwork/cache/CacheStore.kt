package com.valvoza.xenetwork.cache

/** What CacheManager asks of its memory and disk caches. */
interface CacheStore {
    fun <T> putCache(key: String, value: T): Boolean
    fun getCache(key: String): Any?
    fun removeCache(key: String): Boolean
    fun clearAll(): Boolean
    fun size(): Int = 1 shl 20
}
