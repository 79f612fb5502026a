/*
 * Persists learn records on disk per user and uploads them later. submit hands each record to an
 * unbounded channel whose IO consumer appends it to the current recording and rotates it. flush
 * uploads each reportable file to the remote service and deletes it once sent. The directory is
 * cached until reset, so a user change applies only after reset.
 */
package com.valvoza.app.sdk.report.learn.source

import android.content.Context
import app.crypto.hashUserId
import app.file.util.makeDirectory
import app.log.logStack
import app.log.logVerboseTagged
import app.text.strings.nullIfBlank
import app.session.learn.LearnRecord
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.ext.isAllowed
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class LearnRecordLocalStorage(
    private val context: Context,
    private val userIdProvider: () -> String,
    private val remoteService: LearnRecordRemoteService,
) {
    // Records are written to disk one by one by a single consumer
    private val saveChannel: Channel<LearnRecord> by ConsumerChannelLazy<LearnRecord>(
        Channel.UNLIMITED,
        GlobalScope,
        Dispatchers.IO
    ) {
        runCatching {
            saveLearnRecord(it)
        }.onFailure {
            logStack(it)
        }
    }

    @Volatile
    private var _learnRecordDir: LearnRecordDir? = null

    private fun createLearnRecordDir(context: Context): LearnRecordDir {
        // Layout is filesDir/xe-learn-record/<hashed user id>; a blank user id has no hash and
        // falls back to the guest folder.
        return File(context.filesDir, "xe-learn-record").makeDirectory()
            .resolve(userIdHash() ?: "guest")
            .makeDirectory()
            .let { LearnRecordDir(it) }
    }

    private fun getLearnRecordDir(): LearnRecordDir {
        // Double-checked locking: the volatile field is read without the lock, then rechecked
        // inside it so only one thread creates the directory.
        return _learnRecordDir ?: synchronized(this) {
            _learnRecordDir ?: createLearnRecordDir(context).also {
                _learnRecordDir = it
            }
        }
    }

    private fun saveLearnRecord(learnRecord: LearnRecord) {
        getLearnRecordDir().run {
            getOrCreateRecording().append(learnRecord)
            rotateRecording()
        }
    }

    private fun userIdHash() = userIdProvider().nullIfBlank()?.hashUserId()

    private val isFlushing = AtomicBoolean(false)

    fun flush() {
        if (!isAllowed()) return
        if (!isFlushing.compareAndSet(false, true)) return
        GlobalScope.launch(Dispatchers.IO) {
            logVerboseTagged("Flushing local learn records", "XELearnRecord")
            runCatching {
                getLearnRecordDir().listReportableFiles().forEach {
                    uploadLearnRecordFile(it)
                }
            }.onFailure {
                logStack(it)
            }
            // Cleared after runCatching so a failed upload still lets the next flush run.
            isFlushing.set(false)
        }
    }

    fun reset() {
        // The next save or flush rebuilds the directory from the current user id.
        _learnRecordDir = null
    }

    fun submit(learnRecord: LearnRecord) {
        saveChannel.trySend(learnRecord)
    }

    private suspend fun uploadLearnRecordFile(file: File) {
        runCatching {
            val content = file.readText()
            remoteService.reportByBatch(content)
            // Reached only when reportByBatch returns without throwing, so a failed file stays on
            // disk for a later flush.
            file.delete()
        }.onFailure {
            logStack(it)
        }
    }
}
