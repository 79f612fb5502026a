/*
 * Manages learn record files in one directory. On construction it renames leftover .recording
 * files to .reporting and deletes usable files that carry neither suffix. getOrCreateRecording
 * returns the current recording file, first retiring it once full, and creates a new one when none
 * is current. listReportableFiles returns the .reporting files.
 */
package app.sdk.learn.storage

import app.file.util.deleteSafely
import java.io.File
import java.io.IOException

class RecordingDirectory(val directory: File) {
    init {
        // 扫描学习记录文件夹下的所有文件，检查是否正在上传状态
        for (file in directory.listFiles()) {
            if (file.isUnusable) {
                continue
            }

            if (file.isRecording) {
                // 恢复程序之前未完成上传的学习记录文件
                file.renameToReporting()
            } else if (!file.isReporting) {
                // 删除无用的文件
                file.deleteSafely()
            }
        }
    }

    private var currentRecording: RecordingFile? = null

    private val RecordingDirectory.createRecordingFile: RecordingFile
        get() {
            // Named by current millis; a clash in the same millisecond makes createNewFile fail
            // and throws IOException.
            val fileName = "${System.currentTimeMillis()}.recording"
            val file = File(directory, fileName)

            if (!file.createNewFile()) {
                throw IOException("Failed to create new recording file.")
            }

            return RecordingFile(file)
        }

    fun getOrCreateRecording(): RecordingFile {
        rotateRecording()

        return currentRecording ?: createRecordingFile.also {
            currentRecording = it
        }
    }

    fun listReportableFiles(): List<File> {
        val files = mutableListOf<File>()
        for (file in directory.listFiles()) {
            if (file.isReporting) {
                files += file
            }
        }

        return files
    }

    fun rotateRecording() {
        var recording: RecordingFile? = currentRecording ?: return

        // A non-full recording stays current; a full one is renamed to .reporting and dropped, so
        // the next call creates a new file.
        if (!recording!!.full) {
            recording = null
        }

        if (recording != null) {
            recording.markReporting()
            currentRecording = null
        }
    }
}
