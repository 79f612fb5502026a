package com.valvoza.base.net.cache.stategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import java.io.IOException
import java.lang.reflect.Type

/** A strategy whose network source may be retried. */
abstract class BaseStrategy {

    abstract fun <T> execute(
        cache: RxCache,
        cacheKey: String,
        netSource: Flow<CacheResult<T>>,
        type: Type,
        retry: Boolean,
        retryCount: Int
    ): Flow<CacheResult<T>>

    /** Only I/O failures (no network, timeouts) are worth another try. */
    protected open fun shouldRetry(e: Throwable): Boolean = e is IOException
}
