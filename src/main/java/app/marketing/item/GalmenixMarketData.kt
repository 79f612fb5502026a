/*
 * Groups goods, coupons and cards lists with their counts and a page size.
 */
package app.marketing.item

import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem

/**
 * GalmeNix 营销数据容器
 */
class GalmenixMarketData {
    var goodsCount: Int = 0
    var cardCount: Int = 0
    var pageSize: Int = 0
    var goods: ArrayList<GoodsItem2> = ArrayList()
    var coupons: ArrayList<GalmenixMarketingCouponItem> = ArrayList()
    var cards: ArrayList<CardItem> = ArrayList()

    /**
     * Looks only at the lists, so goodsCount 3 with three empty lists still returns false.
     */
    fun hasContent(): Boolean {
        return goods.isNotEmpty() || coupons.isNotEmpty() || cards.isNotEmpty()
    }
}
