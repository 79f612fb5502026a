package lib.core.util.codec

import app.cache.util.CacheUtils

/** Turns a cache key into a file-safe name (its MD5 hex). */
object KeyEncoder {
    fun encode(key: String): String = CacheUtils.md5(key)
}
