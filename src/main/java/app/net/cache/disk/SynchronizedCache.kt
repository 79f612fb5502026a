/*
 * Adds instance-level synchronization, key hashing, logging and expiry on top of DiskCache. Each
 * public method is @Synchronized, so calls on one instance run one at a time. Each method also
 * turns the caller's key into the stored key with hashKey before delegating. getEntry drops any
 * entry whose age has passed its maxAge.
 */
package app.net.cache.disk

import app.cache.util.CacheLogger
import app.cache.util.CacheUtils
import com.valvoza.base.net.cache.model.RealEntity
import java.lang.reflect.Type
import java.util.Locale

/**
 * 同步安全的缓存
 */
internal class SynchronizedCache(private val store: DiskCache) {

  @Synchronized
  fun clear(): Boolean {
    return store.clear()
  }

  @Synchronized
  fun hasEntry(key: String): Boolean {
    val result = store.hasEntry(hashKey(key))
    CacheLogger.printLog(
      "check:" + key + ",md5:Key" + hashKey(key) + ' ' + if (result) "suc" else "fail"
    )
    return result
  }

  @Synchronized
  fun <T> getEntry(type: Type, key: String): RealEntity<T>? {
    val tmp = hashKey(key)
    val realEntity: RealEntity<T>? = store.getEntry(type, tmp)
    if (realEntity == null) {
      CacheLogger.printLog(
        "load:" + key + ",md5:Key" + tmp + ",not exist"
      )
      return null
    }

    // maxAge 为 -1 表示永不过期
    if (realEntity.maxAge == -1L || realEntity.timestamp + realEntity.maxAge > System.currentTimeMillis()) {
      CacheLogger.printLog("load:$key,md5:Key$tmp,not expire")
      return realEntity
    } else {
      // Expired entries are deleted when read. With timestamp 1000 and maxAge 500, the entry is
      // still returned at 1499 ms but is removed at 1500, because the sum must exceed the current
      // time.
      store.removeEntry(tmp)
    }

    CacheLogger.printLog(
      "load:" + key + ",md5:Key" + tmp + ",not exist"
    )
    return null
  }

  @Synchronized
  fun removeEntry(key: String): Boolean {
    val result = store.removeEntry(hashKey(key))
    CacheLogger.printLog(
      "remove:" + key + ",md5:Key" + hashKey(key) + ' ' + if (result) "suc" else "fail"
    )
    return result
  }

  @Synchronized
  fun <T> putEntry(key: String, value: T): Boolean {
    val result = store.putEntry(hashKey(key), value)
    CacheLogger.printLog(
      "save:" + key + ",md5:Key" + hashKey(key) + ' ' + if (result) "suc" else "fail"
    )
    return result
  }

  private fun hashKey(key: String?): String {
    // Lowercasing first makes "User" and "user" map to the same stored entry.
    return CacheUtils.md5(key!!.toLowerCase(Locale.getDefault()))
  }
}
