package com.valvoza.student.ui.discover.model

/** 发现页数据 */
class DiscoverItem {
    /** 发现页中的一张卡片：封面，封面缺失时用备用图 */
    class DiscoverShopItem(
        val imageUrl: String? = null,
        val fallbackImageUrl: String? = null,
        val shopName: String? = null,
        val courseCount: Int = 0,
        val title: String? = null,
        val courseType: Int? = null,
        val status: Int? = null,
        val updateCount: Int? = null,
        val price: String? = null,
        /** 1 shows the circle's member count */
        val countType: Int? = null,
        val count: Int? = null,
        val ownerAvatar: String? = null,
        val ownerName: String? = null
    )
}
