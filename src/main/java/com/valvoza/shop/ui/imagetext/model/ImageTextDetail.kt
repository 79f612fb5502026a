package com.valvoza.shop.ui.imagetext.model

/** The image-text detail the page shows (built by ImageTextActivityViewModel from the goods detail; read by the page and its header). */
data class ImageTextDetail(
    val title: String?,
    val richText: String?,
    val author: String?,
    val summary: String?,
    val coverUrl: String?,
    val price: Float,
    val saleNum: Int,
    val publishDate: String,
    val isPublished: Boolean,
    val viewable: Boolean,
    val isLocked: Boolean,
    val shopInfo: ShopInfo,
    val shareUrl: String?,
    val resId: String? = null,
    val viewCount: Int = 0,
) {
    class ShopInfo(val desc: String, val shopName: String, val shopLogoUrl: String, val appId: String = "")

    val shop get() = shopInfo
    val buyCount get() = saleNum
}
