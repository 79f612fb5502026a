package com.valvoza.shop.sdk.report.duration

import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity
import com.valvoza.shop.sdk.report.duration.db.LearningDurationDatabase
import com.valvoza.shop.sdk.report.duration.impl.LearningDurationRemoteUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Keeps learning durations in ld_table and sends them; rows leave the table once the server took them. */
object LearningDurationRecorder {
    var uploader: LearningDurationUploader = LearningDurationRemoteUploader()
    private val mutex = Mutex()

    /** Adds the span to what is stored for its resource, then sends all stored rows. */
    fun put(entity: LearningDurationEntity) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching { mutex.withLock {
                val dao = LearningDurationDatabase.Companion().getDatabase().learningDurationDao()
                dao.getAll().firstOrNull { it.resourceId == entity.resourceId }?.let { entity.duration += it.duration }
                dao.insert(entity)
                val stored = dao.getAll()
                if (uploader.upload(stored).code == 0) dao.delete(stored)
            } }
        }
    }
}
