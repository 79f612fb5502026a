/*
 * Groups a Clock, a Community and an integer unlock_mode as one immutable value.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class TrainingCampProConfigResponse(
    val clock: Clock,
    val community: Community,
    val unlock_mode: Int
)
