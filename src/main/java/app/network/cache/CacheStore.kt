/*
 * Key-value cache contract whose writes are persisted by commit, which may throw IOException.
 */
package app.network.cache

import java.io.IOException
import kotlin.jvm.Throws

/**
 * 缓存抽象。
 */
interface CacheStore {
    fun <T> put(key: String, value: T): Boolean
    fun get(key: String): Any?
    @Throws(IOException::class)
    fun commit(): Boolean
    fun contains(key: String): Boolean
    /**
     * Defaults to 1 shl 20, which is 1048576.
     */
    fun size(): Int = 1 shl 20

}
