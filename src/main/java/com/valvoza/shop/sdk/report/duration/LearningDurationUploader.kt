/*
 * LearningDurationRecorder deletes the sent rows only when upload returns code 0.
 */
package com.valvoza.shop.sdk.report.duration

import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity

/** Sends stored learning durations. */
interface LearningDurationUploader {
    suspend fun upload(entities: List<LearningDurationEntity>): BaseResponse<Any>
}
