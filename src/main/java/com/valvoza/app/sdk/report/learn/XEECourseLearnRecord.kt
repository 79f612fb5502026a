/*
 * Reports course learning progress to a remote service in the background, and separately reports
 * once per user, course and resource key that the user joined a course. offerLearnRecord puts each
 * record on the join-course channel, and on the progress channel only when progress moved enough.
 * Both channels are consumed in GlobalScope on Dispatchers.IO. The progress consumer writes each
 * record's max position into maxPositions, which the throttling check reads, and queues failed
 * reports in local storage for a later batch upload.
 */
package com.valvoza.app.sdk.report.learn

import com.valvoza.app.sdk.core.service.consumer.report.model.LearnRecord
import com.valvoza.app.sdk.report.learn.source.LearnRecordRemoteService
import com.valvoza.app.sdk.report.learn.source.MaxPositionRecordLocalStorage
import com.valvoza.base.log.Log
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import app.json.toJson
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.shop.sdk.core.base.hasText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import java.util.concurrent.ConcurrentHashMap

object XEECourseLearnRecord {

    private val remoteService: LearnRecordRemoteService = LearnRecordRemoteService()

    private val localStorage: MaxPositionRecordLocalStorage =
        MaxPositionRecordLocalStorage(remoteService)

    /**
     * Holds the last consumed max position per key; it is written at consumption, not at offer, so
     * records offered in quick succession are all checked against the same older value.
     */
    private val maxPositions: MutableMap<String, Int> = ConcurrentHashMap()

    /**
     * Capacity is Int.MAX_VALUE; each record offered here is handled by processLearnRecord.
     */
    private val recordChannel by ConsumerChannelLazy(
        Int.MAX_VALUE,
        GlobalScope,
        Dispatchers.IO,
        ::processLearnRecord
    )

    private val joinCourseReportChannel by ConsumerChannelLazy(
        Int.MAX_VALUE,
        GlobalScope,
        Dispatchers.IO,
        ::reportJoinCourse
    )

    /**
     * 上报用户学习时长
     *
     * @param learnRecord 学习记录
     * @return 是否添加成功
     */
    fun offerLearnRecord(learnRecord: LearnRecord): Boolean {
        Log.info(
            "Offer learn record. $learnRecord",
            "XELearnRecord"
        )
        
        // The join channel gets every record, throttled or not, and its offer result is ignored.
        joinCourseReportChannel.offer(learnRecord)
        // Returns false when throttled; otherwise the progress channel's offer result.
        return if (learnRecord.shouldReportLearnRecord()) {
            recordChannel.offer(learnRecord)
        } else false
    }

    /**
     * 清空本地缓存
     */
    fun clearLocalStorage() {
        localStorage.flush()
    }

    /**
     * Must build the same string as resetJoinCourseState, or a reset will not match the key
     * checked in reportJoinCourse.
     */
    private fun buildKey(learnRecord: LearnRecord): String {
        return with(learnRecord.info) {
            userId + courseId + resourceId
        }
    }

    /**
     * 消费学习记录
     */
    private suspend fun processLearnRecord(learnRecord: LearnRecord) {
        // ^save maxPosition
        try {
            with(learnRecord.info) {
                // Stored before the remote call, so a failed report still raises the throttling
                // baseline; a failed toInt is caught and reporting goes on.
                maxPositions[buildKey(learnRecord)] = maxPosition.toInt()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        Log.debug(
            "解锁进度上报，信息为：${learnRecord.toJson()}",
            "XELearnRecord"
        )

        // ^normal report to remote service
        Log.info("Reporting learn record to remote service.", "XELearnRecord")
        val appId = learnRecord.info.appId
        val userId = learnRecord.info.userId
        val courseId = learnRecord.info.courseId
        val resourceId = learnRecord.info.resourceId
        val position = learnRecord.info.position.toInt()
        val maxPosition = learnRecord.info.maxPosition.toInt()
        val reportSuccess = XEECourseLearnRecord.reportLockableCourseProgress(
            appId = appId,
            userId = userId,
            courseId = courseId,
            resourceId = resourceId,
            position = position,
            maxPosition = maxPosition,
        )
        if (!reportSuccess) {
            Log.debug(
                "写入本地上报缓存下次批量上报 ${learnRecord.toJson()}",
                "XELearnRecord"
            )
            // Failed reports wait here for the next batch upload; clearLocalStorage flushes this
            // store.
            localStorage.enqueue(learnRecord)
        }
    }

    /**
     * @return 上报是否成功。若上报失败，则缓存数据等待下次批量上报。
     */
    suspend fun reportLockableCourseProgress(
        appId: String,
        userId: String,
        courseId: String,
        resourceId: String,
        position: Int,
        maxPosition: Int,
    ): Boolean = if (!courseId.hasText()) {
        // With no course id, the plain progress endpoint is used, and error code 1 counts as
        // success because the progress was recorded but the unlock condition was not met.
        try {
            remoteService.reportLearnProgress(appId, userId, courseId, resourceId, position, maxPosition)
            true
        } catch (e: Throwable) {
            if (e.valvozaExceptionOf()?.code == 1) {
                Log.debug("上报成功，但未达成解锁条.", "XELearnRecord")
                true
            } else {
                Log.warn("上报失败. [${e.valvozaExceptionOf()?.code ?: -1}]${e.message}.", "XELearnRecord")
                false
            }
        }
    } else {
        // With a course id, any throwable means failure.
        try {
            remoteService.reportCourseLearnProgress(appId, userId, courseId, resourceId, position, maxPosition)
            true
        } catch (e: Throwable) {
            Log.warn("上报失败. [${e.valvozaExceptionOf()?.code ?: -1}]${e.message}.", "XELearnRecord")
            false
        }
    }

    private suspend fun reportJoinCourse(learnRecord: LearnRecord) {
        val courseId = learnRecord.info.courseId
        if (!courseId.hasText()) return
        val key = buildKey(learnRecord)
        // A key is marked only after joinCourse succeeds, so a failed join is retried with the
        // next record.
        if (joinedCourses[key] == true) return
        try {
            with(learnRecord.info) {
                remoteService.joinCourse(
                    appId,
                    userId,
                    courseId,
                    resourceId,
                    position.toInt(),
                )
            }
            joinedCourses[key] = true
        } catch (e: Throwable) {
            Log.error(e)
        }
    }

    private fun Throwable.valvozaExceptionOf(): ValvozaException? {
        // Takes the exception wrapped in BaseViewModel.Failure first, else the throwable itself; a
        // null result is logged as code -1.
        val cause = if (this is BaseViewModel.Failure) {
            exception
        } else {
            null
        }
        return cause as? ValvozaException ?: this as? ValvozaException
    }

    /**
     * @return true 表示该学习记录与上一次上报的进度差值超过阈值
     *              或上一次已上报进度不存在
     *
     *         false 表示进度差异未达阈值
     */
    private fun LearnRecord.shouldReportLearnRecord(): Boolean = try {
        val maxPosition = maxPositions[buildKey(this)]
        val newMaxPosition = info.maxPosition.toInt()
        // With 40 stored, a new 44 gives false (gap 4, below 95) and 45 gives true; with 95
        // stored, 96 gives true; an unchanged 96 gives false; any exception means report.
        maxPosition == null || newMaxPosition - maxPosition >= 5
                || newMaxPosition != maxPosition && newMaxPosition >= 95
    } catch (e: Throwable) {
        true
    }


    // --- static scope ------------------------------------------------------------------------------------------------

    private val joinedCourses: MutableMap<String, Boolean> = ConcurrentHashMap()

    fun resetJoinCourseState(userId: String, courseId: String?, resourceId: String) {
        val key = userId + courseId + resourceId
        // Sets false instead of removing the key; reportJoinCourse skips only on true, so the next
        // record joins again.
        joinedCourses[key] = false
    }

}
