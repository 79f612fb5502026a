/*
 * Turns a stream of playback positions, in milliseconds, into learning-duration segments that are
 * queued through LearningDurationRecorder. Each update tick also sends a realtime progress report.
 * setTimeUploadEntity must run first, because it sets the shared entity that both paths read.
 * Callers then feed positions to calculateStudyTime, and startCalculate flushes the open segment
 * and resets. The singleton fields startTime and lastTime carry segment state from one call to the
 * next.
 */
package com.valvoza.shop.sdk.report.business

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.valvoza.common.utils.text.isNotEmptyText
import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity
import com.valvoza.shop.sdk.report.duration.LearningDurationRecorder

import kotlin.math.abs

/**
 *    简述 ：音频 学习记录
 */
object AudioPlayTimeReport {

    private var mLearningDurationEntity: LearningDurationEntity? = null
    /**
     * Start of the segment not yet reported, in ms. Zero means no segment has started.
     */
    private var startTime: Int = 0
    /**
     * Position passed in the previous call, used to detect jumps of more than 3 seconds.
     */
    private var lastTime: Int = 0

    private val recordInterval = 10 * 1000 //上报间隔
    private const val TAG = "StudyTime-uploader"
    private val uiHandlerDelegate = lazy { Handler(Looper.getMainLooper()) }
    private val uiHandler get() = uiHandlerDelegate.value


    /**
     * 调度一次实时进度上报
     *  - 如果当前条目缺少 resourceId（[mLearningDurationEntity] 未初始化），1 秒后再执行一次上报。
     *  - 否则立即上报一次。
     */
    private fun realTimeUpload() {
        if (mLearningDurationEntity?.resourceId == null)
            // The delayed call reads the entity again when it runs, so if the entity is still null
            // it does nothing.
            uiHandler.postDelayed({ uploadApi() }, 1000)
        else
            uploadApi()
    }

    private fun uploadApi() {
        mLearningDurationEntity?.let {
            RealtimeProgressReporting.learningProgressUpload(
                it.resourceId,
                it.resourceType,
                it.productId,
                it.productType,
                it.progress,
                1,
                it.appId,
                it.contentAppid
            )
        }
    }


    /**
     * Example: startTime=5000, lastTime=6000, currentTime=7500, isUpdate true. interval 2500 >
     * 1000 and the jump of 1500 ≤ 3000, so 2500 ms is queued and startTime becomes 7500.
     */
    fun calculateStudyTime(currentTime: Int, isUpdate: Boolean) {
        if (isUpdate) {
            realTimeUpload()
            val interval = currentTime - startTime
            // 保存时间间隔
            // 场景1: currentTime - startTime 超过1秒，保存一段时长
            if (interval > 1000 && abs(currentTime - lastTime) <= 3 * 1000) {
                Log.d(TAG, "场景1 currentTime =$currentTime startTime=$startTime")
                // 避免首次计时上报
                if (startTime != 0) sendUploadData(currentTime - startTime)
                startTime = currentTime // 开始计时
            }
        }

        // 场景2: 与上次时间相差超过3秒，保存上一段时长
        if (abs(currentTime - lastTime) > 3 * 1000) {
            sendUploadData(lastTime - startTime)
            startTime = currentTime
        }
        lastTime = currentTime


        //10000毫秒就算播放一段学习时长
        if (currentTime - startTime > recordInterval) {
            sendUploadData(recordInterval)
            startTime = currentTime
        }
    }


    private fun sendUploadData(millis: Int) {
        runCatching {
            // Duration is written onto the shared entity, but a new entity is queued, so later
            // writes do not change entries already queued.
            mLearningDurationEntity?.duration = millis
            mLearningDurationEntity?.takeIf { isNotEmptyText(it.appId) && isNotEmptyText(it.resourceId) && it.duration > 0 }?.let {
                LearningDurationRecorder.put(
                    LearningDurationEntity(
                        it.resourceId,
                        it.resourceType,
                        it.productId,
                        it.productType,
                        it.duration,
                        it.progress,
                        it.isFirst,
                        it.appId,
                        it.contentAppid
                    )
                )
            }
        }
    }

    fun setTimeUploadEntity(
        resId: String,
        resType: Int,
        productId: String,
        productType: Int,
        learnProgress: Int,
        isFirst: Int,
        appId: String,
        contentAppid: String = ""
    ) {
        // An empty resId keeps the previous entity.
        if (TextUtils.isEmpty(resId)) return

        val duration = 0
        val productIdTemp = if (TextUtils.isEmpty(productId)) ""
        else productId
        // productType is forced to 0 whenever productId is empty.
        val productTypeTemp = if (TextUtils.isEmpty(productIdTemp)) 0
        else productType

        mLearningDurationEntity = LearningDurationEntity(resId, resType, productIdTemp, productTypeTemp, duration,learnProgress,isFirst,appId,contentAppid)
    }

    fun startCalculate() {
        // Flushes using lastTime as the current position. If more than 1000 ms has passed since a
        // non-zero startTime, that span is queued before both fields reset to 0.
        calculateStudyTime(lastTime, true)

        startTime = 0
        lastTime = 0
    }

}
