/*
 * Connects a live room's marketing entry point to its presenter. A sprite tap shows a loading
 * popup, fetches the room's goods list, then dismisses the popup and passes the result to a dialog
 * helper. The save methods forward their arguments unchanged to the presenter.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.controllers

import app.galmenix.scene.requireRoomInfo

import app.galmenix.plugin.context.LiveContext

import app.marketing.item.CardItem
import app.marketing.item.GoodsItem2
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import app.galmenix.marketing.dialog.MarketingDialogHelper
import com.valvoza.teacher.ui.galmenix.common.marketing.presenter.NormalMarketingPresenter
import app.live.message3.LiveRoomInfo
import app.galmenix.scene.LoadingPopupManager

class NormalMarketingController(val mLiveContext: LiveContext, private val mPresenter: NormalMarketingPresenter) {

    /**
     * Resolved once on first access and then reused, so every field read in clickSprite comes from
     * the same cached room info.
     */
    private val roomInfo: LiveRoomInfo by lazy { mLiveContext.requireRoomInfo() }

    /**
     * Built on first use with this controller.
     */
    private val viewHelper by lazy { MarketingDialogHelper(this) }

    fun init() {}

    fun clickSprite() {
        LoadingPopupManager.show(mLiveContext)
        // The loading popup is dismissed only inside this callback, before the list is shown.
        mPresenter.getMarketGoodsList(roomInfo.aliveId, -1, roomInfo.appId, roomInfo.userId) { goodsRefs ->
            LoadingPopupManager.dismiss()
            viewHelper.showMarketingList(goodsRefs)
        }
    }

    fun saveMarketCard(appId: String, aliveId: String, roomId: String, cardItem: CardItem) {
        mPresenter.saveMarketCard(appId, aliveId, roomId, cardItem)
    }

    fun saveMarketCoupon(appId: String, aliveId: String, roomId: String, couponItem: GalmenixMarketingCouponItem) {
        mPresenter.saveMarketCoupon(appId, aliveId, roomId, couponItem)
    }

    fun saveMarketLesson(appId: String, aliveId: String, roomId: String, goodItem: GoodsItem2) {
        mPresenter.saveMarketLesson(appId, aliveId, roomId, goodItem)
    }

}
