package com.valvoza.student.ui.discover.model

/** 发现页数据 */
class DiscoverItem {
    /** 本页的卡片 */
    var list: List<DiscoverShopItem>? = null
    /** 总条数 */
    var total: Int? = null
    /** 0 下一页还有数据，1 下一页无数据 */
    var hasMore: Int? = null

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
        val ownerName: String? = null,
        /** 1 系列课, 2 圈子, 3 店铺, 4 AI客服 */
        val type: Int? = null,
        val appId: String? = null,
        val resourceId: String? = null,
        val resourceType: Int? = null,
        val jumpUrl: String? = null,
        /** the tab and user the card was loaded for (JSON) */
        var extraInfo: String? = null
    )
}
