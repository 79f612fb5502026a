/*
 * Sends cache messages to Android Log, or to stdout with an XECache prefix for printLog. Every
 * message is dropped until setEnabled(true) is called, since logging starts off.
 */
package app.cache.util

import android.util.Log

object CacheLogger {
    private var enabled = false

    // 设置日志是否启用
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    // 日志是否启用
    fun isEnabled(): Boolean {
        return enabled
    }

    // 打印调试日志
    fun debug(tag: String, msg: String) {
        if (enabled) {
            Log.d(tag, msg)
        }
    }

    // 打印错误日志
    fun error(tag: String, msg: String) {
        if (enabled) {
            Log.e(tag, msg)
        }
    }

    // 打印异常日志
    fun errorThrowable(tag: String, throwable: Throwable) {
        if (enabled) {
            // Only the throwable's toString is logged, so no stack trace appears.
            Log.e(tag, throwable.toString())
        }
    }

    // 打印带前缀的日志
    fun printLog(context: String) {
        if (enabled) {
            println("XECache:$context")
        }
    }
}
