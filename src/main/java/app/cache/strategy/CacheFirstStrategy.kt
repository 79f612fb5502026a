/*
 * Answers every request from the cache alone: execute ignores netSource and returns only the
 * wrapped cache read for the given key and type.
 */
package app.cache.strategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type

class CacheFirstStrategy : BaseCacheStrategy() {

    override fun <T> execute(
        cache: RxCache,
        cacheKey: String,
        netSource: Flow<CacheResult<T>>,
        type: Type
    ): Flow<CacheResult<T>> {
        return loadFromCache<T>(cache, cacheKey, type)
    }
}
