/*
 * Carries a list of chapter items with total, page and unlock mode values.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

@Keep
data class ProPlayListResponse(
    val list: List<ProPlayListItem>,
    val total: Int,
    val page: Int,
    val unlock_mode: Int
)
