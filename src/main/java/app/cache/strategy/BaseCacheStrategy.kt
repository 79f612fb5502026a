/*
 * Gives cache strategies a shared helper that reads a key and Type from RxCache as a Flow.
 * Collecting that Flow sends each read value through CacheCollector, which wraps it in a
 * CacheResult with its first argument set to true.
 */
package app.cache.strategy

import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

abstract class BaseCacheStrategy : CacheStrategy2 {

    fun <T> loadFromCache(cache: RxCache, cacheKey: String, type: Type): Flow<CacheResult<T>> {
        return CacheFlow(cache.load<T>(cacheKey, type))
    }

    // 自定义 Cache Flow，负责包装数据为 CacheResult
    class CacheFlow<T>(private val source: Flow<T>) : Flow<CacheResult<T>> {
        override suspend fun collect(collector: FlowCollector<CacheResult<T>>) {
            // 将原始 Flow 收集到自定义的 Collector 中
            source.collect(CacheCollector(collector))
        }

        // 自定义收集器，负责将收集到的每个元素包装成 CacheResult
        private class CacheCollector<T>(private val collector: FlowCollector<CacheResult<T>>) : FlowCollector<T> {
            /**
             * This runs once for each upstream value, so a cache Flow that emits nothing produces
             * no CacheResult at all.
             */
            override suspend fun emit(value: T) {
                // 将发射的值包装为 CacheResult
                collector.emit(CacheResult(true, value))
            }
        }
    }
}
