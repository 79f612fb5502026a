/*
 * Wraps one recording file, starting lineCount from readLineNumber and adding one per append. full
 * turns true at MAX_LINES, and markReporting renames the file to .reporting.
 */
package app.sdk.learn.storage

import app.file.util.readLineNumber
import app.session.learn.LearnRecord
import app.json.toJson
import java.io.File

class RecordingFile(val file: File) {
    private var lineCount = file.readLineNumber()

    val full: Boolean
        get() = lineCount >= MAX_LINES

    fun append(learnRecord: LearnRecord) {
        val json = learnRecord.toJson().toString()

        // 以字面量 \n 作为记录之间的分隔
        file.appendText("$json\\n")

        lineCount += 1
    }

    fun markReporting(): Boolean {
        return file.renameToReporting()
    }
}
