package com.valvoza.app.sdk.core.service.goods

/** The goods a tracked page or click is about (the resource, and the product that sells it). */
data class GoodsReference(
    val resourceId: String = "",
    val resourceType: Int = 0,
    val productId: String? = null,
    val productType: Int = 0
)
