/*
 * Declares the contract each cache strategy implements: from the cache, key, network Flow and
 * target Type, return the Flow of results; IStrategy is an alias.
 */
package app.cache.strategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type

interface CacheStrategy2 {
    fun <T> execute(
        cache: RxCache,
        cacheKey: String,
        netSource: Flow<CacheResult<T>>,
        type: Type
    ): Flow<CacheResult<T>>
}

typealias IStrategy = CacheStrategy2
