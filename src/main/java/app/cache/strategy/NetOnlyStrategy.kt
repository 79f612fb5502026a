/*
 * Passes the network Flow straight through: execute returns netSource untouched and never touches
 * the cache, key or type.
 */
package app.cache.strategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type

open class NetOnlyStrategy : CacheStrategy2 {

    override fun <T> execute(
        cache: RxCache,
        cacheKey: String,
        netSource: Flow<CacheResult<T>>,
        type: Type
    ): Flow<CacheResult<T>> {
        return netSource
    }
}
