package com.valvoza.base.net.cache.stategy

import app.cache.strategy.BaseCacheStrategy
import com.google.gson.Gson
import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.exception.NoCacheException
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import java.lang.reflect.Type

/**
 * 缓存和网络请求数据
 * 1. 优先执行缓存数据加载
 * 2. 缓存加载完成后，加载网络数据
 * 3. 缓存数据和网络数据不一样时，返回网络数据
 * 4. 缓存数据和网络数据一样时，不返回网络数据
 * 5. 缓存数据加载失败时，直接返回网络数据
 * 6. 网络数据加载失败时，直接返回缓存数据
 */
open class CacheAndRemoteStrategy : BaseCacheStrategy() {
  private val gson: Gson = Gson()
  override fun <T> execute(
    cache: RxCache,
    cacheKey: String,
    netSource: Flow<CacheResult<T>>,
    type: Type
  ): Flow<CacheResult<T>> {
    // onCompletion runs after the cache flow ends, so network items always come after cached
    // ones. A cache failure is kept aside: a flow that failed can no longer emit its network items.
    var cacheError: Throwable? = null
    return loadFromCache<T>(cache, cacheKey, type)
      .catch { cacheError = it }
      .onCompletion {
        //如果读取缓存失败，或者网络数据和缓存数据不同，返回网络数据
        emitAll(
          netSource
            .flatMapConcat { cacheResult ->
              if (cacheResult.cached || cacheError != null) {
                flowOf(cacheResult)
              } else {
                emptyFlow()
              }
            }
            .catch {
              //如果读取网络数据失败，且缓存读取也失败，抛出异常
              if (cacheError != null) throw it
              // With a readable cache, a network failure is dropped and only cached data is
              // delivered.
              emitAll(emptyFlow())
            }
        )
      }
      .distinctUntilChanged { old, new ->
        //判断网络数据和缓存数据是否相同，不相同也需要返回
        if (new.cached) {
          // Repeated items are dropped only when the new one is cached and its data matches the
          // previous one's non-null data.
          if (old.data == null) false else isDataSame(old.data, new.data)
        } else
          false
      }
      .catch {
        if (it is NoCacheException) {
          //缓存读取失败时走到这里，可以忽略这个异常
        } else {
          throw it
        }
      }
  }

  open fun <T> isDataSame(o1: T, o2: T): Boolean {
    // Compares by Gson JSON hash code, not equals().
    return gson.toJson(o1).hashCode() == gson.toJson(o2).hashCode()
  }
}
