/*
 * Immutable snapshot of one resource's learning progress, kept as JSON by the local cache.
 */
package com.valvoza.app.sdk.report.learn.source

import androidx.annotation.Keep

@Keep
internal data class ECourseLearnRecord(
    val appId: String,
    val cUserId: String,
    val resourceType: Int,
    val resourceId: String,
    val productId: String,
    val progress: Int,
)
