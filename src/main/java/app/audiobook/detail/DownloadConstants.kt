/*
 * Holds a single compile-time integer constant, DEFAULT_CODE, set to zero.
 */
package app.audiobook.detail

object DownloadConstants {
    const val DEFAULT_CODE = 0
}
