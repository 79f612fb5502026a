/*
 * Stores objects as Gson JSON, passed through TextCodec.encode, in a DiskLruCache under a folder
 * of the app's external cache directory. The cache opens on first use, so the folder is created
 * then. Because the app version code is passed to open, a version change discards entries written
 * by an earlier version. Each public method treats an empty key as a no-op. getCache and putCache
 * swallow exceptions, returning null or false.
 */
package com.valvoza.student

import android.content.Context
import com.bumptech.glide.disklrucache.DiskLruCache
import com.google.gson.GsonBuilder
import app.log.logDebugTagged
import app.core.wifi.DeviceInfo
import app.core.bits.CacheUtils
import com.valvoza.codec.text.TextCodec
import java.io.File
import java.io.IOException

class CommonDiskCache(private val cacheDir: String, var context: Context) {

    private val mTag = "CommonDiskCache"
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes; DiskLruCache evicts least recently used entries beyond
     * this.
     */
    private val diskCacheSize = (1024 * 1024 * 10).toLong() // 缓存大小
    private val valueCount = 1
    private var diskCacheIndex = 0 // valueCount = 1, index = 0

    /**
     * Nothing touches the disk until a method first reads mDiskLruCache; the result of mkdirs is
     * only logged, and open runs either way.
     */
    private val diskLruCacheLazy = lazy {
        val diskCacheDir = getDiskCacheDir(context, cacheDir)
        if (!diskCacheDir.exists()) {
            logDebugTagged("!diskCacheDir.exists() --- diskCacheDir.mkdirs()=" + diskCacheDir.mkdirs(), mTag)
        }

        val versionCode = DeviceInfo.getAppVersionCode()
        logDebugTagged("mDiskLruCache created", mTag)
        val diskLruCache = DiskLruCache.open(diskCacheDir, versionCode, valueCount, diskCacheSize)
        diskLruCache
    }

    private val mDiskLruCache : DiskLruCache by diskLruCacheLazy

    private fun getDiskCacheDir(context: Context, uniqueName: String): File {
        val cachePath = context.externalCacheDir.path
        return File(cachePath + File.separator + uniqueName)
    }

    /**
     * 根据key获取缓存
     */
    fun getCache(key: String): Any? {
        if (key.isEmpty()) return null

        var snapShot: DiskLruCache.Value? = null
        try {
            snapShot = mDiskLruCache.get(key)
            // Values are written through TextCodec.encode and read back through TextCodec.decode. Any
            // exception reads as a miss.
            return if (snapShot != null) TextCodec.decode(snapShot.getString(diskCacheIndex)) else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 根据指定key存入缓存
     */
    fun <T> putCache(key: String, data: T?): Boolean {
        if (key.isEmpty() || data == null) return false

        var edit: DiskLruCache.Editor? = null
        try {
            // edit returns null while another editor holds the same key, so putCache then returns
            // false without writing.
            edit = mDiskLruCache.edit(key)
            if (edit != null) {
                val cacheStr = TextCodec.encode(GsonBuilder().create().toJson(data))
                edit.set(diskCacheIndex, cacheStr)
                edit.commit()
                mDiskLruCache.flush()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Aborting releases the key's editor; otherwise later edit calls for that key would
            // keep returning null.
            edit?.abortUnlessCommitted()
        } finally {
            // This finally runs on success and failure alike, logging the folder size and the
            // cache's tracked size after every attempt.
            val currentSize = CacheUtils.getFolderSize(mDiskLruCache.directory)
            val size = mDiskLruCache.size()
            logDebugTagged("putCache--diskCacheSize = $diskCacheSize" +
                    "--currentSize = $currentSize -- size = $size", mTag)
        }
        return false
    }

    /**
     * 根据指定key移除缓存
     */
    fun removeCache(key: String): Boolean {
        if (key.isEmpty()) return false
        try {
            // Returns false when the key is absent or currently being edited.
            return mDiskLruCache.remove(key)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }
}
