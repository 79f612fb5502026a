/*
 * Stores per-resource learning progress in a local database through a DAO that is created lazily
 * on first use. Updates from updateLearnProgress are queued on an unlimited channel and written by
 * a consumer running on Dispatchers.IO, so callers never wait. getLearnProgressOrCreate reads a
 * record and inserts an empty one on a miss. clear blocks its caller until all rows are deleted.
 */
package com.valvoza.app.sdk.report.progress

import app.log.logStack
import app.learn.progress.LearnProgress
import app.learn.progress.LearnProgressDao
import com.valvoza.app.sdk.report.progress.model.LearnProgressDatabase
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking

/**
 * 记录课程资源的播放进度
 */
object XELearnProgress {
    private val dao: LearnProgressDao by lazy { LearnProgressDatabase.getDatabase().learnProgressDao() }


    // 进度更新通过通道异步写入数据库
    private val updateChannel: Channel<LearnProgress> by ConsumerChannelLazy<LearnProgress>(
        Channel.UNLIMITED,
        GlobalScope,
        Dispatchers.IO
    ) {
        // A failed write is logged and kept inside the consumer lambda instead of being thrown out
        // of it.
        runCatching {
            updateLearnProgressSuspend(it)
        }.onFailure {
            logStack(it)
        }
    }


    /**
     * 新增课程资源进度
     */
    private suspend fun addLearnProgress(
        learnProgress: LearnProgress,
    ) {
        dao.upsert(learnProgress)
    }

    /**
     * 更新课程资源进度
     */
    fun updateLearnProgress(
        learnProgress: LearnProgress,
    ) {
        if (learnProgress.resourceKey.isBlank()) return
        // On an unlimited channel trySend does not suspend, and its result is ignored.
        updateChannel.trySend(learnProgress)
    }
    private suspend fun updateLearnProgressSuspend(
        learnProgress: LearnProgress,
    ): Boolean {
        // True only when at least one row changed; the consumer discards this value.
        return dao.update(learnProgress) > 0
    }

    /**
     * 获取课程的学习进度
     */
    private suspend fun getLearnProgress(
        resourceId: String,
        parentId: String? = null,
        topParentId: String? = null,
    ): LearnProgress? {
        return dao.findProgress(resourceId, parentId ?: "", topParentId ?: "")
    }

    /**
     * 获取课程的学习进度，如果没有则创建
     */
    suspend fun getLearnProgressOrCreate(
        resourceId: String,
        parentId: String? = null,
        topParentId: String? = null,
    ): LearnProgress? {
        // A blank id returns null without touching the database, as does any exception below.
        if (resourceId.isBlank()) return null
        return runCatching {
            val progress = getLearnProgress(resourceId, parentId, topParentId)
            progress ?: run {
                val newProgress = LearnProgress(resourceId, parentId ?: "", topParentId ?: "")
                addLearnProgress(newProgress)
                newProgress
            }
        }.onFailure {
            logStack(it)
        }.getOrNull()
    }

    /**
     * 删除所有的课程进度
     */
    fun clear() {
        // Blocks the calling thread until deletion ends; failures are silently dropped.
        runBlocking(Dispatchers.IO) {
            runCatching {
                dao.deleteAll()
            }
        }
    }
}
