/*
 * Wraps a directory and lists its direct children whose names end in .mp4 or .mp3.
 */
package app.download

import java.io.File

class MediaDirectory(val file: File) {

    fun listMediaFiles(): List<File> {
        return file.listFiles().filter { current ->
            current.isMediaFile()
        }
    }
}
