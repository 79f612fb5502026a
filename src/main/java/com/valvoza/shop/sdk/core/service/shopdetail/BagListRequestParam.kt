package com.valvoza.shop.sdk.core.service.shopdetail

/** 大专栏选集列表的请求参数 */
class BagListRequestParam(
    val keyword: String,
    val filters: Any?,
    val text: String,
    val pageSize: Int,
    val sortOrder: String
)
