package com.valvoza.shop.sdk.core.service.shopdetail

/** 商品关系资源列表的请求参数 */
class BagListRequestParamAll2(
    val keyword: String,
    val depth: Int,
    val tags: Any?,
    val category: String,
    val offset: String,
    val pageSize: Int,
    val sortOrder: String,
    val filter: String
)
