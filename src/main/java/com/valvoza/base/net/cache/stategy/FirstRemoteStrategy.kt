/*
 * Passes the network flow through unchanged. If the flow fails, it goes on with the value cached
 * under the key in place of the error.
 */
package com.valvoza.base.net.cache.stategy

import app.cache.strategy.BaseCacheStrategy
import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import java.lang.reflect.Type

/** 优先请求网络，网络失败时读取缓存 */
class FirstRemoteStrategy : BaseCacheStrategy() {
    /**
     * Anything the network emitted before it failed stays emitted, and the cached values follow
     * it.
     */
    override fun <T> execute(cache: RxCache, cacheKey: String, netSource: Flow<CacheResult<T>>, type: Type): Flow<CacheResult<T>> =
        netSource.catch { emitAll(loadFromCache<T>(cache, cacheKey, type)) }
}
