package app.core.bits

import java.io.File

/** Cache folder helpers. */
object CacheUtils {
    /** The bytes of every file under the folder. */
    fun getFolderSize(folder: File): Long = folder.walk().filter { it.isFile }.sumOf { it.length() }
}
