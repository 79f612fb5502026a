/*
 * Serves the network source alone and re-collects it after failures, up to retryCount times.
 */
package com.valvoza.base.net.cache.stategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retry
import java.lang.reflect.Type

open class OnlyRemoteStrategy : BaseStrategy() {

    override fun <T> execute(
        cache: RxCache,
        cacheKey: String,
        netSource: Flow<CacheResult<T>>,
        type: Type,
        retry: Boolean,
        retryCount: Int
    ): Flow<CacheResult<T>> = netSource.retry(retryCount.toLong()) {
        // Each retry first waits one second. If retry is off or shouldRetry rejects the error, the
        // error passes downstream.
        if (retry && shouldRetry(it)) {
            delay(1000)
            return@retry true
        }
        false
    }
}
