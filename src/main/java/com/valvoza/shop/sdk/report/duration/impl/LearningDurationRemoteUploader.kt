package com.valvoza.shop.sdk.report.duration.impl

import android.util.Log
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.shop.sdk.core.service.report.consumer.ConsumerReportApi
import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity
import com.valvoza.shop.sdk.report.duration.LearningDurationUploader

class LearningDurationRemoteUploader : LearningDurationUploader {

    companion object {
        const val TAG = "StudyTime-uploader"
    }

    override suspend fun upload(entities: List<LearningDurationEntity>): BaseResponse<Any> {
        // Divides in place, so the caller's entities are changed and a second call would divide
        // again.
        entities.forEach { it.duration = it.duration / 1000 }
        var result = BaseResponse<Any>()
        try {
            Log.i(TAG, "Upload learning duration: $entities")
            // Entities whose duration drops to zero or below after the division are never sent.
            entities.filter {
                it.duration > 0
            }.forEach {
                // Only the last response is kept; a throw stops the remaining uploads and fails the whole send.
                result = ConsumerReportApi.reportLearningDuration(
                    it.appId,
                    it.resourceId,
                    it.resourceType.toString(),
                    it.productId,
                    it.duration.toString(),
                    it.startTime.toString(),
                    it.endTime.toString(),
                    it.userId
                )
            }
        } catch (e: Exception) {
            // A failed send reaches the caller, which keeps the rows to send again.
            Log.w(TAG, "Upload learning duration failed", e)
            throw e
        }
        // Empty BaseResponse (a success) when nothing was left to send.
        return result
    }

}
