/*
 * Builds a LearningDurationEntity with a fixed duration of 10 and sends it to ConsumerReportApi on
 * a GlobalScope coroutine, so callers return at once.
 */
package com.valvoza.shop.sdk.report.business

import android.util.Log

import com.valvoza.shop.sdk.core.service.report.consumer.ConsumerReportApi
import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 实时学习进度上报服务类
 * 负责处理学习进度的实时上报逻辑
 */
object RealtimeProgressReporting {


    fun learningProgressUpload(
        resId: String,
        resType: Int,
        productId: String,
        productType: Int,
        learnProgress: Int,
        isFirst: Int,
        appId: String,
        contentAppid: String
    ) {
        // GlobalScope ties the upload to no lifecycle, so calls are neither ordered nor cancelled.
        GlobalScope.launch {
            val entry = LearningDurationEntity(
                resId,
                resType,
                productId,
                productType,
                10,
                learnProgress,
                isFirst,
                appId,
                contentAppid
            )
            uploadApi(entry)
        }
    }




    suspend fun uploadApi(entry: LearningDurationEntity) {
        Log.d("devtester", "实时学习记录上报entry.resourceId=" + entry.resourceId + "  progress=" + entry.progress)

        // Numeric fields are sent as strings. Any exception is caught and discarded, and nothing
        // here retries a failed report.
        runCatching {
            ConsumerReportApi.reportLearningProgress(
                entry.appId,
                entry.resourceId,
                entry.resourceType.toString(),
                entry.productId,
                entry.duration.toString(),
                entry.progress.toString(),
                entry.isFirst.toString(),
                entry.contentAppid
            )

        }
    }


}
