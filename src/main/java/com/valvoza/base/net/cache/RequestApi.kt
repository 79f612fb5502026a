/*
 * Wraps a remote Flow with a caching strategy. The builder methods set the key, strategy, filter
 * and time, then either build method runs the strategy over RxCache and a remote flow that saves
 * accepted non-null values in the background. withCacheKey must be called before building, because
 * the lateinit cacheKey is read when the strategy executes.
 */
package com.valvoza.base.net.cache

import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.stategy.CacheStrategy
import app.cache.strategy.IStrategy
import app.net.cache.EntryFilter
import app.cache.strategy.NetOnlyCache
import com.valvoza.base.net.cache.type.CacheType
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch

class RequestApi<T>(private val api: Flow<T?>) {
    private var cacheable: EntryFilter<in T>? = null
    private lateinit var cacheKey: String
    private var cacheTime: Long = -1
    private var cacheStrategy: IStrategy = CacheStrategy.CACHE_AND_REMOTE
    private val rxCache = RxCache

    fun buildCache(cacheType: CacheType<T>): Flow<T?> {
        // typeArgument supplies T's reflective Type, which the strategy is given along with the
        // cache and key.
        return doBuildCache(cacheType.typeArgument)
    }

    fun buildCacheWithCacheResult(cacheType: CacheType<T>): Flow<CacheResult<T?>> {
        return doBuildCacheWithCacheResult(cacheType.typeArgument)
    }

    /**
     * Unwraps each CacheResult, so callers lose the cached flag.
     */
    private fun doBuildCache(type: Type): Flow<T?> =
        doBuildCacheWithCacheResult(type).map { it.data }

    private fun doBuildCacheWithCacheResult(type: Type): Flow<CacheResult<T?>> {
        // Wrap each remote value and write it to the cache unless the strategy skips caching
        val remote = api.map { value ->
            val result = CacheResult(false, value)
            if (cacheStrategy !is NetOnlyCache && value != null) {
                val filter = cacheable
                // A null filter means every non-null value is cached.
                if (filter == null || filter.accepts(value)) {
                    // The flag only records that a save was launched, not that it finished.
                    result.cached = true
                    writeCache(value)
                }
            }
            result
        }
        return cacheStrategy.execute(rxCache, cacheKey, remote, type)
    }

    private fun writeCache(t: T) {
        // The save runs detached on GlobalScope, so the returned flow does not wait for it; a
        // failed save is retried once on the IO dispatcher.
        GlobalScope.launch { RxCache.save(cacheKey, t)
            .retry(1)
            .flowOn(Dispatchers.IO)
            .collect()
        }
    }

    fun withCacheKey(cacheKey: String): RequestApi<T> {
        this.cacheKey = cacheKey
        return this
    }

    fun withStrategy(strategy: IStrategy): RequestApi<T> {
        this.cacheStrategy = strategy
        return this
    }

    fun withCacheTime(cacheTime: Long): RequestApi<T> {
        // -1 is allowed as the default; any other value must be positive, so 0 or -5 throws
        // IllegalStateException.
        check(!(cacheTime != -1L && cacheTime <= 0))
        this.cacheTime = cacheTime
        return this
    }

    fun withCacheable(cacheable: EntryFilter<in T>): RequestApi<T> {
        this.cacheable = cacheable
        return this
    }
}
