/*
 * Helpers for the cache code: closing a Closeable while printing rather than throwing an
 * IOException, reading a class's first generic superclass argument, and hashing a string to
 * lowercase hex MD5.
 */
package app.cache.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.MessageDigest

object CacheUtils {

    // 关闭 Closeable 对象
    fun closeQuietly(closeable: 
        java.io.Closeable?) {
        try {
            closeable?.close()
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }
    }

    // 获取超类的泛型参数类型
    fun <T> getSuperTypeArgument(cls: Class<T>): Type{
        // This throws ClassCastException when the superclass is not parameterized, for example
        // when a class extends a non-generic base.
        val superClass = cls.genericSuperclass as ParameterizedType
        return superClass.actualTypeArguments[0]
    }

    // 计算字符串的 MD5 值，无法获取 MD5 时返回原字符串
    fun md5(str: String): String {
        return try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(str.toByteArray(Charsets.UTF_8))
            val sb = StringBuilder(40)
            for (b in digest) {
                val integer = b.toInt() and 0xff
                // A byte below 16 yields a single hex digit, so a leading zero is added to keep
                // each byte two characters; for example, 10 becomes "0a".
                if (integer shr 4 == 0) {
                    sb.append("0").append(Integer.toHexString(integer))
                } else {
                    sb.append(Integer.toHexString(integer))
                }
            }
            sb.toString()
        } catch (e: Exception) {
            str
        }
    }
}
