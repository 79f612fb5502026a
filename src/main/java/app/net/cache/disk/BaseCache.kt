/*
 * Wraps five storage hooks, which subclasses implement, with one shared ReentrantReadWriteLock.
 * hasEntry and getEntry run under the read lock, while clear, putEntry and removeEntry take the
 * write lock. Each public method unlocks in finally, so a hook that throws still releases the
 * lock.
 */
package app.net.cache.disk

import com.valvoza.base.net.cache.model.RealEntity
import java.lang.reflect.Type
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * 基于读写锁的缓存基类
 */
internal abstract class BaseCache {
  /**
   * Readers can hold it together; a writer excludes readers and other writers.
   */
  val lock: ReadWriteLock = ReentrantReadWriteLock()

  abstract fun clearStorage(): Boolean
  abstract fun containsStorage(key: String): Boolean

  abstract fun <T> readStorage(type: Type, key: String): RealEntity<T>?
  abstract fun removeStorage(key: String): Boolean
  abstract fun <T> writeStorage(key: String, value: T): Boolean

  fun clear(): Boolean {
    lock.writeLock().lock()
    return try {
      clearStorage()
    } finally {
      lock.writeLock().unlock()
    }
  }

  fun hasEntry(key: String): Boolean {
    lock.readLock().lock()
    return try {
      containsStorage(key)
    } finally {
      lock.readLock().unlock()
    }
  }

  fun <T> getEntry(type: Type, key: String): RealEntity<T>? {
    // A missing key returns null without calling readStorage.
    if (!hasEntry(key)) {
      return null
    }
    lock.readLock().lock()
    return try {
      readStorage(type, key)
    } finally {
      lock.readLock().unlock()
    }
  }

  fun <T> putEntry(key: String, value: T?): Boolean {
    // A null value deletes the key instead, so putEntry(k, null) returns whatever removeEntry(k)
    // returns.
    if (value == null) {
      return removeEntry(key)
    }
    lock.writeLock().lock()
    return try {
      writeStorage(key, value)
    } finally {
      lock.writeLock().unlock()
    }
  }

  fun removeEntry(key: String): Boolean {
    lock.writeLock().lock()
    return try {
      removeStorage(key)
    } finally {
      lock.writeLock().unlock()
    }
  }
}
