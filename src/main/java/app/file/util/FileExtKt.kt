/*
 * File helpers that delete without throwing, make sure a path is a directory, and count a file's
 * lines.
 */
package app.file.util

import io.reader.asLineNumberReader
import java.io.File
import kotlin.io.FileAlreadyExistsException
import kotlin.io.FileSystemException

/**
 * 删除文件，保证不会有异常，但出现[Throwable]时会打印异常信息[Throwable.printStackTrace]
 */
fun File.deleteSafely(): Boolean {
    return try {
        delete()
    } catch (ignored: Throwable) {
        ignored.printStackTrace()
        false
    }
}

/**
 * An existing directory is returned unchanged, and an existing non-directory is deleted only when
 * overwrite is true, otherwise it throws. A missing path is created with its parents.
 */
fun File.makeDirectory(overwrite: Boolean = true): File {
    if (exists()) {
        if (!isDirectory) {
            if (overwrite) {
                if (!delete()) {
                    throw FileAlreadyExistsException(
                        this,
                        reason = "Tried to overwrite the destination, but failed to delete it."
                    )
                }
            } else {
                throw FileAlreadyExistsException(
                    this,
                    reason = "The destination file already exists but not a directory."
                )
            }
        } else {
            return this
        }
    }

    // mkdirs() returning false can mean that the directory already exists.
    if (!mkdirs()) {
        throw FileSystemException(this, reason = "Failed to create target directory.")
    }

    return this
}

/**
 * Returns -1 for a missing path or one that is not a regular file.
 */
fun File.readLineNumber(): Int {
    if (!exists() || !isFile) {
        return -1
    }
    return inputStream().reader().asLineNumberReader().use {
        // Skipping Long.MAX_VALUE characters reads to the end so every line terminator is counted,
        // and an empty file therefore reports 1.
        it.skip(Long.MAX_VALUE)
        it.lineNumber
    } + 1 // lineNumber是从0开始计数的，所以要加1
}
