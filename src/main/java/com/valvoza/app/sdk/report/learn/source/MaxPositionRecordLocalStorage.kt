/*
 * Buffers incoming learn records into the local max-progress cache and later uploads the cached
 * ones. enqueue hands each record to a channel consumed on the IO dispatcher, which converts the
 * string fields and calls saveRecord. flush loads every cached record on a background coroutine
 * and reports each one. It deletes only those whose report returns true, so the others stay for a
 * later flush.
 */
package com.valvoza.app.sdk.report.learn.source

import com.valvoza.app.sdk.core.service.consumer.report.model.LearnRecord
import com.valvoza.app.sdk.report.learn.XEECourseLearnRecord
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.valvoza.base.tools.ext.isReady
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MaxPositionRecordLocalStorage(private val remoteService: LearnRecordRemoteService) {

    /**
     * Set while a flush coroutine runs; compareAndSet in flush lets only one run at a time.
     */
    private var flushing = AtomicBoolean(false)

    /**
     * Exceptions from saving a record are logged here instead of propagating out of the consumer
     * block.
     */
    @Suppress("OPT_IN_USAGE")
    private val saveChannel by ConsumerChannelLazy<LearnRecord>(Int.MAX_VALUE, GlobalScope, Dispatchers.IO) {
        try {
            saveLearnRecord(it)
        } catch (tr: Throwable) {
            Logger.e(tr)
        }
    }

    private fun saveLearnRecord(it: LearnRecord) {
        try {
            val appId = it.data.appId
            val cUserId = it.data.cUserId
            // Non-numeric strings fall back to -1. For example, progress "abc" is stored as -1,
            // which any stored non-negative progress outranks.
            val resourceType = it.data.resourceType.toIntOrNull() ?: -1
            val resourceId = it.data.resourceId
            val productId = it.data.productId
            val progress = it.data.progress.toIntOrNull() ?: -1
            // save data
            ECourseLearnRecordDataSource.saveRecord(
                appId,
                cUserId,
                resourceType,
                resourceId,
                productId,
                progress
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private suspend fun updateLocalData(key: String, value: ECourseLearnRecord) {
        val success = XEECourseLearnRecord.reportLockableCourseProgress(
            value.appId,
            value.cUserId,
            value.productId,
            value.resourceId,
            value.resourceType,
            value.progress
        )
        // On a failed report the entry is kept, so the next flush retries it.
        if (success) {
            ECourseLearnRecordDataSource.remove(key)
        }
    }

    fun flush() {
        if (!isReady()) {
            return
        }

        // flushing lock.
        if (!flushing.compareAndSet(false, true)) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            Logger.i("Flushing local learn records", tag = "XELearnRecord")
            try {
                // An exception from one report ends the loop, and the remaining entries stay
                // cached for the next flush.
                ECourseLearnRecordDataSource.loadAll()?.forEach { (key, value) ->
                    updateLocalData(key, value)
                }
            } catch (tr: Throwable) {
                Logger.e(tr)
            }
            // This runs after the catch, so the lock is released whether or not the loop failed.
            flushing.set(false)
        }
    }

    fun enqueue(learnRecord: LearnRecord) {
        saveChannel.offer(learnRecord)
    }
}
