package com.valvoza.app.sdk.core.service.consumer.security.model

import com.google.gson.annotations.SerializedName

/** Whether a resource forbids screen recording and casting (1 = forbidden). */
class AntiRecordResult(
    @SerializedName("anti_record") private val antiRecord: Int? = null,
    @SerializedName("anti_projection") private val antiProjection: Int? = null,
) {
    fun isAntiRecord() = antiRecord == 1
    fun isAntiProjection() = antiProjection == 1
}
