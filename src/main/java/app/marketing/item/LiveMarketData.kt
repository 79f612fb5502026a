/*
 * Same shape as GalmenixMarketData, but it holds GoodsItem and MarketCardItem entries, the types
 * that GoodsMapper and MarketCardMapper produce.
 */
package app.marketing.item

import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem

/**
 * Live market data container
 */
class LiveMarketData {
    var goodsCount: Int = 0
    var cardCount: Int = 0
    var pageSize: Int = 0
    var goods: ArrayList<GoodsItem> = ArrayList()
    var coupons: ArrayList<GalmenixMarketingCouponItem> = ArrayList()
    var cards: ArrayList<MarketCardItem> = ArrayList()

    /**
     * True when any list has entries; the counters are not consulted.
     */
    fun hasContent(): Boolean {
        return goods.isNotEmpty() || coupons.isNotEmpty() || cards.isNotEmpty()
    }
}
