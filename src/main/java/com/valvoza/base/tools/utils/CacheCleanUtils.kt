/*
 * Sums the bytes of all files under the app's internal and external cache directories, or deletes
 * everything inside them while the directories themselves stay.
 */
package com.valvoza.base.tools.utils

import android.content.Context
import java.io.File
import java.text.DecimalFormat

/** The app's cache directories (internal and external): their size, and clearing them. */
object CacheCleanUtils {

    /** "" when nothing is cached, else e.g. "1.5MB". */
    fun getTotalCacheSize(context: Context): String = formatSize(dirs(context).sumOf { sizeOf(it) })

    fun clearAllCache(context: Context) = dirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }

    /**
     * externalCacheDir can be null, for example without shared storage, and is then left out.
     */
    private fun dirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * A directory that can't be listed counts as 0 bytes.
     */
    private fun sizeOf(file: File): Long = if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()

    private fun formatSize(size: Long): String {
        if (size <= 0) return ""
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var unit = 0
        // For example, 1,572,864 bytes divides twice to 1.5, which gives "1.5MB". GB is the
        // largest unit.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return DecimalFormat("#.##").format(value) + units[unit]
    }
}
