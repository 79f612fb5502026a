/*
 * Stores cache entries in a DiskLruCache and uses the Converter to serialize each value into the
 * entry's single slot. The cache is opened lazily and opened again after a clear. Reads and writes
 * both go through an editor on the key: it is committed on success and aborted when no stream is
 * available or the converter throws. IOExceptions are printed and reported as false or null.
 */
package app.net.cache.disk

import app.net.cache.convert.Converter
import app.cache.util.CacheLogger
import app.cache.util.CacheUtils
import com.valvoza.base.net.cache.model.RealEntity
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type

/**
 * 磁盘缓存
 *
 * @param converter [Converter]
 * @param directory 缓存目录 [File]
 * @param appVersion App 版本号 [Int]
 * @param maxSize 最大磁盘空间 Byte [Long]
 */
internal class DiskCache(
  private val converter: Converter,
  private val directory: File,
  private val appVersion: Int,
  private val maxSize: Long,
) : BaseCache() {

  private var journal: DiskLruCache? = null

  private fun resetJournal() {
    journal = null
  }

  /**
   * Returns the cached instance, or opens one with one value per entry. An IOException leaves
   * journal null, so the next call tries again.
   */
  private fun openJournal(): DiskLruCache? {
    if (journal != null) {
      return journal
    }
    try {
      journal = DiskLruCache.open(directory, appVersion, 1, maxSize)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return journal
  }

  override fun clearStorage(): Boolean {
    return try {
      CacheLogger.printLog("clear")
      openJournal()?.delete()
      // delete closes the cache and removes its files, so the instance is dropped and the next
      // access reopens it.
      resetJournal()
      true
    } catch (e: IOException) {
      CacheLogger.printLog("clear error")
      e.printStackTrace()
      false
    }
  }

  override fun containsStorage(key: String): Boolean {
    return try {
      // get yields a snapshot only for a readable entry; the snapshot is closed at once because
      // only its presence is needed.
      openJournal()?.get(key)?.also { it.close() } != null
    } catch (e: IOException) {
      e.printStackTrace()
      false
    }
  }

  override fun <T> readStorage(type: Type, key: String): RealEntity<T>? {
    if (openJournal() != null) {
      try {
        CacheLogger.printLog("load:$key start")
        val editor = openJournal()!!.edit(key)
        // Index 0 is the only slot, matching the value count of 1 given to open; a null stream
        // means no value has been committed.
        val source: InputStream? = editor.newInputStream(0)

        if (source != null) {
          val realEntity: RealEntity<T>? = try {
            converter.read(source, type)
          } catch (e: Exception) {
            CacheUtils.closeQuietly(source)
            editor.abort()
            // A rethrown IOException lands in the outer catch and yields null; any other exception
            // reaches the caller.
            throw e
          }
          CacheUtils.closeQuietly(source)
          editor.commit()
          CacheLogger.printLog("load:$key suc")
          return realEntity
        } else {
          editor.abort()
        }
      } catch (e: IOException) {
        CacheLogger.printLog("load:$key error")
        e.printStackTrace()
      }
    }

    return null
  }

  override fun removeStorage(key: String): Boolean {
    return try {
      val result: Boolean = openJournal()?.remove(key) == true
      CacheLogger.printLog("remove:$key ${if (result) "suc" else "fail"}")
      result
    } catch (e: IOException) {
      CacheLogger.printLog("remove:$key error")
      e.printStackTrace()
      false
    }
  }

  override fun <T> writeStorage(key: String, value: T): Boolean {
    if (openJournal() != null) {
      try {
        CacheLogger.printLog("save:$key start")
        // edit returns null while another editor holds this key, and that case ends in false.
        val editor: DiskLruCache.Editor? = openJournal()!!.edit(key)
        editor?.let {
          val sink: OutputStream? = it.newOutputStream(0)
          if (sink != null) {
            val result = try {
              // value is non-null here because BaseCache.putEntry routes null values to
              // removeEntry.
              converter.write(sink, value!!)
            } catch (e: Exception) {
              CacheUtils.closeQuietly(sink)
              it.abort()
              throw e
            }
            CacheUtils.closeQuietly(sink)
            it.commit()
            CacheLogger.printLog("save:$key suc")
            return result
          } else {
            it.abort()
          }
        } ?: run {
          return false
        }
      } catch (e: IOException) {
        CacheLogger.printLog("save:$key error")
        e.printStackTrace()
      }
    }
    return false
  }

}
