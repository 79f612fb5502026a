/*
 * Wraps a NormalMarketingController for the marketing list dialog. It opens the dialog with
 * grouped items and hands itself to the dialog. Send requests for goods, coupons and member cards
 * then come back through this helper and are forwarded unchanged to the controller's matching save
 * call.
 */
package app.galmenix.marketing.dialog

import app.marketing.item.CardItem
import app.marketing.item.GoodsItem2
import app.galmenix.marketing.model.MarketingItem
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import com.valvoza.teacher.ui.galmenix.common.marketing.controllers.NormalMarketingController
import com.valvoza.teacher.ui.galmenix.common.marketing.helper.conponent.MarketingListDialog
import kotlin.reflect.KClass

/**
 * @description: 营销弹窗 ViewHelper
 */
class MarketingDialogHelper(
    private val marketingController: NormalMarketingController
) {
    /**
     * Read once at construction, so it stays the controller's context at that moment even if the
     * controller later changes mLiveContext.
     */
    val liveContext: LiveContext = marketingController.mLiveContext

    /** 自定义推荐点击回调 */
    fun sendGoodItem(
        appId: String,
        aliveId: String,
        roomId: String,
        pliveGoodItem: GoodsItem2
    ) {
        // Forwarded as is; the room identifiers are not checked here.
        marketingController.saveMarketLesson(appId, aliveId, roomId, pliveGoodItem)
    }

    /** 自定义优惠券点击回调 */
    fun sendCouponItem(
        appId: String,
        aliveId: String,
        roomId: String,
        cardItem: GalmenixMarketingCouponItem
    ) {
        marketingController.saveMarketCoupon(appId, aliveId, roomId, cardItem)
    }

    /** 自定义会员卡点击回调 */
    fun sendCardItem(
        appId: String,
        aliveId: String,
        roomId: String,
        cardItem: CardItem
    ) {
        marketingController.saveMarketCard(appId, aliveId, roomId, cardItem)
    }

    fun showMarketingList(map: Map<KClass<out MarketingItem>, List<MarketingItem>>) {
        // Each list and the map are copied into mutable collections, so the dialog can edit its
        // own copies without changing the caller's map; passing this lets the dialog send items
        // back through the methods above.
        MarketingListDialog(
            marketingController.mLiveContext
        ).showDialog(map.mapValues { it.value.toMutableList() }.toMutableMap(), this)
    }
}
