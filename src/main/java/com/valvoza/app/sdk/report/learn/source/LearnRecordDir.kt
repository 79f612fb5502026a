package com.valvoza.app.sdk.report.learn.source

import app.session.learn.LearnRecord
import app.session.learn.combined
import java.io.File

private const val RECORDING = "recording"

/**
 * One user's learn records: new records are appended to the recording file, which is rotated into a
 * reportable file once it is large enough or a flush asks for it.
 */
class LearnRecordDir(private val dir: File) {

    fun getOrCreateRecording() = File(dir, RECORDING)

    fun rotateRecording(limit: Long = 32 * 1024) {
        val recording = getOrCreateRecording()
        if (recording.length() >= limit) recording.renameTo(File(dir, "${System.currentTimeMillis()}.json"))
    }

    fun listReportableFiles(): List<File> {
        rotateRecording(1)
        return dir.listFiles { file -> file.name != RECORDING }.orEmpty().sorted()
    }
}

internal fun File.append(learnRecord: LearnRecord) = appendText(learnRecord.combined().toString() + "\n")
