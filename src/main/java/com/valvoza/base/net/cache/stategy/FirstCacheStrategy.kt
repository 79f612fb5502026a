/*
 * Serves the cached entry for the key and switches to the network flow only when reading the cache
 * throws.
 */
package com.valvoza.base.net.cache.stategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult

import app.cache.strategy.BaseCacheStrategy

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll

/**
 * 优先读取缓存
 * 如果获取缓存数据失败就请求网络
 */
class FirstCacheStrategy : BaseCacheStrategy() {
    override fun <T> execute(
        cache: RxCache,
        cacheKey: String,
        netSource: Flow<CacheResult<T>>,
        type: Type
    ): Flow<CacheResult<T>> {
        // Errors raised by netSource itself are not caught here, and a cache flow that completes
        // without emitting ends the result empty without querying the network.
        return loadFromCache<T>(cache, cacheKey, type)
            .catch { emitAll(netSource) }
    }
}
