/*
 * Shared constants for file extensions, the download folder, AES settings and a log tag, plus the
 * name check that decides which files count as media.
 */
package app.download

import java.io.File

const val MP3_EXT = ".mp3"
const val MP4_EXT = ".mp4"
const val ENCRYPTED_EXT = ".encrypted"
const val DOWNLOAD_DIR = "Download/"
const val M3U8_EXT = ".m3u8"
const val M4A_EXT = ".m4a"
const val AES_ALGORITHM = "AES"
const val AES_CTR_TRANSFORMATION = "AES/CTR/NoPadding"
const val APP_TAG = "DemoStoreApp"

internal fun File.isMediaFile(): Boolean {
    return this.isMp4OrMp3
}

internal val File.isMp4OrMp3: Boolean
    get() {
        // The match is case-sensitive and looks only at the end of the name, so "a.MP4" and
        // "a.mp4.encrypted" are not media.
        return this.name.endsWith(MP4_EXT) || this.name.endsWith(MP3_EXT)
    }
