/*
 * Holds one page of directory items with its page number, total and unlock mode.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

@Keep
data class TrainingCampProDirectoryListResp(
    val list: List<TrainingCampProDirectoryItem>,
    val page: Int,
    val total: Int,
    val unlock_mode: Int
)
