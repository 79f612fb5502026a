/*
 * Fronts a two-level cache with one singleton: writes go to both a memory store and a disk store,
 * reads try memory first and fall back to disk, and deletes and clears act on both. Callers build
 * a raw key with generateCacheKey, which mixes in the user and app ids set by initData. Every
 * store operation then passes that raw key through KeyEncoder before handing it to either store.
 * init must run before the first disk operation, because the disk store is created lazily from the
 * saved application context.
 */
package com.valvoza.xenetwork.cache

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import lib.core.util.codec.KeyEncoder

/**
 *desc: 缓存管理类
 */
@SuppressLint("StaticFieldLeak")
object CacheManager {
    private const val TAG = "CacheManager"

    // 内存缓存
    private val memoryCacheLazy: MemoryCache by lazy {
        MemoryCache()
    }

    // 磁盘缓存
    private val diskCacheLazy: DiskCache by lazy {
        DiskCache(appContext)
    }

    /**
     * Set by init; if the first disk access comes before init, reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    private var userId: String = ""
    private var appId: String = ""

    /**
     * 初始化缓存所需的上下文
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * 初始化用户id 和 应用id
     */
    fun initData(userId: String,appId: String) {
        this.userId = userId
        this.appId = appId
    }

    /**
     * 通过url + params 生成相对唯一的key；
     * @param url 请求url
     * @param requestCode 请求类型
     * @param params 请求参数,拼接唯一的key,避免相同的请求之间的缓存重复覆盖
     */
    fun generateCacheKey(url: String, requestCode: Int, vararg params: String = arrayOf("")) : String {
        if (url.isEmpty()) throw IllegalArgumentException("params must is not Empty")
        var mParams = ""
        params.forEach {
            mParams += it
        }
        val userId = userId
        val appId = appId
        // Plain concatenation with no separators, so url "a/b", requestCode 1, user "u", app "p"
        // and params "x","y" give "a/b1upxy"; the caller then passes this unencoded key to
        // putData, getData or deleteData.
        val key = url + "$requestCode" + userId + appId + mParams
        val cacheKey =  key
        Log.d(TAG, "generateCacheKey = $cacheKey")
        return cacheKey
    }

    private fun toCacheKey(key:String) : String {
        return KeyEncoder.encode(key)
    }

    /**
     * 存储数据
     * @param key 请求地址+请求参数(可选)
     * @param data json数据或序列化数据
     */
    fun <T> putData(key: String, data: T) : Boolean {
        if (key.isNotEmpty() && data != null) {
            val keyCache = toCacheKey(key)
            // Both stores are written and their results are only logged, so the method returns
            // true whenever the key is non-empty and the data non-null.
            val  isMemoryCacheSuccess: Boolean = memoryCacheLazy.putCache(keyCache,data)
            val  isDiskCacheSuccess: Boolean = diskCacheLazy.putCache(keyCache,data)
            Log.d(TAG, "putData---isMemoryCacheSuccess = $isMemoryCacheSuccess --- isDiskCacheSuccess = $isDiskCacheSuccess")
            return true
        }
        return false
    }

    /**
     * 根据key存储的数据
     * @param key 请求地址+请求参数(可选)
     */
    fun getData(key: String) : Any? {
        if (key.isEmpty()) return null
        val keyCache = toCacheKey(key)
        var data = memoryCacheLazy.getCache(keyCache)
        // A disk hit is returned as is and is not copied back into the memory cache.
        if (data == null) {
            data = diskCacheLazy.getCache(keyCache)
        }
        return data
    }

    /**
     * 根据key删除对应的缓存
     * @param key 请求地址+请求参数(可选)
     */
    fun deleteData(key: String) : Boolean {
        if (key.isNotEmpty()) {
            val keyCache = toCacheKey(key)
            memoryCacheLazy.removeCache(keyCache)
            diskCacheLazy.removeCache(keyCache)
            return true
        }
        return false
    }

    /**
     * 清空内存缓存数据
     */
    fun clearMemoryAll() : Boolean {
        return memoryCacheLazy.clearAll()
    }

    /**
     * 清空磁盘缓存数据
     */
    fun clearDisAll(): Boolean {
        return diskCacheLazy.clearAll()
    }

    /**
     * 清空内存缓存 、 磁盘缓存
     */
    fun clearAll(): Boolean {
        // The results of both clears are ignored and the method always returns true.
        clearDisAll()
        clearMemoryAll()
        return true
    }

    /**
     * 查询磁盘缓存文件大小
     */
    fun getDisFolderSize(): Long {
        return diskCacheLazy.folderSize()
    }

}
