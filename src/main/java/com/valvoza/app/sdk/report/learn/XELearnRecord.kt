/*
 * Reports learn records without blocking the caller. record queues each one on a channel of
 * unlimited capacity. processLearnRecord, handed to ConsumerChannelLazy with GlobalScope and
 * Dispatchers.IO, sends each record to the remote service. A record whose report throws goes to
 * local storage instead. flush and reset pass straight through to that storage.
 */
package com.valvoza.app.sdk.report.learn

import app.sdk.context.SdkContextHolder
import app.session.learn.LearnRecord
import com.valvoza.app.sdk.report.learn.source.LearnRecordLocalStorage
import com.valvoza.app.sdk.report.learn.source.LearnRecordRemoteService
import app.log.logErrorTagged
import app.log.logVerboseTagged
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

object XELearnRecord {

    private val remoteService = LearnRecordRemoteService()
    private val localStorage = LearnRecordLocalStorage(
        SdkContextHolder.context,
        SdkContextHolder.userIdProvider,
        remoteService
    )

    private val recordChannel: Channel<LearnRecord> by ConsumerChannelLazy(
        Channel.UNLIMITED,
        GlobalScope,
        Dispatchers.IO,
        this::processLearnRecord
    )

    fun flush() {
        localStorage.flush()
    }

    private suspend fun processLearnRecord(learnRecord: LearnRecord) {
        try {
            logVerboseTagged("Reporting learn record to remote service.", "XELearnRecord")
            remoteService.report(learnRecord)
        } catch (t: Throwable) {
            logErrorTagged("Failed to report learn record to remote service, ${t.message}", "XELearnRecord")
            logVerboseTagged("Submitting learn record to local storage.", "XELearnRecord")
            localStorage.submit(learnRecord)
        }
    }

    fun record(learnRecord: LearnRecord): Boolean {
        logVerboseTagged("Offer learn record. $learnRecord", "XELearnRecord")
        // With unlimited capacity, trySend fails only on a closed channel; false then means the
        // record was not queued.
        return recordChannel.trySend(learnRecord).isSuccess
    }

    fun reset() {
        localStorage.reset()
    }

}
