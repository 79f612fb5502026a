package com.valvoza.shop.sdk.core.service.download

import org.json.JSONArray

/** One page of a goods item's downloadable resources; paging continues from lastIdValue. */
data class DownloadListRequest(
    val shopIdValue: String,
    val goodsIdValue: String,
    val goodsTypeValue: Int,
    val downloadTypes: JSONArray,
    val lastIdValue: String = "",
    val pageSizeValue: Int = 20,
    val reverseTypeValue: Int = 1,
    val singleResourceValue: Int = 0
)
