/*
 * Opens the shop main page for a menu item. When the item sets reportSubTitle, it first records a
 * click labelled with title and subtitle.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.merchant.ui.user.center.adapter.MineMenuItem
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

/**
 * 文件描述：
 *   菜单点击：需要时上报「标题-副标题」埋点，再打开店铺主页。
 */
object RefreshShopMainAction : (MineMenuItem) -> Unit {

    override fun invoke(menuItem: MineMenuItem) {
        // With title "A" and subtitle "B", the recorded label is "A-B"; without the flag, no click
        // is recorded here.
        if (menuItem.reportSubTitle) {
            AnalyticsTracker.trackClick("mine#mine_page", menuItem.title + "-" + menuItem.subTitle)
        }
        ShopMainUIApi.openShopMain()
    }
}
